package app.storage;

import kotlin.jvm.functions.Function0;

/**
 * A Function0 with isComputed; three StorageManager factory methods return it.
 */
public interface ValueState extends Function0 {
    boolean isComputed();
}
