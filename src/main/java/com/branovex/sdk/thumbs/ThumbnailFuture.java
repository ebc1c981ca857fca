/*
 * Couples a thumbnail request with a FutureTask that fetches the bytes for a resolved entry, and
 * exposes the result as a Future of Thumbnail. The load thread calls resolveEntry first, so that
 * entry is set. It then calls load, which stores the cache, hands the callback and source to the
 * inner LoadTask and runs the task on the calling thread. Cancellation and completion state come
 * straight from the FutureTask. After completion, get builds the Thumbnail from the subclass
 * position, the entry start time and the cache's bitmap.
 */
package com.branovex.sdk.thumbs;

import java.io.FileNotFoundException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

abstract class ThumbnailFuture implements Future<ThumbnailProvider.Thumbnail> {

    private final FutureTask futureTask;
    private final LoadTask loadCallable;

    private ThumbnailEntry entry; // entry the thumbnail will be rendered from
    private ThumbnailCache cache;

    ThumbnailFuture() {
        this.loadCallable = new LoadTask();
        this.futureTask = new FutureTask(loadCallable);
    }

    /**
     * Reads the field once into a local so the null check and the returned time use the same
     * entry; -1 marks a request whose entry was never resolved.
     */
    private long getEntryTimeUs() {
        ThumbnailEntry local = entry;
        if (local == null) {
            return -1;
        }
        return local.startTime;
    }

    @Override
    public ThumbnailProvider.Thumbnail get() throws InterruptedException, ExecutionException {
        // Only waits for completion or rethrows the task's failure; the returned bytes are ignored
        // because the image is taken from the cache instead.
        futureTask.get();
        return new ThumbnailProvider.Thumbnail(getPositionUs(), getEntryTimeUs(), cache.getBitmap(entry));
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return futureTask.cancel(mayInterruptIfRunning);
    }

    @Override
    public ThumbnailProvider.Thumbnail get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        futureTask.get(timeout, unit);
        return new ThumbnailProvider.Thumbnail(getPositionUs(), getEntryTimeUs(), cache.getBitmap(entry));
    }

    @Override
    public boolean isCancelled() {
        return futureTask.isCancelled();
    }

    @Override
    public boolean isDone() {
        return futureTask.isDone();
    }

    protected abstract long getPositionUs();

    /**
     * Runs the task synchronously, so this blocks until the read and the callback finish. A
     * FileNotFoundException from the source comes back wrapped in ExecutionException. If the
     * future was cancelled before this call, run does nothing and get throws
     * CancellationException.
     */
    public byte[] load(ThumbnailSource source, ThumbnailCache input, LoadCallback callback) throws InterruptedException, ExecutionException {
        this.cache = input;
        loadCallable.setListener(callback);
        loadCallable.setSource(source);
        futureTask.run();
        return (byte[]) futureTask.get();
    }

    /**
     * Returns a {@link ThumbnailEntry} the thumbnail will be extracted from.
     *
     * @param list The {@link EntryList} with candidate {@link ThumbnailEntry}s.
     * @return an extracted {@link ThumbnailEntry} or null if no suitable {@link ThumbnailEntry} can be found.
     */
    protected abstract ThumbnailEntry createEntry(EntryList list);

    ThumbnailEntry resolveEntry(EntryList list) {
        entry = createEntry(list);
        return entry;
    }

    abstract void finishLoad(boolean loaded);

    interface LoadCallback {
        void onThumbnailLoaded(byte[] data, ThumbnailEntry result);
    }

    private class LoadTask implements Callable<byte[]> {

        private ThumbnailSource source;
        private LoadCallback listener;

        @Override
        public byte[] call() throws FileNotFoundException {
            byte[] result = null;
            // When the cache already holds the entry, nothing is read, and the listener and the
            // caller of load both receive null bytes.
            if (!cache.contains(entry)) {
                result = source.readBytes(entry.uri);
            }
            listener.onThumbnailLoaded(result, entry);
            return result;
        }

        public void setListener(LoadCallback listener) {
            this.listener = listener;
        }

        public void setSource(ThumbnailSource source) {
            this.source = source;
        }
    }
}
