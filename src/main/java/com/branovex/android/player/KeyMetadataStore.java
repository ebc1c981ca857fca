/*
 * Keeps one status entry per DRM key id, recording the session that holds the key and, optionally,
 * a key group, and moves those statuses along as session, request and response events arrive. All
 * of the store's methods other than the constructor and isResolved are synchronized on the
 * instance. The status-changing methods work out whether any status really changed and only then
 * call the listener's notifyDrmKeysLoaded. Entries are created by whichever event first mentions a
 * key, so no call order is enforced. Statuses start as Unknown or Waiting and settle as Usable,
 * Invalid, OutputNotAllowed or NotFound on a response; with grouping enabled, an update for one
 * session also rewrites every key sharing its group id.
 */
package com.branovex.android.player;

import com.google.android.exoplayer2.util.Log;

import com.branovex.android.drm.DrmUtils;
import com.branovex.android.drm.KeyStatus;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class KeyMetadataStore {

    /**
     * When set, each status update logs the whole key table through toString; being static, it
     * affects every instance at once.
     */
    public static boolean debugEnabled;
    private static final String TAG = "KeyMetadataStore";

    /**
     * Maps a key id UUID to its KeyEntry; the map is a raw type, so every read casts the value
     * back to KeyEntry.
     */
    private final HashMap keyEntries;
    /**
     * Maps a session id to a buffer, both wrapped in ByteBuffer so the map compares session ids by
     * content rather than by array identity; removeSession drops a session's buffers along with
     * its keys.
     */
    private final HashMap buffersByKey;
    /**
     * Fixed at construction; when false, group ids are never used to spread updates and toString
     * shows them as disabled.
     */
    private final boolean groupingEnabled;
    private final PlayerListeners listener;

    /**
     * Mutable per-key record; groupId and sessionId may be null until addKeys or a session event
     * fills them in.
     */
    private static final class KeyEntry {

        String groupId;
        byte[] sessionId;
        KeyStatus status;

        KeyEntry(String groupId, byte[] sessionId, KeyStatus status) {
            this.groupId = groupId;
            this.sessionId = sessionId;
            this.status = status;
        }

    }

    KeyMetadataStore(boolean keyGrouping, PlayerListeners listener) {
        Log.d(TAG, "key grouping is " + (keyGrouping ? "enabled" : "disabled"));
        this.groupingEnabled = keyGrouping;
        this.listener = listener;
        this.keyEntries = new HashMap();
        this.buffersByKey = new HashMap();
    }

    /**
     * True for statuses that record an answer about the key, with Unknown and Waiting left out;
     * addKeys uses it to find a session that has already answered for the group.
     */
    private boolean isResolved(KeyStatus status) {
        return (status == KeyStatus.Usable || status == KeyStatus.Invalid
                || status == KeyStatus.OutputNotAllowed || status == KeyStatus.NotFound);
    }

    /**
     * Buffers are dropped silently; the listener hears about it only if there were key entries to
     * remove, so clearing an empty store sends no notification.
     */
    synchronized void clear() {
        buffersByKey.clear();
        if (!keyEntries.isEmpty()) {
            keyEntries.clear();
            if (debugEnabled) Log.d(TAG, "clear: " + toString());
            listener.notifyDrmKeysLoaded();
        }
    }

    // Updates the status of a single key
    synchronized boolean onKeyStatusChanged(byte[] sessionId, byte[] kid,
            KeyStatus newStatus) {
        // The raw key id bytes become the UUID used as map key, so lookups through
        // getKeyStatusFromBytes reach the same entry.
        UUID serverKid = DrmUtils.uuidFromBytes(kid);
        // A key seen for the first time counts as a change even when its status is Unknown; it is
        // stored with no group under the given session.
        boolean isChanged = true;
        KeyEntry entry = (KeyEntry) keyEntries.get(serverKid);
        if (entry != null) {
            isChanged = entry.status != newStatus;
            entry.status = newStatus;
        } else {
            keyEntries.put(serverKid, new KeyEntry(null, sessionId, newStatus));
        }
        if (debugEnabled) Log.d(TAG, "onKeyStatusChanged (one in session), key status changed = "
                + isChanged + " : " + toString());
        if (isChanged) listener.notifyDrmKeysLoaded();
        return isChanged;
    }

    // Updates the status of all still resolvable keys of a session (and its key group)
    synchronized boolean updateSessionStatus(byte[] sessionId, KeyStatus newStatus) {
        // grp ends up as the first non-null group id met among this session's entries, in HashMap
        // iteration order.
        String grp = null;
        boolean isChanged = false;
        for (Map.Entry entry : (Set<Map.Entry>) keyEntries.entrySet()) {
            if (((KeyEntry) entry.getValue()).sessionId != null
                    && Arrays.equals(sessionId, ((KeyEntry) entry.getValue()).sessionId)) {
                if (grp == null) grp = ((KeyEntry) entry.getValue()).groupId;
                // Only keys not already settled as NotFound, Invalid or OutputNotAllowed are
                // rewritten, so a Usable key can still be overwritten. Example: a session holding
                // A (Usable) and B (NotFound) updated to Waiting changes A only and returns true.
                if (((KeyEntry) entry.getValue()).status != KeyStatus.NotFound
                        && ((KeyEntry) entry.getValue()).status != KeyStatus.Invalid
                        && ((KeyEntry) entry.getValue()).status != KeyStatus.OutputNotAllowed) {
                    // Once any entry differs the flag stays true, while later entries are still
                    // updated.
                    if (!isChanged) {
                        isChanged = ((KeyEntry) entry.getValue()).status
                                != newStatus;
                    }
                    ((KeyEntry) entry.getValue()).status = newStatus;
                }
            }
        }
        // The second pass applies the same rule to every key in the group, including keys bound to
        // other sessions.
        if (groupingEnabled && grp != null) {
            for (Map.Entry entry : (Set<Map.Entry>) keyEntries.entrySet()) {
                if (((KeyEntry) entry.getValue()).groupId != null
                        && grp.equals(((KeyEntry) entry.getValue()).groupId)) {
                    if (((KeyEntry) entry.getValue()).status != KeyStatus.NotFound
                            && ((KeyEntry) entry.getValue()).status != KeyStatus.Invalid
                            && ((KeyEntry) entry.getValue()).status != KeyStatus.OutputNotAllowed) {
                        if (!isChanged) {
                            isChanged = ((KeyEntry) entry.getValue()).status
                                    != newStatus;
                        }
                        ((KeyEntry) entry.getValue()).status = newStatus;
                    }
                }
            }
        } // groupingEnabled
        if (debugEnabled) Log.d(TAG, "onKeyStatusChanged (all in session), key status changed = "
                + isChanged + " : " + toString());
        if (isChanged) listener.notifyDrmKeysLoaded();
        return isChanged;
    }

    synchronized KeyStatus getKeyStatus(UUID serverKid) {
        KeyEntry entry = (KeyEntry) keyEntries.get(serverKid);
        // Absent keys report Unknown rather than null.
        return (entry != null) ? entry.status : KeyStatus.Unknown;
    }

    synchronized KeyStatus getKeyStatusFromBytes(byte[] serverKid) {
        // A null key id also reports Unknown instead of reaching the UUID conversion.
        if (serverKid != null) {
            return getKeyStatus(DrmUtils.uuidFromBytes(serverKid));
        } else {
            return KeyStatus.Unknown;
        }
    }

    synchronized byte[] getSessionId(UUID serverKid) {
        KeyEntry entry = (KeyEntry) keyEntries.get(serverKid);
        // Returns null both for an unknown key and for a known key that has no session yet.
        return (entry != null) ? entry.sessionId : null;
    }

    synchronized void addKeys(String groupId, UUID... keysToAdd) {
        byte[] existingSession = null;

        // If any requested key already has an answer, its session is taken as the one that served
        // this group.
        if (groupingEnabled) {
            for (UUID key : keysToAdd) {
                KeyEntry entry = (KeyEntry) keyEntries.get(key);
                if (entry != null && isResolved(entry.status)) {
                    existingSession = entry.sessionId;
                    break;
                }
            }
        }
        boolean isChanged = false;
        for (UUID key : keysToAdd) {
            KeyEntry entry = (KeyEntry) keyEntries.get(key);
            if (entry == null) {
                // A key missing from an already answered group is recorded as NotFound under that
                // session; otherwise it waits as Unknown with no session. Example: A is Usable
                // under session S and B is new; with grouping B becomes NotFound under S and the
                // listener fires, without grouping B is Unknown and nothing is sent.
                KeyStatus missing = (existingSession != null)
                        ? KeyStatus.NotFound : KeyStatus.Unknown;
                keyEntries.put(key, new KeyEntry(groupId, existingSession, missing));
                if (missing != KeyStatus.Unknown) {
                    isChanged = true;
                }
            } else {
                // Known keys only get their group reassigned, possibly to null; their status and
                // session stay as they were.
                entry.groupId = groupId;
            }
        }
        if (debugEnabled) Log.d(TAG, "addKeys, key status changed = " + isChanged + " : " + toString());
        if (isChanged) listener.notifyDrmKeysLoaded();
    }

    synchronized void onSessionCreatedWithKeys(byte[] sessionId, UUID... keysToAdd) {
        // Overwritten by each already known key, so the group used below comes from the last known
        // key in argument order and may be null.
        String sessionKeyGroupId = null;
        boolean isChanged = false;
        for (UUID key : keysToAdd) {
            KeyEntry entry = (KeyEntry) keyEntries.get(key);
            if (entry != null) {
                entry.sessionId = sessionId;
                sessionKeyGroupId = entry.groupId;
            } else {
                keyEntries.put(key, new KeyEntry(null, sessionId, KeyStatus.Unknown));
                // Only newly created entries count as a change; rebinding existing keys to a
                // session sends no notification.
                isChanged = true;
            }
        }
        // Moves every other key of that group onto the new session, so later session-wide updates
        // include them.
        if (groupingEnabled && sessionKeyGroupId != null) {
            for (Map.Entry entry : (Set<Map.Entry>) keyEntries.entrySet()) {
                if (((KeyEntry) entry.getValue()).groupId != null
                        && sessionKeyGroupId.equals(((KeyEntry) entry.getValue()).groupId)
                        && !Arrays.equals(((KeyEntry) entry.getValue()).sessionId, sessionId)) {
                    if (debugEnabled) {
                        Log.d(TAG, "Key group, updated session id from "
                                + DrmUtils.toHexString(
                                ((KeyEntry) entry.getValue()).sessionId)
                                + " to "
                                + DrmUtils.toHexString(sessionId)
                                + ", KID = " + entry.getKey());
                    }
                    ((KeyEntry) entry.getValue()).sessionId = sessionId;
                }
            }
        }
        if (debugEnabled) Log.d(TAG, "onSessionCreatedWithKeys, key status changed = " + isChanged
                + " : " + toString());
        if (isChanged) listener.notifyDrmKeysLoaded();
    }

    synchronized void onKeyRequestWithKeys(byte[] sessionId, UUID... requestKeys) {
        boolean isChanged = false;
        for (UUID key : requestKeys) {
            KeyEntry entry = (KeyEntry) keyEntries.get(key);
            if (entry != null) {
                entry.sessionId = sessionId;
                if (!isChanged) {
                    // A change is counted when a key enters Waiting from a status other than
                    // Usable or Waiting; Usable keys keep their status.
                    isChanged = (entry.status != KeyStatus.Usable
                            && entry.status != KeyStatus.Waiting);
                }
                if (entry.status != KeyStatus.Usable) {
                    entry.status = KeyStatus.Waiting;
                }
                // Each key in the same group is also put into Waiting unless Usable, but their
                // session ids are left as they were.
                if (groupingEnabled && entry.groupId != null) {
                    for (Map.Entry entry2 : (Set<Map.Entry>) keyEntries.entrySet()) {
                        KeyEntry entry3 = (KeyEntry) entry2.getValue();
                        if (entry3.groupId != null
                                && entry.groupId.equals(entry3.groupId)) {
                            if (!isChanged) {
                                isChanged = (entry3.status != KeyStatus.Usable
                                        && entry3.status != KeyStatus.Waiting);
                            }
                            if (entry3.status != KeyStatus.Usable) {
                                entry3.status = KeyStatus.Waiting;
                            }
                        } // group id
                    }
                } // groupingEnabled
            } else { // entry was null
                // An unseen key starts as Waiting in this session with no group.
                keyEntries.put(key, new KeyEntry(null, sessionId, KeyStatus.Waiting));
                isChanged = true;
            }
        }
        if (debugEnabled) Log.d(TAG, "onKeyRequestWithKeys, key status changed = " + isChanged + " : "
                + toString());
        if (isChanged) listener.notifyDrmKeysLoaded();
    }

    synchronized void onKeyResponseWithKeyInfo(byte[] sessionId,
            List<com.google.android.exoplayer2.drm.ExoMediaDrm.KeyStatus> keyInfoList) {
        KeyStatus status;
        boolean isChanged = false;
        for (com.google.android.exoplayer2.drm.ExoMediaDrm.KeyStatus keyInfo : keyInfoList) {
            int avlKeyInfoStatus = keyInfo.getStatusCode();
            // Status codes from the media DRM key info map as 0 to Usable, 2 to OutputNotAllowed,
            // and any other code to Invalid.
            if (avlKeyInfoStatus == 0) { // usable
                status = KeyStatus.Usable;
            } else if (avlKeyInfoStatus == 2) { // output not allowed
                status = KeyStatus.OutputNotAllowed;
            } else {
                status = KeyStatus.Invalid;
            }
            KeyEntry entry = (KeyEntry) keyEntries
                    .get(DrmUtils.uuidFromBytes(keyInfo.getKeyId()));
            if (entry != null) {
                entry.sessionId = sessionId;
                if (!isChanged) {
                    isChanged = (entry.status != status);
                }
                entry.status = status;
            } else {
                keyEntries.put(DrmUtils.uuidFromBytes(keyInfo.getKeyId()),
                        new KeyEntry(null, sessionId, status));
                isChanged = true;
            }
        }
        // After the reported keys are applied, a key of this session still without a final answer
        // (Usable, Invalid or OutputNotAllowed) was absent from the response and is marked
        // NotFound; grp takes the first non-null group met on the way.
        String grp = null;
        for (Map.Entry entry : (Set<Map.Entry>) keyEntries.entrySet()) {
            if (((KeyEntry) entry.getValue()).sessionId != null
                    && Arrays.equals(sessionId, ((KeyEntry) entry.getValue()).sessionId)) {
                if (grp == null) grp = ((KeyEntry) entry.getValue()).groupId;
                if (((KeyEntry) entry.getValue()).status != KeyStatus.Usable
                        && ((KeyEntry) entry.getValue()).status != KeyStatus.Invalid
                        && ((KeyEntry) entry.getValue()).status != KeyStatus.OutputNotAllowed) {
                    if (!isChanged) {
                        isChanged = ((KeyEntry) entry.getValue()).status
                                != KeyStatus.NotFound;
                    }
                    ((KeyEntry) entry.getValue()).status = KeyStatus.NotFound;
                }
            }
        }
        // With grouping, the same NotFound sweep covers the whole group, so a Waiting key bound to
        // another session also becomes NotFound.
        if (groupingEnabled && grp != null) {
            for (Map.Entry entry : (Set<Map.Entry>) keyEntries.entrySet()) {
                if (((KeyEntry) entry.getValue()).groupId != null
                        && grp.equals(((KeyEntry) entry.getValue()).groupId)) {
                    if (((KeyEntry) entry.getValue()).status != KeyStatus.Usable
                            && ((KeyEntry) entry.getValue()).status != KeyStatus.Invalid
                            && ((KeyEntry) entry.getValue()).status
                                    != KeyStatus.OutputNotAllowed) {
                        if (!isChanged) {
                            isChanged = ((KeyEntry) entry.getValue()).status
                                    != KeyStatus.NotFound;
                        }
                        ((KeyEntry) entry.getValue()).status = KeyStatus.NotFound;
                    }
                }
            }
        } // groupingEnabled
        if (debugEnabled) Log.d(TAG, "onKeyResponseWithKeyInfo, key status changed = " + isChanged
                + " : " + toString());
        if (isChanged) listener.notifyDrmKeysLoaded();
    }

    synchronized void onKeyResponseWithKeys(byte[] sessionId, List<UUID> keyResponseList) {
        boolean isChanged = false;
        // A null list skips this step, so the sweep below turns every non-Usable key of the
        // session into NotFound.
        if (keyResponseList != null) {
            for (UUID key : keyResponseList) {
                KeyEntry entry = (KeyEntry) keyEntries.get(key);
                if (entry != null) {
                    entry.sessionId = sessionId;
                    if (!isChanged) {
                        isChanged = entry.status != KeyStatus.Usable;
                    }
                    entry.status = KeyStatus.Usable;
                } else {
                    keyEntries.put(key, new KeyEntry(null, sessionId, KeyStatus.Usable));
                    isChanged = true;
                }
            }
        } // keyResponseList

        String grp = null;
        // Unlike onKeyResponseWithKeyInfo, this sweep also overwrites Invalid and
        // OutputNotAllowed: anything in the session that is not Usable becomes NotFound. Example:
        // session S holds A, B and C and the list holds A, so A becomes Usable and B and C become
        // NotFound.
        for (Map.Entry entry : (Set<Map.Entry>) keyEntries.entrySet()) {
            if (((KeyEntry) entry.getValue()).sessionId != null
                    && Arrays.equals(sessionId, ((KeyEntry) entry.getValue()).sessionId)
                    && ((KeyEntry) entry.getValue()).status != KeyStatus.Usable) {
                if (!isChanged) {
                    isChanged = ((KeyEntry) entry.getValue()).status
                            != KeyStatus.NotFound;
                }
                ((KeyEntry) entry.getValue()).status = KeyStatus.NotFound;
            }
        }

        if (groupingEnabled) {
            // Without a list the group comes from the first session entry that has one; with a
            // list it comes from the first listed key with a non-null group, since every listed
            // key has an entry after the loop above.
            if (keyResponseList == null) {
                for (Map.Entry entry : (Set<Map.Entry>) keyEntries.entrySet()) {
                    if (((KeyEntry) entry.getValue()).sessionId != null
                            && Arrays.equals(sessionId, ((KeyEntry) entry.getValue()).sessionId)) {
                        grp = ((KeyEntry) entry.getValue()).groupId;
                        if (grp != null) break;
                    }
                }
            } else {
                for (int idx = 0; idx < keyResponseList.size() && grp == null; idx++) {
                    KeyEntry entry = (KeyEntry) keyEntries.get(
                            keyResponseList.get(idx));
                    if (entry != null) grp = entry.groupId;
                }
            }
            if (grp != null) {
                for (Map.Entry entry : (Set<Map.Entry>) keyEntries.entrySet()) {
                    if (((KeyEntry) entry.getValue()).groupId != null
                            && grp.equals(((KeyEntry) entry.getValue()).groupId)
                            && ((KeyEntry) entry.getValue()).status
                                    != KeyStatus.Usable) {
                        if (!isChanged) {
                            isChanged = ((KeyEntry) entry.getValue()).status
                                    != KeyStatus.NotFound;
                        }
                        ((KeyEntry) entry.getValue()).status = KeyStatus.NotFound;
                    }
                }
            } // key group
        } // groupingEnabled

        if (debugEnabled) Log.d(TAG, "onKeyResponseWithKeys, key status changed = " + isChanged
                + " : " + toString());
        if (isChanged) listener.notifyDrmKeysLoaded();
    }

    synchronized void onKeyResponseWithNoInfo(byte[] sessionId) {
        boolean isChanged = false;
        // With no per-key info, the response makes every key of the session and, with grouping, of
        // its group Usable, overriding even NotFound or Invalid.
        KeyStatus allItemsNewStatus = KeyStatus.Usable;
        String grp = null;

        for (Map.Entry entry : (Set<Map.Entry>) keyEntries.entrySet()) {
            if (((KeyEntry) entry.getValue()).sessionId != null
                    && Arrays.equals(sessionId, ((KeyEntry) entry.getValue()).sessionId)) {
                if (grp == null) grp = ((KeyEntry) entry.getValue()).groupId;
                if (!isChanged) {
                    isChanged = ((KeyEntry) entry.getValue()).status
                            != allItemsNewStatus;
                }
                ((KeyEntry) entry.getValue()).status = allItemsNewStatus;
            }
        }

        if (groupingEnabled && grp != null) {
            for (Map.Entry entry : (Set<Map.Entry>) keyEntries.entrySet()) {
                if (((KeyEntry) entry.getValue()).groupId != null
                        && grp.equals(((KeyEntry) entry.getValue()).groupId)) {
                    if (!isChanged) {
                        isChanged = ((KeyEntry) entry.getValue()).status
                                != allItemsNewStatus;
                    }
                    ((KeyEntry) entry.getValue()).status = allItemsNewStatus;
                }
            }
        } // groupingEnabled
        if (debugEnabled) Log.d(TAG, "onKeyResponseWithNoInfo, key status changed = " + isChanged
                + " : " + toString());
        if (isChanged) listener.notifyDrmKeysLoaded();
    }

    synchronized void putBuffer(byte[] buffer, byte[] sessionId) {
        // ByteBuffer.wrap does not copy, so the map shares both arrays with the caller; a second
        // put with an equal session id replaces the earlier buffer.
        buffersByKey.put(ByteBuffer.wrap(sessionId), ByteBuffer.wrap(buffer));
    }

    synchronized void removeSession(byte[] sessionId) {
        // Entries whose session equals sessionId by content are removed through the iterator to
        // avoid concurrent modification; Arrays.equals treats two nulls as equal, so a null
        // sessionId removes every key with no session. No notification is sent.
        Iterator<Map.Entry<UUID, KeyEntry>> entries = keyEntries.entrySet().iterator();
        while (entries.hasNext()) {
            if (Arrays.equals(entries.next().getValue().sessionId, sessionId)) {
                entries.remove();
            }
        }

        Iterator<Map.Entry<ByteBuffer, ByteBuffer>> entries2 = buffersByKey.entrySet().iterator();
        while (entries2.hasNext()) {
            // array() returns the wrapped session array, so this compares against the id that was
            // given to putBuffer.
            if (Arrays.equals(entries2.next().getKey().array(), sessionId)) {
                entries2.remove();
            }
        }
    }

    @Override public synchronized String toString() {
        // Used by the debug logs; rows follow HashMap order and the group shows "disabled" when
        // grouping is off.
        if (keyEntries.entrySet().isEmpty()) {
            return "empty";
        } else {
            String retval = "";
            for (Map.Entry entry : (Set<Map.Entry>) keyEntries.entrySet()) {
                retval += "\nKID = " + entry.getKey()
                        + ", Status = " + ((KeyEntry) entry.getValue()).status
                        + ", Group = " + ((groupingEnabled) ? ((KeyEntry) entry.getValue()).groupId
                        : "disabled")
                        + ", Session = "
                        + DrmUtils.toHexString(((KeyEntry) entry.getValue()).sessionId);
            }
            return retval;
        }
    }

}
