package app.storage;

import app.func.NullaryFunction;

/**
 * A NullaryFunction with isComputed; three StorageManager factory methods return it.
 */
public interface ValueState extends NullaryFunction {
    boolean isComputed();
}
