/*
 * Keeps a planned thumbnail index current and feeds worker threads through a shared LoadQueue.
 * Requests enter the queue through enqueue. Refreshes are started by the first request, by player
 * progress or by the Playing state, and run one at a time on the loader thread. Each refresh
 * reloads entries through the subclass's loadThumbnails, evicts stale cache items, and replaces
 * the queue's backlog with prefetch loads that start from the entry nearest the current time.
 * Finished requests come back through onLoaded, which reads the bitmap from the cache on the
 * provider thread and posts the callback to the main thread.
 */
package com.branovex.sdk.thumbs;

import com.google.android.exoplayer2.util.Util;

import android.graphics.Bitmap;
import android.net.Uri;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerEventAdapter;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import com.google.android.exoplayer2.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/* package */ abstract class ThumbnailLoaderBase extends AbstractThumbnailProvider implements ThumbnailRequest.LoadedListener {

  private final List workers;
  final LoadQueue queue;
  private RequestQueuePosition queuePosition; // The queue position used by enqueue().
  // Set via setQueuePosition().
  protected final Uri uri;
  private final ExecutorService loaderExecutor;
  private final ExecutorService providerExecutor;

  protected final ThumbnailCache cache;
  private boolean active; // If true, player events trigger a refresh.
  private boolean loadScheduled; // Has the first load been scheduled?

  private final AtomicBoolean workAvailable;
  protected final EntryList entries;
  private ThumbnailIndex plan;
  private final RefreshTask refreshTask;
  protected final AtomicBoolean destroyed;

  private PlaybackSource playbackSource; // The source to determine the playback time. Set via setPlaybackSource() or indirectly via the controller.
  private final PlayerEventAdapter playerListener; // Triggers refreshes on player progress and state changes.

  ThumbnailLoaderBase(final ThumbnailSource.SourceFactory sourceFactory, final PlayerController controller, final ThumbnailIndex plan, final Uri uri) {
    super(controller, sourceFactory);
    workers = new ArrayList();
    queue = new LoadQueue();
    queuePosition = RequestQueuePosition.AddBack;
    this.uri = uri;
    this.loaderExecutor = Util.newSingleThreadExecutor("Thumbnail-Loader");
    this.providerExecutor = Util.newSingleThreadExecutor("Thumbnail-Provider");
    this.cache = new ThumbnailCache();
    this.entries = new EntryList();
    this.plan = plan;
    this.destroyed = new AtomicBoolean(false);
    this.refreshTask = new RefreshTask();
    this.workAvailable = new AtomicBoolean(false);
    this.active = true;
    // Without a controller no player listener is registered, so refreshes come only from requests.
    // Time and duration then use the sentinel unless setPlaybackSource supplies a source.
    if (controller != null) {
      playerListener = new PlayerEventAdapter() {
        @Override
        public void onStateChanged(PlayerController.State state) {
          if (active && state == PlayerController.State.Playing) {
            refreshTask.schedule(getCurrentTime());
          }
        }

        @Override
        public void onProgress(long current, long duration) {
          if (active) {
            refreshTask.schedule(getCurrentTime());
          }
        }
      };
      controller.addPositionListener(playerListener);
      setPlaybackSource(new PlayerPlaybackSource(controller));
    } else {
      playerListener = null;
    }

    synchronized (workers) {
      // Starts ThumbnailPlugin.getVersion() worker threads, all sharing the queue, cache, entries
      // and workAvailable flag.
      for (int i = 0; i < ThumbnailPlugin.getVersion(); i++) {
        ThumbnailLoadThread thr = new ThumbnailLoadThread(queue, cache, sourceFactory, entries, workAvailable);
        workers.add(thr);
        thr.start();
      }
    }
  }

  private void scheduleLoad(final long timeUs) {
    // Locking the executor makes the shutdown check and the submit atomic against shutdownNow in
    // destroy, which holds the same monitor, so submit never meets a shut-down executor.
    synchronized (loaderExecutor) {
      if (!loaderExecutor.isShutdown()) {
        loaderExecutor.submit(() -> refreshAt(timeUs));
      }
    }
  }

  /**
   * Loads the thumbnails.
   */
  protected abstract void loadThumbnails() throws IOException;

  /**
   * Queues a thumbnail request.
   *
   * @return the queued request.
   */
  private ThumbnailRequest enqueue(final long timeUs, final ThumbnailCallback callback, final int searchMode, final long tolerance) {
    // Called before taking the queue lock, so a first request cuts short the initial wait in
    // refresh.
    refreshTask.requestRefresh();
    ThumbnailRequest tr;
    synchronized (queue) {
      tr = new ThumbnailRequest(timeUs, callback, searchMode, this, tolerance);
      if (queuePosition == RequestQueuePosition.AddBack) {
        queue.enqueue(tr);
      } else if (queuePosition == RequestQueuePosition.AddFront) {
        queue.enqueueFirst(tr);
      } else {
        Log.e("ThumbnailProvider", "Error queueing Request. Unknown queue position: " + queuePosition);
      }
      // Wakes any thread waiting on the queue monitor for new work.
      queue.notifyAll();
    }

    // Only the first request schedules a load here, at its own time; later loads rely on
    // RefreshTask.
    if (!loadScheduled) {
      loadScheduled = true;
      scheduleLoad(timeUs);
    }
    return tr;
  }


  /**
   * Choose the set of thumbnails to preload according to strategy.
   */
  private void refreshAt(final long timeUs) {
    // Hands off to RefreshTask.schedule, which skips the call while a refresh is still queued or
    // running.
    refreshTask.schedule(timeUs);
  }

  @Override
  public void destroy() {
    super.destroy();

    // Unregister as playerListener.
    if (controller != null) {
      if (playerListener != null) {
        controller.removePositionListener(playerListener);
      }
    }

    // Pending requests are dropped without their callbacks being called.
    synchronized (queue) {
      queue.clear();
    }

    synchronized (workers) {
      Iterator it = workers.iterator();
      while (it.hasNext()) {
        ThumbnailLoadThread tlt = (ThumbnailLoadThread) it.next();
        tlt.cancel();
      }
      workers.clear();
    }

    synchronized (loaderExecutor) {
      loaderExecutor.shutdownNow();
    }

    synchronized (providerExecutor) {
      providerExecutor.shutdownNow();
    }
    // Set last, after the executors are interrupted; a running refresh checks it between steps and
    // stops.
    destroyed.set(true);
  }

  private void deliver(final Bitmap bitmap, final long positionUs, final long timeUs, final ThumbnailCallback callback) {
    // Thread.interrupted clears the interrupt flag, so an interrupted provider thread delivers
    // nothing; a null callback is skipped.
    if (!Thread.interrupted() && callback != null) {
      // Post delivery to the main thread.
      getHandler().post(new Runnable() {
        @Override
        public void run() {
          callback.onThumbnail(positionUs, timeUs, bitmap);
        }
      });
    }
  }

  @Override
  public void enqueueThumbnail(final long positionUs, final ThumbnailCallback callback, final int searchMode, final long tolerance) {
    enqueue(positionUs, callback, searchMode, tolerance);
  }

  @Override
  public void setQueuePosition(final RequestQueuePosition position) {
    this.queuePosition = position;
  }

  void setPlaybackSource(final PlaybackSource source) {
    playbackSource = source;
  }

  protected long getDuration() {
    if (playbackSource != null) {
      return playbackSource.getDuration();
    }
    return -9223372036854775807L;
  }

  protected long getCurrentTime() {
    if (playbackSource != null) {
      return playbackSource.getCurrentTime();
    }
    // A large negative sentinel when no playback source is set; refresh treats any negative time
    // as 0.
    return -9223372036854775807L;
  }

  protected Collection getBufferedRanges() {
    if (playbackSource != null) {
      return playbackSource.getBufferedRanges();
    }
    return Collections.emptySet();
  }

  protected void signalWork() {
    // The unlocked read skips the lock when work is already flagged. The flag is set and notifyAll
    // is called under the workAvailable monitor, so threads waiting on it wake.
    if (!workAvailable.get()) {
      synchronized (workAvailable) {
        workAvailable.set(true);
        workAvailable.notifyAll();
      }
    }
  }

  void runLoad() throws IOException {
    // Holding the entries monitor keeps loadThumbnails from overlapping a refresh, which takes the
    // same lock; the lock is reentrant when runLoad is called from refresh.
    synchronized (entries) {
      loadThumbnails();
      signalWork();
    }
  }

  @Override
  public void onLoaded(final ThumbnailRequest request, final boolean success) {
    // Load the bitmap on the provider executor.
    synchronized (providerExecutor) {
      // Checked under the executor's monitor, which destroy also takes before shutdownNow, so no
      // task is submitted after shutdown.
      if (!providerExecutor.isShutdown()) {
        providerExecutor.submit(new Runnable() {
          public void run() {
            if (success) {
              final ThumbnailEntry te = request.getEntry();
              Bitmap bitmap = null;
              long timeUs = -1;
              try {
                if (te != null) {
                  timeUs = te.startTime;
                  bitmap = cache.getBitmap(te);
                }
              } catch (Exception e) {
                Log.e("ThumbnailProvider", "Error while loading thumbnail data: " + e.getMessage(), e);
              } finally {
                // In finally, so a cache failure still answers the callback, with a null bitmap
                // and the entry's start time, or -1 if there was no entry.
                deliver(bitmap, request.positionUs, timeUs, request.callback);
              }
            } else {
              // A failed load is reported as a null bitmap with time -1.
              deliver(null, request.positionUs, -1, request.callback);
            }
          }
        });
      }
    }
  }

  private final class RefreshTask {

    /**
     * Stays true until the first refresh gets past its initial wait; while it is true,
     * requestRefresh schedules an immediate load.
     */
    private volatile boolean initialRefresh;
    private volatile boolean refreshRequested;
    /**
     * Starts with no permits; requestRefresh releases one to end the initial timed wait early.
     */
    private final Semaphore interruptSignal;
    private Future pending;

    private RefreshTask() {
      initialRefresh = true;
      refreshRequested = false;
      interruptSignal = new Semaphore(0);
    }

    private void refresh(long timeUs) {
      try {
        synchronized (entries) {
          // Clone
          final ThumbnailIndex plan = new ThumbnailIndex.Builder(ThumbnailLoaderBase.this.plan).build();

          if (initialRefresh) {
            long duration = plan.getDuration();
            // With a positive plan duration, refresh waits up to that many milliseconds, or less
            // if a request releases a permit. Zero goes on at once. A negative duration skips this
            // refresh until a request arrives, and leaves initialRefresh true so the next refresh
            // repeats the check.
            if (duration > 0) {
              // Sleep for the duration of the interval
              Log.d("ThumbnailProvider", "Waiting " + duration + "ms for Thumbnail load");

              if (interruptSignal.tryAcquire(duration, TimeUnit.MILLISECONDS)) {
                // A permit was released before the timeout
                Log.d("ThumbnailProvider", "Wait interrupted");
              } else {
                // Wait completed duration was elapsed
                Log.d("ThumbnailProvider", "Wait completed");
              }
            } else if (duration != 0L && !refreshRequested) {
              // This is a dymamic thumbnail source. At the moment we will not refresh
              // anything up until we received the first user request
              return;
            }
            initialRefresh = false;
            if (destroyed.get()) {
              return;
            }
          }

          Log.d("ThumbnailProvider", "Refreshing thumbnails");

          // Snapshot of the entries taken before runLoad, used by the eviction pass below.
          final EntryList existing = entries.copy();

          // Load new thumbnails
          runLoad();
          // Make sure pending callbacks are drained
          scheduleDrain();

          // Now delete old entries
          ThumbnailEntry first = null;
          if (entries.size() > 0) {
            first = entries.get2(0);
          }
          // Evicts old entries from the front until one shares the new first entry's URI. Example:
          // old entries A, B, C, D and new entries C, D, E remove A and B and stop at C. If the
          // new list is empty, every old entry is removed.
          for (int i = 0; i < existing.size(); i++) {
            ThumbnailEntry ex = existing.get2(i);
            if (first == null || !ex.uri.equals(first.uri)) {
              cache.remove(ex);
            } else {
              break;
            }
          }

          // A negative time falls back to the current playback time, and to 0 if that is negative
          // too.
          if (timeUs < 0) {
            timeUs = getCurrentTime();
            if (timeUs < 0) {
              timeUs = 0;
            }
          }
          final LinkedList<EntryLoad> backlog = new LinkedList<EntryLoad>();

          // Now apply the strategies
          Iterator strategies = plan.iterator();
          while (strategies.hasNext()) {
            ThumbnailIndex.SteppingStrategy strategy = (ThumbnailIndex.SteppingStrategy) strategies.next();
            // Each strategy's entries are collected in order while tracking the one whose start is
            // nearest timeUs; strict less-than keeps the earliest on a tie. Example: starts of 0,
            // 10, 20 and 30 with a time of 18 give distances 18, 8, 2 and 12, so startIndex is 2.
            long smallestOffset = Long.MAX_VALUE;
            final List<ThumbnailEntry> eax = new ArrayList<ThumbnailEntry>();

            int startIndex = -1;

            Iterator strategyEntries = strategy.iterator2(entries);
            while (strategyEntries.hasNext()) {
              // Thread.interrupted clears the flag; an interrupt or a destroy abandons the refresh
              // without touching the queue.
              if (Thread.interrupted() || destroyed.get()) {
                return;
              }
              ThumbnailEntry te = (ThumbnailEntry) strategyEntries.next();
              long d = Math.abs(te.startTime - timeUs);
              if (d < smallestOffset) {
                smallestOffset = d;
                startIndex = eax.size();
              }
              eax.add(te);
            }
            if (!eax.isEmpty()) {
              Log.d("ThumbnailProvider", "Iterating thumbnails with root time = " + timeUs);
              // Loads go into the backlog in the order ZigZagIterator yields them from startIndex,
              // one strategy after another in plan order.
              Iterator zigZag = new ThumbnailIndex.ZigZagIterator(eax, startIndex);
              while (zigZag.hasNext()) {
                if (Thread.interrupted() || destroyed.get()) {
                  return;
                }
                backlog.add(new EntryLoad((ThumbnailEntry) zigZag.next()));
              }
            }
          }

          synchronized (queue) {
            // Handed over under the queue monitor, then waiting threads are woken.
            queue.replaceBacklog(backlog);
            queue.notifyAll();
          }
        }
      } catch (InterruptedException e) {
        // The refresh was cancelled.
      } catch (Exception e) {
        // Any other failure, including one from loading, is mapped to a player exception, logged,
        // and sent to the controller's dispatcher if there is a controller.
        e.printStackTrace();
        final BranovexPlayerException err;
        if (e instanceof HttpDataSource.InvalidResponseCodeException) {
          err = BranovexPlayerException.fromInvalidResponseCode(1, "Error while downloading thumbnail data.", (HttpDataSource.InvalidResponseCodeException) e);
        } else if (e instanceof HttpDataSource.HttpDataSourceException) {
          err = BranovexPlayerException.fromHttpDataSourceException(1, "Error while downloading thumbnail data.", (HttpDataSource.HttpDataSourceException) e);
        } else {
          err = new BranovexPlayerException(1, 24, "Error while downloading thumbnail data.", e);
        }
        Log.e("ThumbnailProvider", err.getMessage(), err);
        if (controller != null) {
          controller.getEventDispatcher().notifyError(err);
        }
      }
    }

    private void schedule(final long timeUs) {
      // Ensure not to enqueue multiple refresh tasks when a task is already running
      if (pending == null || pending.isDone()) {
        synchronized (loaderExecutor) {
          if (!loaderExecutor.isShutdown()) {
            pending = loaderExecutor.submit(new Runnable() {
              public void run() {
                refresh(timeUs);
              }
            });
          }
        }
      }
    }

    public void requestRefresh() {
      if (!refreshRequested) {
        // End an initial wait early so the entries lock is released.
        interruptSignal.release();
        // Blocks until a running refresh leaves the entries monitor; setting the flag under that
        // monitor orders it with refresh's checks.
        synchronized (entries) {
          refreshRequested = true;
          if (initialRefresh) {
            // Immediately trigger refresh on first request
            scheduleLoad(getCurrentTime());
          }
        }
      }
    }

  }

  /**
   * Adapts the controller: time comes from getCurrentPositionMs, duration from getDuration, and
   * buffered ranges from getThumbnailTracks.
   */
  private static final class PlayerPlaybackSource implements PlaybackSource {

    private final PlayerController player;

    /* package */ PlayerPlaybackSource(final PlayerController player) {
      this.player = player;
    }

    @Override
    public long getDuration() {
      return player.getDuration();
    }

    @Override
    public long getCurrentTime() {
      return player.getCurrentPositionMs();
    }

    @Override
    public Collection getBufferedRanges() {
      return player.getThumbnailTracks();
    }
  }

  /**
   * Supplies time, duration and buffered ranges; setPlaybackSource lets any implementation replace
   * the controller-backed one.
   */
  public interface PlaybackSource {

    long getDuration();

    long getCurrentTime();

    Collection getBufferedRanges();
  }
}
