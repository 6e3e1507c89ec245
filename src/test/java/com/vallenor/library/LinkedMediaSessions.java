/*
 * A Robolectric shadow of MediaSessionManager that swaps the manager's service for a proxy when
 * the manager is constructed. For createSession, the proxy wraps the session so that getController
 * returns a linking controller proxy, and toCallback turns each command sent to that controller
 * into the matching call on the session's callback. The session proxy also copies every
 * setMetadata and setPlaybackState to each Controller shadow registered in CONTROLLERS under that
 * controller proxy. A Controller registers itself when it is constructed from a session token. The
 * map key works only for a controller built from a token whose binder is that proxy, so the
 * session must be created through this manager before its controllers are built.
 */
package com.vallenor.library;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Process;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSessionManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's media session service answers nothing, so a MediaController's commands never
 * reach its session. This one hands them on in-process as a device's does: a controller's play,
 * playFromUri, sendCustomAction... reach its session's callback as onPlay, onPlayFromUri,
 * onCustomAction..., and the session's metadata and playback state reach its controllers. Set in
 * robolectric.properties.
 */
@Implements(MediaSessionManager.class)
public class LinkedMediaSessions extends ShadowMediaSessionManager {
  /** The controllers of each session, by the session's controller binder. */
  private static final Map<ISessionController, List<Controller>> CONTROLLERS = new WeakHashMap<>();
  /**
   * The shadowed manager instance, whose private mService is replaced below.
   */
  @RealObject private MediaSessionManager manager;

  /** Robolectric's MediaController, which gets its session's metadata and playback state. */
  @Implements(MediaController.class)
  public static class Controller extends ShadowMediaController {
    @Implementation
    @Override
    protected void __constructor__(Context context, MediaSession.Token token) {
      super.__constructor__(context, token);
      // The key is the token's binder: the same controller proxy the session proxy looks up when
      // it copies metadata and state.
      CONTROLLERS.computeIfAbsent(ReflectionHelpers.callInstanceMethod(token, "getBinder"),
          k -> new ArrayList<>()).add(this);
    }
  }

  @Implementation
  @Override
  protected void __constructor__(Context context) {
    super.__constructor__(context);
    // Robolectric's inert service is kept so that every call except createSession still reaches
    // it.
    ISessionManager inert = ReflectionHelpers.getField(manager, "mService");
    ReflectionHelpers.setField(manager, "mService", proxy(ISessionManager.class, (m, args) -> {
      if (!m.getName().equals("createSession")) {
        return m.invoke(inert, args);
      }
      ISession session = (ISession) m.invoke(inert, args);
      // The second argument is taken as the session's callback, the target of the controller's
      // commands.
      ISessionCallback callback = (ISessionCallback) args[1];
      ISessionController inertController = session.getController();
      ISessionController controller = proxy(ISessionController.class,
          (c, cargs) -> toCallback(callback, c, cargs) ? null : c.invoke(inertController, cargs));
      return proxy(ISession.class, (s, sargs) -> {
        // Returning the linking proxy makes the session's token, and every controller built from
        // it, use that proxy.
        if (s.getName().equals("getController")) {
          return controller;
        }
        // A session with no registered controllers gets an empty list, so the copying is skipped.
        for (Controller c : CONTROLLERS.getOrDefault(controller, new ArrayList<>())) {
          if (s.getName().equals("setMetadata")) {
            c.setMetadata((MediaMetadata) sargs[0]);
            // The value is stored before listeners run, so a listener that reads it back gets the
            // new value.
            c.executeOnMetadataChanged((MediaMetadata) sargs[0]);
          } else if (s.getName().equals("setPlaybackState")) {
            c.setPlaybackState((PlaybackState) sargs[0]);
            c.executeOnPlaybackStateChanged((PlaybackState) sargs[0]);
          }
        }
        // After the copying, every call still reaches the inert session.
        return s.invoke(session, sargs);
      });
    }));
  }

  /** Delivers command X(package, args...) as callback onX(package, pid, uid, args...), if there is one. */
  private static boolean toCallback(ISessionCallback callback, Method command, Object[] args) throws Exception {
    // Example: "sendCustomAction" becomes "CustomAction" and matches "onCustomAction"; "play"
    // matches "onPlay".
    String x = command.getName().replaceFirst("^send", "");
    int count = args == null ? 0 : args.length;
    for (Method on : ISessionCallback.class.getMethods()) {
      // A command with no arguments never matches. A match needs exactly two more parameters than
      // the command has, for pid and uid.
      if (count > 0 && on.getParameterCount() == count + 2
          && on.getName().equals("on" + Character.toUpperCase(x.charAt(0)) + x.substring(1))) {
        Object[] onArgs = new Object[count + 2];
        onArgs[0] = args[0];
        onArgs[1] = Process.myPid();
        onArgs[2] = Process.myUid();
        // Example: playFromUri(package, uri, extras) has count 3 and gives five arguments:
        // package, pid, uid, uri, extras.
        System.arraycopy(args, 1, onArgs, 3, count - 1);
        on.invoke(callback, onArgs);
        return true;
      }
    }
    // False means no callback method matched, and the caller hands the command to the inert
    // controller.
    return false;
  }

  private interface Call {
    Object invoke(Method method, Object[] args) throws Exception;
  }

  @SuppressWarnings("unchecked")
  private static <T> T proxy(Class<T> type, Call handler) {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
      // Object methods are answered here: equality and hash by identity, and toString as the
      // interface name. This keeps them from reaching the handler and gives the map keys identity
      // behaviour.
      if (m.getDeclaringClass() == Object.class) {
        return m.getName().equals("equals") ? p == args[0]
            : m.getName().equals("hashCode") ? System.identityHashCode(p) : type.getSimpleName();
      }
      try {
        return handler.invoke(m, args);
      } catch (InvocationTargetException e) {
        // Rethrows the target's own exception, so callers see it and not the reflective wrapper.
        throw e.getCause();
      }
    });
  }
}
