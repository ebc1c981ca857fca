/*
 * Contract that maps one PlayerConfig to another via processConfig.
 */
package com.branovex.android.player;

public interface PlayerConfigProcessor {
    PlayerConfig processConfig(PlayerConfig playerConfig);
}
