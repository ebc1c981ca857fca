// Stand-in for the audience-measurement SDK's stream handle (the SDK is not served): one started
// measurement of a content id, which stop ends. Nothing is sent.
package de.ixravan.mobile;

public class Stream {
    private final String contentId;
    private boolean stopped;

    public Stream(String contentId) {
        this.contentId = contentId;
    }

    public void stop() {
        stopped = true;
    }
}
