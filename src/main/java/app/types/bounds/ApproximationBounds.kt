/*
 * Holds a lower and an upper bound of any type, and either one may be null.
 */
package app.types.bounds

data class ApproximationBounds(val lower: Any?, val upper: Any?)
