/*
 * Serializable value object that gives PlayerAdapter.Details its player name, version and screen
 * size. The no-argument constructor leaves both names null and both sizes 0.
 */
package de.ixravan.mobile;

import java.io.Serializable;

public class Meta implements PlayerAdapter.Details, Serializable {
	private static final long serialVersionUID = 1L;
	String playerName = null;
    String playerVersion = null;
	int screenWidth;
	int screenHeight;

	public Meta() {
	}

	@Override
    public int getScreenHeight() {
		return screenHeight;
	}

	@Override
	public int getScreenWidth() {
		return screenWidth;
	}

	@Override
    public String getPlayerName() {
        return playerName;
    }

    @Override
    public String getPlayerVersion() {
        return playerVersion;
    }
    
    
    /**
     * Stores the values as given, with no checks on null names or sizes.
     */
    public Meta(String playerName, String playerVersion, int screenWidth, int screenHeight) {
        super();
        this.playerName = playerName;
        this.playerVersion = playerVersion;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

}
