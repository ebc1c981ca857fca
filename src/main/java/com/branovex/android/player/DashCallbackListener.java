/*
 * Turns DASH callback event messages into HTTP GET requests. deliver picks out callback-scheme
 * EventMessages. A payload with a pause:, resume:, rewind: or close: prefix is queued, and any
 * other payload is requested at once. A player listener fires the queued events whose type matches
 * a seek backwards or a state change. Requests run one at a time on a single background thread,
 * which shares the connection field with shutdown under the object lock.
 */
package com.branovex.android.player;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.android.exoplayer2.util.Log;
import util.TextUtil;

final class DashCallbackListener implements TrackListListener {
    private final int connectTimeout;
    private final int readTimeout;
    /**
     * May be null; in that case no state listener is registered and dispatched events are not
     * reported to controller listeners.
     */
    private PlayerController controller;
    private ExecutorService executor;
    private HttpURLConnection connection;
    /**
     * Raw list of DashCallbackEvent. Dispatching does not remove entries, so a queued event fires
     * again on every later matching trigger until onRelease replaces the list.
     */
    private List pendingEvents = new ArrayList();
    /**
     * The state seen on the previous onStateChanged call, used to tell Playing to Pausing and
     * Pausing to Playing transitions apart from other changes.
     */
    private PlayerController.State lastState;
    private boolean disabled;
    private PlayerEventListener stateListener = new PlayerEventAdapter() {
        @Override
        public void onSeekTo(long newPosition) {
            // Rewind fires only when the target is before the current position: at 30000 a seek to
            // 10000 fires it, and a seek to 40000 does not.
            if (controller.getCurrentPosition() > newPosition) {
                dispatchEvents(CustomDashEventListener.EventType.Rewind);
            }
        }

        @Override
        public void onStateChanged(PlayerController.State newState) {
            // Resume and Pause need the exact previous state. Close fires on Finished from any
            // previous state.
            if (newState == PlayerController.State.Playing && lastState == PlayerController.State.Pausing) {
                dispatchEvents(CustomDashEventListener.EventType.Resume);
            } else if (newState == PlayerController.State.Pausing && lastState == PlayerController.State.Playing) {
                dispatchEvents(CustomDashEventListener.EventType.Pause);
            } else if (newState == PlayerController.State.Finished) {
                dispatchEvents(CustomDashEventListener.EventType.Close);
            }

            // Stored after dispatching so that the next call compares against this state.
            lastState = newState;
        }

        @Override
        public void onRelease() {
            // Drops every queued event, so callbacks queued for earlier content cannot fire later.
            pendingEvents = new ArrayList();
            lastState = PlayerController.State.Idle;
        }
    };

    DashCallbackListener(int connectTimeout, int readTimeout, PlayerController controller) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.controller = controller;
        // A single worker means callbacks run off the caller's thread, one after another, in the
        // order they were submitted.
        this.executor = Executors.newSingleThreadExecutor();

        if (controller != null) {
            pendingEvents = new ArrayList();
            lastState = PlayerController.State.Idle;
            controller.listeners.addPlayerListener(stateListener);
        }
    }

    /**
     * Sends the payload of every queued event of the given type, in queue order, and reports each
     * event to the controller's listeners.
     */
    private void dispatchEvents(CustomDashEventListener.EventType eventType) {
        for (DashCallbackEvent event : (List<DashCallbackEvent>) pendingEvents) {
            if (event.getEventType() == eventType) {
                this.sendCallback(event.getPayload());
                if (controller != null) {
                    controller.listeners.notifySourceChanged(event);
                }
            }
        }

    }

    private void sendCallback(final String url) {
        // After shutdown the callback is logged and dropped rather than handed to an executor that
        // no longer accepts tasks.
        if (executor.isShutdown()) {
            Log.e("DashCallbackListener", "Dash callback is ignored, executor was terminated");
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final URL u = new URL(url);
                    Log.d("DashCallbackListener", "Executing dash callback to:" + u.toString());

                    // The connection is published under the lock so that shutdown on another
                    // thread can disconnect an in-flight request.
                    synchronized (DashCallbackListener.this) {
                        connection = (HttpURLConnection) u.openConnection();
                    }
                    connection.setConnectTimeout(connectTimeout);
                    connection.setReadTimeout(readTimeout);
                    connection.connect();

                    // getResponseCode makes the request complete. The response body is never read.
                    Log.d("DashCallbackListener", "Dash callback response: " + connection.getResponseCode());
                } catch (Exception e) {
                    // Any failure, such as a malformed URL, a timeout or an I/O error, is only
                    // logged and is not retried.
                    Log.e("DashCallbackListener", "Error while executing dash callback: " + e.toString());
                } finally {
                    // The connection is disconnected and cleared on both success and failure, so a
                    // later shutdown does not act on a finished request.
                    synchronized (DashCallbackListener.this)
                    {
                        if (connection != null) {
                            connection.disconnect();
                            connection = null;
                        }
                    }
                }

            }
        });
    }

    /**
     * Case-sensitive prefix match on the decoded payload. For example, "pause:abc" becomes a Pause
     * event with payload "abc", because everything after the first colon is kept. A payload with
     * no known prefix yields null.
     */
    private DashCallbackEvent parseEvent(EventMessage message) {
        String payload = TextUtil.bytesToString(message.messageData);
        CustomDashEventListener.EventType eventType = null;
        if (payload.startsWith("resume:")) {
            eventType = CustomDashEventListener.EventType.Resume;
        } else if (payload.startsWith("pause:")) {
            eventType = CustomDashEventListener.EventType.Pause;
        } else if (payload.startsWith("rewind:")) {
            eventType = CustomDashEventListener.EventType.Rewind;
        } else if (payload.startsWith("close:")) {
            eventType = CustomDashEventListener.EventType.Close;
        }

        if (eventType == null) {
            return null;
        } else {
            payload = payload.substring(payload.indexOf(":") + 1);
            // The message id is stored as the event position.
            return new DashCallbackEvent(message.id, eventType, payload);
        }
    }

    private static boolean isCallbackScheme(String schemeIdUri, String value) {
        // Accepts any scheme that starts with the callback URN. The value argument is not
        // consulted.
        return schemeIdUri != null && schemeIdUri.startsWith("urn:mpeg:dash:event:callback");
    }

    @Override
    public void deliver(List metadata) {
        if (!disabled) {
            // Entries that are not EventMessages, or that use another scheme or have no message
            // data, are skipped.
            for (Metadata.Entry entry : (List<Metadata.Entry>) metadata) {
                if (entry instanceof EventMessage) {
                    EventMessage message = (EventMessage) entry;
                    if (isCallbackScheme(message.schemeIdUri, message.value) && message.messageData != null) {
                        DashCallbackEvent event = parseEvent(message);
                        // An unprefixed payload is treated as a URL and requested at once. A
                        // prefixed payload waits in the queue for its matching player event.
                        if (event == null) {
                            this.sendCallback(TextUtil.bytesToString(message.messageData));
                        } else {
                            pendingEvents.add(event);
                        }
                    }
                }
            }

        }
    }

    void shutdown() {
        // shutdownNow interrupts the running callback and discards queued ones. The in-flight
        // connection is then disconnected, and the field is cleared by that task's finally block.
        executor.shutdownNow();
        synchronized (DashCallbackListener.this) {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
