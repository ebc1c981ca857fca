/*
 * Worker thread that serves thumbnail requests one at a time. It sleeps until the shared
 * indexReady flag is set and the load queue has work. It then takes the next request, resolves its
 * entry under the index lock, loads it through the cache with this thread's own source and reports
 * the outcome to the request. Producers must call notify on the indexReady object and on the
 * LoadQueue object to wake it; cancel stops it.
 */
package com.branovex.sdk.thumbs;

import java.util.concurrent.atomic.AtomicBoolean;

import com.google.android.exoplayer2.util.Log;

class ThumbnailLoadThread extends Thread {

    private final LoadQueue queue;
    private final ThumbnailCache loader;
    private final ThumbnailSource source;
    private final EntryList index;
    private final AtomicBoolean indexReady;
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    ThumbnailLoadThread(
            LoadQueue queue,
            ThumbnailCache loader,
            ThumbnailSource.SourceFactory factory,
            EntryList index,
            AtomicBoolean indexReady
    ) {
        this.queue = queue;
        this.loader = loader;
        source = factory.create();
        this.index = index;
        this.indexReady = indexReady;
    }

    /**
     * The flag keeps the stop request visible even if an interrupt status gets cleared elsewhere.
     * Interrupt breaks any pending wait, and closing the source ends this thread's use of it.
     */
    public void cancel() {
        cancelled.set(true);
        interrupt();
        source.close();
    }

    @Override
    public void run() {
        while (true) {
            if (isInterrupted() || cancelled.get()) {
                return;
            }
            // wait for the index to load
            if (!indexReady.get()) {
                // State is re-checked under the monitor so that a notify sent between the unlocked
                // read and wait is not missed, provided the setter changes the flag and notifies
                // while holding this same lock.
                synchronized (indexReady) {
                    if (isInterrupted() || cancelled.get()) {
                        return;
                    }
                    if (indexReady.get()) {
                        continue;
                    }
                    try {
                        indexReady.wait();
                    } catch (InterruptedException e) {
                        Log.i("ImageLoadThread", "Thread interrupted while waiting for index ready");
                        return;
                    }
                    continue; // re-check the state after waking up
                }
            }

            ThumbnailFuture request = null;
            synchronized (queue) {
                while (queue.isEmpty()) {
                    if (isInterrupted() || cancelled.get()) {
                        return;
                    }
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                        Log.i("ImageLoadThread", "Thread interrupted while waiting for load queue");
                        return;
                    }
                }
                request = queue.takeNext();
            }

            // Skips requests that already completed or were cancelled while they sat in the queue.
            if (request == null || request.isDone() || request.isCancelled()) {
                continue;
            }

            ThumbnailEntry result;
            synchronized (index) {
                result = request.resolveEntry(index);
            }
            // An entry that can't be resolved cancels the request, so callers blocked in get
            // receive a CancellationException instead of waiting forever.
            if (result == null) {
                Log.w("ImageLoadThread", "Couldn't resolve thumbnail entry for " + request);
                request.cancel(true);
                continue;
            }
            try {
                loader.load(request, source);
            } catch (Exception e) {
                Log.w("ImageLoadThread", "Couldn't load thumbnail: " + e.getMessage());
                e.printStackTrace();
            } finally {

                // Runs whether or not load threw, passing the resolved entry's loaded flag as the
                // outcome.
                request.finishLoad(result.isLoaded());
            }
        }
    }
}
