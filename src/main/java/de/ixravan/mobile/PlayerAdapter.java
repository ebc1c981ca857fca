package de.ixravan.mobile;

/**
 * What a player reports about itself; Meta carries these values.
 */
public interface PlayerAdapter {

    interface Details {
        int getScreenHeight();

        int getScreenWidth();

        String getPlayerName();

        String getPlayerVersion();
    }
}
