/*
 * Checked exception carrying a PlaybackError, read back through getError; it sets no message, so
 * toString prints the wrapped error instead of a message.
 */
package dk.tv2.ovp.core.exception;

import dk.tv2.ovp.core.model.graphql.playback.PlaybackError;

public class PlaybackErrorException extends Exception {

    private PlaybackError error;

    public PlaybackErrorException(PlaybackError error) {
        super();
        this.error = error;
    }

    public PlaybackError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "PlaybackException{" +
                "error=" + error +
                '}';
    }
}
