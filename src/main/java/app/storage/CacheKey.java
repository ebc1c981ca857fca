package app.storage;

import kotlin.jvm.functions.Function1;

/**
 * Adds nothing to Function1; StorageManager.createCacheKey returns this type.
 */
public interface CacheKey extends Function1 {}
