package app.storage;

import kotlin.jvm.functions.Function0;

/**
 * Adds nothing to Function0; StorageManager.createMarker returns it.
 */
public interface ComputeMarker extends Function0 {
}
