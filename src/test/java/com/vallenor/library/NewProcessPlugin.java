package com.vallenor.library;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Android starts the app in a new process; Robolectric reuses its sandbox, static fields and all,
 * from test to test. Before each test's Application is created this drops the singletons the last
 * one left: Picasso's (LibApplication.onCreate sets it, once), the database (in that test's files) and
 * the app's own saved state.
 */
public class NewProcessPlugin implements TestEnvironmentLifecyclePlugin {
  @Override
  public void onSetupApplicationState() {
    try {
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      // Only once an application has started here are the classes loaded and the singletons set.
      if (Class.forName("com.vallenor.library.LibApplication", true, loader).getMethod("getInstance").invoke(null) != null) {
        clear(Class.forName("com.squareup.picasso.Picasso", true, loader), "singleton");
        closeDatabase(Class.forName("com.vallenor.library.AppDatabase", true, loader));
        // The app's own statics, as a new process finds them.
        clear(Class.forName("com.vallenor.library.fragment.TwoPanelChurchFragment", true, loader), "mBundleState");
        clear(Class.forName("com.vallenor.library.fragment.bible.BibleFragment", true, loader), "mBundleState");
        Class<?> holder = Class.forName("com.vallenor.library.fragment.newsfeed.NewsFeedItemHolder", true, loader);
        for (String name : new String[] {"initialWidth", "initialHeight"}) {
          Field field = holder.getDeclaredField(name);
          field.setAccessible(true);
          field.set(null, -1);
        }
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Closes the app's database, if open; AppDatabase.get opens it anew. */
  public static void closeDatabase(Class<?> appDatabase) throws ReflectiveOperationException {
    Object db = clear(appDatabase, "sInstance");
    if (db != null) {
      appDatabase.getMethod("close").invoke(db);
    }
  }

  private static Object clear(Class<?> cls, String name) throws ReflectiveOperationException {
    Field field = cls.getDeclaredField(name);
    field.setAccessible(true);
    Object old = field.get(null);
    field.set(null, null);
    return old;
  }
}
