package app.storage;

import app.func.NullaryFunction;

/**
 * Adds nothing to NullaryFunction; StorageManager.createMarker returns it.
 */
public interface ComputeMarker extends NullaryFunction {
}
