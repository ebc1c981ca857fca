package app.storage;

import kotlin.jvm.functions.Function1;

/**
 * A Function1 that also answers containsValue; StorageManager.createMemoKey returns it.
 */
public interface MemoKey extends Function1 {
    boolean containsValue(Object otherKey);
}
