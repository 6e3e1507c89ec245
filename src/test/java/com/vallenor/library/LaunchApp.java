package com.vallenor.library;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a user would, with Robolectric as the host (not a test: the test command
 * skips it). With -Dlaunch.log=true the app's log goes to the console. Taps the views named in
 * -Dlaunch.taps (texts or ids, comma separated) one after another; after each step prints the view
 * tree and saves a PNG of the screen in -Dlaunch.shots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class LaunchApp {

  @Test
  public void run() throws Exception {
    if (Boolean.getBoolean("launch.log")) {
      ShadowLog.stream = System.out;
    }
    AppHost host = new AppHost();
    host.launch();
    File shots = new File(System.getProperty("launch.shots", "target/shots"));
    show(host, shots, 0, "start");
    String[] taps = System.getProperty("launch.taps", "").split(",");
    for (int i = 0; i < taps.length; i++) {
      if (!taps[i].trim().isEmpty()) {
        host.tap(taps[i].trim());
        show(host, shots, i + 1, taps[i].trim());
      }
    }
  }

  private static void show(AppHost host, File shots, int step, String what) throws Exception {
    File png = new File(shots, String.format("%02d.png", step));
    host.screenshot(png);
    System.out.println("== " + step + ": " + what + " -> " + host.current().getClass().getSimpleName()
        + " (" + png + ")\n" + host.tree());
  }
}
