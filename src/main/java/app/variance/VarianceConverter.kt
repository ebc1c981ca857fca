/*
 * Maps each compiler-internal variance value to the matching type-model variance, one to one.
 */
package app.variance

import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance

fun Variance.toTypeVariance(): TypeVariance {
    // The when has no else branch, so a new enum constant would fail to compile here.
    return when (this) {
        Variance.INVARIANT -> TypeVariance.INV
        Variance.IN_VARIANCE -> TypeVariance.IN
        Variance.OUT_VARIANCE -> TypeVariance.OUT
    }
}
