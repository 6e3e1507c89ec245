package com.vallenor.library;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before Robolectric creates the application for a test, gives it what a new app process on a
 * device finds: the content server already up (onCreate starts loading the settings at once), and
 * none of the statics the previous test's application left in the sandbox (Robolectric keeps them).
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {
  /** Class, static field and its value in a new process. */
  private static final Object[][] STATICS = {
      {"com.squareup.picasso.Picasso", "singleton", null},
      {"com.vallenor.library.AppDatabase", "sInstance", null},
      {"com.vallenor.library.fragment.TwoPanelChurchFragment", "mBundleState", null},
      {"com.vallenor.library.fragment.bible.BibleFragment", "mBundleState", null},
      {"com.vallenor.library.fragment.newsfeed.NewsFeedItemHolder", "initialWidth", -1},
      {"com.vallenor.library.fragment.newsfeed.NewsFeedItemHolder", "initialHeight", -1},
  };
  /** Whether an application was created in this sandbox before (the classes are loaded only then). */
  private static boolean appCreated;

  @Override
  public void onSetupApplicationState() {
    AppHost.startServer();
    if (!appCreated) {
      appCreated = true;
      return;
    }
    try {
      for (Object[] s : STATICS) {
        Field field = Class.forName((String) s[0]).getDeclaredField((String) s[1]);
        field.setAccessible(true);
        field.set(null, s[2]);
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
