/*
 * Factory contract returning this package's function-typed interfaces, each built from the
 * Function0 or Function1 arguments passed in.
 */
package app.storage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface StorageManager {
    ValueCache createValueCache();

    MemoKey createMemoKey(Function1 keyCreate);

    CacheKey createCacheKey(Function1 keyCreate);

    Object computeValue(Function0 compute);

    ValueState createComputeState(Function0 compute);

    ValueTransform createTransform();

    ComputeMarker createMarker(Function0 reportRecursion);

    /**
     * The only factory taking three callbacks: one Function0 and two Function1.
     */
    ValueState createValueState(Function0 reportRecursion, Function1 askForReentrance, Function1 handleReentrance);

    ValueState createValueStateWith(Function0 compute, Object computed);
}
