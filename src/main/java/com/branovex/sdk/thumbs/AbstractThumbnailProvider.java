/*
 * Base for thumbnail providers that keeps a list of frame positions in microseconds, a callback
 * collection and a Handler on the main looper. Subclasses rebuild the positions with
 * clearPositions and addPosition, and call scheduleDrain so callback draining runs later on the
 * main thread. destroy empties both the positions and the callbacks.
 */
package com.branovex.sdk.thumbs;

import android.os.Handler;
import android.os.Looper;

import com.branovex.android.player.PlayerController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractThumbnailProvider implements ThumbnailProvider {

  private final Collection callbacks;
  private final Handler mainHandler;
  private final List positions;

  protected final PlayerController controller;
  protected final ThumbnailSource.SourceFactory sourceFactory;

  public AbstractThumbnailProvider(final PlayerController controller, final ThumbnailSource.SourceFactory sourceFactory) {
    callbacks = new ArrayList();
    // Bound to the main looper, so work posted here runs on the main thread whichever thread built
    // the provider.
    mainHandler = new Handler(Looper.getMainLooper());
    positions = new ArrayList<>();
    this.controller = controller;
    this.sourceFactory = sourceFactory;
  }

  private void drainCallbacks() {
    synchronized (callbacks) {
      Iterator it = callbacks.iterator();
      if (it.hasNext()) {
        // Any registered callback fails here.
        it.next();
        throw null;
      }
    }
  }

  protected void addPosition(final long positionUs) {
    this.positions.add(Long.valueOf(positionUs));
  }

  protected void clearPositions() {
    positions.clear();
  }

  @Override
  public void destroy() {
    clearPositions();
    synchronized (callbacks) {
      callbacks.clear();
    }
  }

  protected final Handler getHandler() {
    return mainHandler;
  }

  protected void scheduleDrain() {
    mainHandler.post(() -> drainCallbacks());
  }
}
