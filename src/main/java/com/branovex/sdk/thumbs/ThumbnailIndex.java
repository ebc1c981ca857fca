package com.branovex.sdk.thumbs;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

/**
 * A simple thumbnails index. Each index specifies start positions on a timeline at which
 * thumbnail points should exist (e.g. by time or by index)
 * <p/>
 * Use an {@link ThumbnailIndex.Builder} to create your custom index.
 */
public class ThumbnailIndex implements Iterable<ThumbnailIndex.SteppingStrategy> {

    /**
     * This is the builder's own list, so steps added to the same builder after build() also show
     * up in this index.
     */
    private final List<SteppingStrategy> entries;
    private final long duration;

    /**
     * Private constructor.
     * @param builder the builder
     */
    private ThumbnailIndex(Builder builder) {
        entries = builder.steps;
        duration = builder.duration;
    }

    @Override
    public Iterator<SteppingStrategy> iterator() {
        return entries.iterator();
    }

    public long getDuration() {
        return duration;
    }

    /**
     * A simple builder which is able to create indexes.
     */
    public static final class Builder {

        private final List<SteppingStrategy> steps = new LinkedList<>();
        // Unset duration
        private long duration = -9223372036854775807L;

        /**
         * Creates a new empty builder.
         * <p/>
         * Empty builders are not very useful as they contain no index and hence will build empty indexes.
         */
        public Builder() {
        }

        /**
         * Creates a new builder pre-populated with existing built indexes
         * @param index the index to add to this builder.
         */
        public Builder(ThumbnailIndex index) {
            // Copies both the steps and the duration of the given index. A null index gives an
            // empty builder.
            this();
            if (index != null) {
                steps.addAll(index.entries);
                duration = index.duration;
            }
        }

        /**
         * Adds a new step.
         * @param step the step size, must be >= 1
         * @return the builder
         */
        public Builder withStep(int step) {
            if (step < 1) {
                throw new IllegalArgumentException("Step must be >= 1");
            }
            steps.add(new IndexStepper(step));
            return this;
        }

        /**
         * Adds a new time step.
         * @param time the time, must be >= 0
         * @param unit the time unit
         * @return the builder
         */
        public Builder withTime(int time, TimeUnit unit) {
            if (time < 0) {
                throw new IllegalArgumentException("Time must be >= 0");
            }
            steps.add(new TimeStepper(time, unit));
            return this;
        }

        /**
         * Builds a new index.
         */
        public ThumbnailIndex build() {
            return new ThumbnailIndex(this);
        }

        /**
         * Sets the duration of the thumbnail index.
         */
        public Builder withDuration(long duration) {
            this.duration = duration;
            return this;
        }
    }

    /**
     * Visits startIndex first, then alternates one step up, one step down, moving outward. For 5
     * entries starting at 2 the order is 2, 3, 1, 4, 0. Once one side runs out, it continues on
     * the other side only.
     */
    public static class ZigZagIterator implements Iterator<ThumbnailEntry> {

        private final List<ThumbnailEntry> entries;
        private final int end;
        private int current;

        ZigZagIterator(List<ThumbnailEntry> entries, int startIndex) {
            this.entries = entries;
            if (entries.size() > 0) {
                this.end = startIndex;
                this.current = startIndex;
            } else {
                this.end = -1;
                this.current = -1;
            }
        }


        @Override
        public boolean hasNext() {
            return current >= 0;
        }

        @Override
        public ThumbnailEntry next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            int last = current;
            // Mirrors current around end. When the mirror lands at or above end it moves one
            // further, so the next upper neighbour comes after the lower one.
            int next = (current + 2 * (end - current));
            if (next >= end) {
                next += 1;
            }

            // Past the lower bound it steps upward instead; past the upper bound it steps
            // downward.
            if (next < 0) {
                next = current + 1;
            } else if (next >= entries.size()) {
                next = current - 1;
            }

