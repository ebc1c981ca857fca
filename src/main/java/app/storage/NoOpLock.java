package app.storage;

import kotlin.reflect.jvm.internal.impl.storage.SimpleLock;

/** A no-op implementation of the {@link SimpleLock} interface. */
public final class NoOpLock implements SimpleLock {
    /**
     * Shared singleton. The private constructor prevents other instances, and lock and unlock do
     * nothing, so no exclusion happens.
     */
    public static final NoOpLock INSTANCE = new NoOpLock();

    private NoOpLock() {
        // No-op
    }

    @Override
    public void lock() {
        // No-op
    }

    @Override
    public void unlock() {
        // No-op
    }
}
