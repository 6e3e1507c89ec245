package com.vallenor.library;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the content server of stubs/ before any test, so it already serves when Robolectric
 * creates the application (whose start-up loads the settings).
 */
public class ContentServerListener extends RunListener {
  @Override
  public void testRunStarted(Description description) {
    AppHost.startServer();
  }
}