            if (next >= entries.size() || next < 0) {
                current = -1;
            } else {
                current = next;
            }
            return entries.get(last);
        }
    }

    static abstract class SteppingStrategy {

        public Iterator<ThumbnailEntry> iterator2(EntryList entryList) {
            return createIterator(entryList);
        }

        abstract protected Iterator<ThumbnailEntry> createIterator(EntryList entryList);

        protected static abstract class SteppingIterator implements Iterator<ThumbnailEntry> {

            private final EntryList entryList;
            private int index;

            /**
             * Always starts at the first entry; an empty list yields nothing.
             */
            SteppingIterator(EntryList entryList) {
                this.entryList = entryList;
                if (entryList.size() > 0) {
                   this.index = 0;
                } else {
                    this.index = -1;
                }
            }

            @Override
            public boolean hasNext() {
                return index >= 0;
            }

            /**
             * Return the next index in steps of step. This method makes sure that the
             * returned index is within bounds, or -1 if there is none.
             */
            abstract protected int nextIndex(EntryList entryList, int index);

            @Override
            public ThumbnailEntry next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                int last = index;
                // The next index is computed before returning, so hasNext already reflects the
                // following element.
                index = nextIndex(entryList, index);
                return entryList.get2(last);
            }
        }
    }

    static class TimeStepper extends SteppingStrategy {

        private final long stepMicros;

        public TimeStepper(int time, TimeUnit timeUnit) {
            this.stepMicros = timeUnit.toMicros(time);
        }

        @Override
        protected Iterator<ThumbnailEntry> createIterator(EntryList entryList) {
            return new TimeStepIterator(entryList, stepMicros);
        }

        private static class TimeStepIterator extends SteppingIterator {

            private final long stepMicros;

            public TimeStepIterator(EntryList entryList, long stepMicros) {
                super(entryList);
                this.stepMicros = stepMicros;
            }

            /**
             * Searches for the entry nearest to current start + step. Candidates at the same
             * index, or less than one step from the current start, are rejected, and the target
             * moves one more step each time. Example: starts 0 s, 4 s, 9 s with a 5 s step: from 0
             * s the target 5 s finds 4 s, which is rejected; the target 10 s finds 9 s, which is
             * accepted.
             */
            @Override
            protected int nextIndex(EntryList entryList, int index) {
                if (entryList.size() == 0 || index >= entryList.size()) {
                    return -1;
                }

                // Try to get the next entry
                final ThumbnailEntry current = entryList.get2(index);
                final long currentStartTime = current.startTime;
                long nextStartTime = currentStartTime + stepMicros;

                int result = -1;
                while (result == -1) {
                    final int candidateIndex = entryList.indexFor(nextStartTime, EntryList.NEAREST);
                    // indexFor returns -1 before the first entry, which ends the iteration here.
                    if (candidateIndex >= entryList.size() ||
                            candidateIndex < 0) {
                        break;
                    }
                    final ThumbnailEntry candidate = entryList.get2(candidateIndex);

                    // Could be invalid?
                    if (candidate == null) {
                        break;
                    }

                    // Reject all candidate entries which are too close to already existing once.
                    if (candidateIndex != index && Math.abs(candidate.startTime - currentStartTime) >= stepMicros) {
                        result = candidateIndex;
                    } else {
                        // Once the candidate is the last entry, no later target can find anything
                        // new, so the search stops and iteration ends.
                        if (candidateIndex < entryList.size() - 1) {
                            // Reject too close entries by increasing the next time (instead of using the candidate time)
                            nextStartTime += stepMicros > 0 ? stepMicros
                                    : Math.max(1, entryList.get2(candidateIndex + 1).startTime - nextStartTime);
                        } else {
                            // We cannot step forward anymore
                            break; // Break loop
                        }
                    }
                }
                return result;
            }
        }
    }

    static class IndexStepper extends SteppingStrategy {

        private final int step;

        IndexStepper(int step) {
            this.step = step;
        }

        @Override
        protected Iterator<ThumbnailEntry> createIterator(EntryList entryList) {
            return new IndexStepIterator(entryList, step);
        }

        private static class IndexStepIterator extends SteppingIterator {

            private final int step;

            public IndexStepIterator(EntryList entryList, int step) {
                super(entryList);
                this.step = step;
            }

            /**
             * Plain index stride. Step 3 over 8 entries visits 0, 3, 6.
             */
            @Override
            protected int nextIndex(EntryList entryList, int index) {
                int result = index + step;
                if (result >= entryList.size() || result < 0) {
                    result = -1;
                }
                return result;
            }
        }
    }
}
