/*
 * Finds, in a new list of available tracks, the track that best matches a previously selected one.
 * Each finder first looks for an equal track. If none is equal, audio and text fall back to
 * selectBestTrack, which narrows the candidates with ordered key rules (language and role, and for
 * text also label). Video has no fallback.
 */
package com.branovex.android.player;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import tracks.AudioTrack;
import tracks.TextTrack;
import tracks.BaseTrack;
import tracks.VideoTrack;

abstract class TrackSelectionUtils {
    static AudioTrack findAudioTrack(List<AudioTrack> availableTracks, final AudioTrack selected) {
        for (AudioTrack track : availableTracks) {
            // An equal track returns at once, before any rule is evaluated.
            if (track.equals(selected)) {
                return track;
            }
        }

        // Both audio rules are optional, so a language that no track has leaves all candidates in
        // play for the role rule.
        List<TrackMatchRule<AudioTrack, ?>> matchRules = Arrays.asList(new TrackMatchRule<AudioTrack, Object>() {
                                                                           @Override
                                                                           public boolean isRequired() {
                                                                               return false;
                                                                           }

                                                                           @Override
                                                                           public Object extractKey(AudioTrack track) {
                                                                               return track.getLanguage();
                                                                           }
                                                                       },
                new TrackMatchRule<AudioTrack, Object>() {
                    @Override
                    public Object extractKey(AudioTrack track) {
                        return track.getRole();
                    }

                    @Override
                    public boolean isRequired() {
                        return false;
                    }
                }
        );
        // Raw casts let the typed rule and track lists share the BaseTrack-based selectBestTrack.
        return (AudioTrack) selectBestTrack((List) matchRules, (List) availableTracks, selected);
    }

    static TextTrack findTextTrack(List<TextTrack> availableTracks, final TextTrack selected) {
        for (TextTrack track : availableTracks) {
            if (track.equals(selected)) {
                return track;
            }
        }

        // Language is required for text, so if no available track has the selected language the
        // result is null. Role and label only narrow the list further.
        List<TrackMatchRule<TextTrack, ?>> matchRules = Arrays.asList(new TrackMatchRule<TextTrack, Object>() {
                                                                          @Override
                                                                          public boolean isRequired() {
                                                                              return true;
                                                                          }

                                                                          @Override
                                                                          public Object extractKey(TextTrack track) {
                                                                              return track.getLanguage();
                                                                          }
                                                                      },
                new TrackMatchRule<TextTrack, Object>() {
                    @Override
                    public Object extractKey(TextTrack track) {
                        return track.getRole();
                    }

                    @Override
                    public boolean isRequired() {
                        return false;
                    }
                },
                new TrackMatchRule<TextTrack, Object>() {
                    @Override
                    public Object extractKey(TextTrack track) {
                        return track.getLabel();
                    }

                    @Override
                    public boolean isRequired() {
                        return false;
                    }
                }
        );
        return (TextTrack) selectBestTrack((List) matchRules, (List) availableTracks, selected);
    }

    static VideoTrack findVideoTrack(List<VideoTrack> availableTracks, final VideoTrack selected) {
        for (VideoTrack track : availableTracks) {
            if (track.equals(selected)) {
                return track;
            }
        }

        // A video track that is not equal to one in the list is not matched by its properties.
        return null;
    }

    /**
     * Applies rules in order to a shrinking candidate list. The fallback starts as the first
     * available track and moves to the first survivor of each rule that matches. For example, with
     * tracks en/main, de/main and en/commentary and a selected en/commentary, the language rule
     * leaves both en tracks, then the role rule leaves en/commentary. A selected fr/main with
     * optional rules keeps all three after language, then role picks en/main.
     */
    static BaseTrack selectBestTrack(List<TrackMatchRule<BaseTrack, ?>> matchRules, List<BaseTrack> availableTracks, final BaseTrack selected) {
        // An empty list returns null before any rule runs.
        if (availableTracks.size() == 0) {
            return null;
        }

        List<BaseTrack> trackCandidates = new LinkedList<>(availableTracks);

        BaseTrack fallbackTrack = availableTracks.get(0);

        for (TrackMatchRule rule : matchRules) {
            Object selectedKey = rule.extractKey(selected);
            // A rule is skipped when the selected track has no value for its key, even if the rule
            // is required.
            if (selectedKey == null) {
                continue;
            }

            // Snapshot taken so that an optional rule that removes every candidate can be undone.
            LinkedList<BaseTrack> oldTrackCandidates = new LinkedList<>(trackCandidates);
            Iterator<BaseTrack> iter = trackCandidates.iterator();
            while (iter.hasNext()) {
                // Candidates whose key is null never equal a non-null selected key, so they are
                // removed.
                if (!selectedKey.equals(rule.extractKey(iter.next()))) {
                    iter.remove();
                }
            }

            if (trackCandidates.size() >= 1) {
                fallbackTrack = trackCandidates.get(0);
            } else if (rule.isRequired()) {
                // required rule can't match -> fail
                return null;
            } else {
                trackCandidates = oldTrackCandidates;
            }
        }

        // When every rule is skipped, this is still the first available track.
        return fallbackTrack;
    }

    /**
     * One matching criterion: the key to compare between tracks and whether failing to match any
     * track aborts the search.
     */
    interface TrackMatchRule<T extends BaseTrack, K> {
        K extractKey(T track);

        boolean isRequired();
    }
}
