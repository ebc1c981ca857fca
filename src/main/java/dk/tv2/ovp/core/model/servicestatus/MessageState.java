/*
 * Maps service message state strings onto constants, falling back to UNKNOWN_STATE.
 */
package dk.tv2.ovp.core.model.servicestatus;

public enum MessageState {

    OPEN("open"),
    CLOSED("closed"),
    UNKNOWN_STATE("");

    private String state;

    MessageState(String state) {
        this.state = state;
    }

    /**
     * Matching is exact and case-sensitive, so "open" gives OPEN, while "Open" or null give
     * UNKNOWN_STATE. Calling equals on the constant's own string keeps null input from throwing.
     */
    public static MessageState fromValue(String state) {
        for (MessageState messageState : values()) {
            if (messageState.state.equals(state)) {
                return messageState;
            }
        }
        return UNKNOWN_STATE;
    }

    public String getState() {
        return state;
    }
}
