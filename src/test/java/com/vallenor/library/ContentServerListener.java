package com.vallenor.library;

import java.io.File;
import java.net.BindException;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import contentserver.ContentServer;

/**
 * Starts the content server of stubs/ before any test, so it already serves when Robolectric
 * creates the application (whose start-up loads the settings).
 */
public class ContentServerListener extends RunListener {
  @Override
  public void testRunStarted(Description description) throws Exception {
    try {
      ContentServer.start(8443, new File("stubs/contentserver/data"), new File("target/contentserver"), true);
    } catch (BindException e) {
      // Already serving, beside this JVM.
    }
  }
}
