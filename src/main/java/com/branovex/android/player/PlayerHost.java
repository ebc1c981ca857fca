package com.branovex.android.player;

/**
 * A PlayerHost is a surface that is actually drawing the player. This might be a view or a surface.
 */
public interface PlayerHost {
    /**
     * Sets the surface visibility.
     */
    void setVisible(boolean isVisible);

    /**
     * Returns the current player controller associated with this host.
     */
    PlayerController getPlayerController();

    /**
     * Separate from getPlayerController; the interface does not require both to return the same
     * controller.
     */
    PlayerController getController();

    /**
     * Attaches a controller.
     */
    void attach();

    /**
     * Detaches a controller.
     */
    void detach();

    /**
     * Assigns the controller to display.
     */
    void setPlayerController(PlayerController controller);

}
