package com.vallenor.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a user would, with Robolectric as the host (not a test: the test command
 * skips it). With -Dlaunch.log=true the app's log goes to the console. Does what -Dlaunch.taps names
 * (comma separated, see AppHost.tap) one after another; after each step prints the toasts shown,
 * intents sent to other apps, downloads enqueued and the view tree, and saves a PNG of the screen in
 * -Dlaunch.shots.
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

  private int toasts;
  private int sent;
  private long downloads;

  /** Prints the step's toasts, intents sent to other apps and downloads, the view tree, and saves a PNG. */
  private void show(AppHost host, File shots, int step, String what) throws Exception {
    File png = new File(shots, String.format("%02d.png", step));
    host.screenshot(png);
    StringBuilder out = new StringBuilder();
    List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
    for (; toasts < shown.size(); toasts++) {
      View view = shown.get(toasts).getView();
      TextView title = view != null ? view.findViewById(R.id.toastTitle) : null;
      out.append("toast: ").append(title != null ? title.getText() : ShadowToast.getTextOfLatestToast()).append('\n');
    }
    for (; sent < host.getExternalIntents().size(); sent++) {
      out.append("sent: ").append(host.getExternalIntents().get(sent).toUri(0)).append('\n');
    }
    ShadowDownloadManager manager = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.DOWNLOAD_SERVICE));
    for (; manager.getRequest(downloads) != null; downloads++) {
      ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(downloads));
      out.append("download: ").append(request.getUri()).append(" -> ").append(request.getDestination()).append('\n');
    }
    System.out.println("== " + step + ": " + what + " -> " + host.current().getClass().getSimpleName()
        + " (" + png + ")\n" + out + host.tree());
  }
}
