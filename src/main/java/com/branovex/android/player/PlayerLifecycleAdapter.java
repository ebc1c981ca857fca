package com.branovex.android.player;

/**
 * An adapter for the {@link PlayerLifecycle} interface with an empty {@link #onAttach(PlayerController)},
 * so that implementations only need to provide {@link PlayerLifecycle#onDetach(PlayerController)}.
 *
 * @see PlayerLifecycle
 */
public abstract class PlayerLifecycleAdapter implements PlayerLifecycle {
    /**
     * No-op. Subclasses override it only if they need attach handling, and onDetach stays
     * abstract.
     */
    @Override
    public void onAttach(PlayerController player) {
    }
}
