/*
 * Immutable pair of ints held in public final fields.
 */
package com.branovex.android.player;

public class IntPair {
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
