/*
 * Holds pending thumbnail loads in two FIFO lists: a main queue that callers can append to or push
 * to the front of, and a backlog whose contents can be swapped out as a whole. takeNext serves the
 * main queue first. The class has no locking of its own; the load thread synchronizes on the
 * LoadQueue object itself.
 */
package com.branovex.sdk.thumbs;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Queue;

class LoadQueue {

    private final LinkedList queue = new LinkedList();
    private final Queue backlog = new LinkedList();

    public void enqueue(ThumbnailRequest request) {
        queue.add(request);
    }

    public void enqueueFirst(ThumbnailRequest request) {
        queue.add(0, request);
    }

    public void clear() {
        queue.clear();
        backlog.clear();
    }

    public boolean isEmpty() {
        return backlog.isEmpty() && queue.isEmpty();
    }

    /**
     * Returns null only when both lists are empty, and reaches the backlog only after the main
     * queue has drained.
     */
    public ThumbnailFuture takeNext() {
        if (!queue.isEmpty()) {
            return (ThumbnailFuture) queue.poll();
        } else if (!backlog.isEmpty()) {
            return (ThumbnailFuture) backlog.poll();
        } else {
            return null;
        }
    }

    public void replaceBacklog(Collection others) {
        backlog.clear();
        backlog.addAll(others);
    }
}
