package com.branovex.android.player;

/**
 * A lifecycle for a component that is logically linked to the lifecycle of a {@link PlayerController}.
 *
 * @see PlayerLifecycleAdapter
 */
public interface PlayerLifecycle {
    /**
     * Called when the lifecycle has been attached to the player
     *
     * @param player The player to which the lifecycle has been attached
     */
    void onAttach(PlayerController player);

    /**
     * Called when the lifecycle is detached from the player
     *
     * @param player The player from which the lifecycle is being detached
     */
    void onDetach(PlayerController player);
}
