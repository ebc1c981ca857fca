/*
 * Abstract base type with no members, so subclasses inherit no state or behavior.
 */
package com.branovex.android.player;

public abstract class BasePlayer {
}
