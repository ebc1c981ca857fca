/*
 * Interface with no methods, so implementing it adds no required behavior.
 */
package com.branovex.android.player;

public interface PlayerExtension {
}
