package app.storage;

import app.func.UnaryFunction;

/**
 * A UnaryFunction that also answers containsValue; StorageManager.createMemoKey returns it.
 */
public interface MemoKey extends UnaryFunction {
    boolean containsValue(Object otherKey);
}
