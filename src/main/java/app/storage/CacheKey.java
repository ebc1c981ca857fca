package app.storage;

import app.func.UnaryFunction;

/**
 * Adds nothing to UnaryFunction; StorageManager.createCacheKey returns this type.
 */
public interface CacheKey extends UnaryFunction {}
