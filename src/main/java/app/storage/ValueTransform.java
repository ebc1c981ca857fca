package app.storage;

import app.func.NullaryFunction;

/**
 * Instances come from StorageManager.createTransform.
 */
public interface ValueTransform {
    Object transform(Object current, NullaryFunction compute);
}
