/*
 * One method taking a current value and a Function0, returning an Object.
 */
package app.storage;

import kotlin.jvm.functions.Function0;

public interface ValueTransform {
    Object transform(Object current, Function0 compute);
}
