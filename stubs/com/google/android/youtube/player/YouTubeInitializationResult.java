/*
 * Stand-in for the YouTube Android Player API (a Google download that no registry serves). Only
 * the members the app calls, written from its callers.
 */
package com.google.android.youtube.player;

/** Whether the YouTube player service can be used on this device. */
public enum YouTubeInitializationResult {
  SUCCESS,
  SERVICE_MISSING,
  SERVICE_DISABLED
}
