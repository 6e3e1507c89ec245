/*
 * Stand-in for ExoPlayer 2.9 (not served by any registry at a version that still has the offline
 * DownloadAction API). Only the members the app calls, written from its callers.
 */
package com.google.android.exoplayer2.offline;

import java.io.DataInputStream;
import java.io.IOException;

/** A download request of one media type, read back from an action file by its deserializer. */
public abstract class DownloadAction {

  /** Reads one kind of action back from an action file. */
  public abstract static class Deserializer {
    public final String type;
    public final int version;

    public Deserializer(String type, int version) {
      this.type = type;
      this.version = version;
    }

    public abstract DownloadAction readFromStream(int version, DataInputStream input)
        throws IOException;
  }

  public final String type;
  public final String uri;
  public final boolean isRemoveAction;

  protected DownloadAction(String type, String uri, boolean isRemoveAction) {
    this.type = type;
    this.uri = uri;
    this.isRemoveAction = isRemoveAction;
  }

  /** A deserializer for actions that keep only their uri and whether they remove. */
  public static Deserializer simpleDeserializer(String type) {
    return new Deserializer(type, 0) {
      @Override
      public DownloadAction readFromStream(int version, DataInputStream input) throws IOException {
        String uri = input.readUTF();
        boolean remove = input.readBoolean();
        return new DownloadAction(type, uri, remove) {};
      }
    };
  }
}
