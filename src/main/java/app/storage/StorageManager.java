package app.storage;

import app.func.NullaryFunction;
import app.func.UnaryFunction;

public interface StorageManager {
    ValueCache createValueCache();

    MemoKey createMemoKey(UnaryFunction keyCreate);

    CacheKey createCacheKey(UnaryFunction keyCreate);

    Object computeValue(NullaryFunction compute);

    ValueState createComputeState(NullaryFunction compute);

    ValueTransform createTransform();

    ComputeMarker createMarker(NullaryFunction reportRecursion);

    /**
     * Takes the recursion reporter first, then two UnaryFunctions for reentrance, in that order.
     */
    ValueState createValueState(NullaryFunction reportRecursion, UnaryFunction askForReentrance, UnaryFunction handleReentrance);

    /**
     * Pairs a compute function with an already computed value.
     */
    ValueState createValueStateWith(NullaryFunction compute, Object computed);
}
