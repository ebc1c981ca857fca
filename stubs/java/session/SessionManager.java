// Stand-in for a piece of the player SDK's engine, which is not in the tree: the manager of playback sessions.
package session;

public class SessionManager {
    private boolean released;

    public void release() {
        released = true;
    }
}
