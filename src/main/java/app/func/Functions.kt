package app.func

/**
 * Short names for Kotlin's function types (Function0, Function1, Function2).
 */
typealias NullaryFunction<R> = () -> R

typealias UnaryFunction<P, R> = (P) -> R

typealias BinaryFunction<P1, P2, R> = (P1, P2) -> R
