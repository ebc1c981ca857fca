/*
 * Repeats an HTTP fetch of one URL on a single background thread, passing each result's value to
 * all registered listeners. start schedules the first poll at once, and each poll issues the fetch
 * and then, under the object lock, schedules the next one after the current interval unless stop
 * or shutdown has run. stop allows a later start; after shutdown, start does nothing.
 */
package com.velnodex.util.net;

import callback.Callback;
import callback.CallbackResult;
import listener.ListenerList;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Fetches one URL again and again: once started, each response (the HttpFetcher result) goes to
 * every listener and the next fetch follows after the poll interval.
 */
public class HttpPoller {
    private final String url;
    private final ListenerList listeners = new ListenerList();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Volatile because the executor thread reads it; a change applies from the next poll
     * scheduled.
     */
    private volatile int pollIntervalMs = 10000;
    private ScheduledFuture<?> pending;
    private boolean started;

    public HttpPoller(String url) {
        this.url = url;
    }

    public void addListener(Callback callback) {
        listeners.add(callback);
    }

    /** The delay before the next fetch, in milliseconds. */
    public void setPollInterval(int pollIntervalMs) {
        this.pollIntervalMs = pollIntervalMs;
    }

    public synchronized void start() {
        if (started || executor.isShutdown()) {
            return;
        }
        started = true;
        pending = executor.schedule(this::poll, 0, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        started = false;
        if (pending != null) {
            // cancel(false) leaves a running poll alone; that poll then sees started false and
            // schedules nothing more.
            pending.cancel(false);
            pending = null;
        }
    }

    public synchronized void shutdown() {
        stop();
        executor.shutdown();
    }

    private void poll() {
        HttpFetcher.fetch(new HttpRequest(url), new Callback() {
            @Override
            public void onResult(CallbackResult result) {
                listeners.notifyListeners(result.getValue());
            }
        });
        synchronized (this) {
            if (started && !executor.isShutdown()) {
                pending = executor.schedule(this::poll, pollIntervalMs, TimeUnit.MILLISECONDS);
            }
        }
    }
}
