/*
 * Represents one timed-metadata cue of an HLS stream: either a programme marker or a marker for a
 * segment of an advert. The factory methods take raw string values, strip a leading control
 * character, parse and validate them, and log and return null on the first bad value. Instances
 * are immutable and record their stream position and wall-clock creation time. They order by
 * position, and isAfter with TypeWithinSegment.canFollow decides whether one advert cue can come
 * after another in sequence.
 */
package com.velnodex.hls;

import com.velnodex.util.Constant;

import java.util.HashMap;
import java.util.Map;

import support.Log2;
import support.ParseUtils;

public class TimedMetadata implements Comparable {

    /**
     * Marks where in an advert segment a cue sits. The key is the letter parsed from ytyp, and the
     * order value drives canFollow.
     */
    public enum TypeWithinSegment {
        END("E", 2),
        MID("M", 1),
        START("S", 0);

        /**
         * Filled once by the static block when the class initialises; fromKey returns null for any
         * key other than "E", "M" or "S".
         */
        private static final Map keyLookup = new HashMap();

        static {
            for (TypeWithinSegment t_w_s : values()) {
                keyLookup.put(t_w_s.mKey, t_w_s);
            }
        }

        private final String mKey;
        private final int mOrder;

        TypeWithinSegment(String key, int order) {
            mKey = key;
            mOrder = order;
        }

        public static TypeWithinSegment fromKey(String key) {
            return (TypeWithinSegment) keyLookup.get(key);
        }

        /**
         * A null predecessor always allows following. Otherwise this must sit later in the order,
         * or both are MID; a cue never follows an equal START or END.
         */
        public boolean canFollow(TypeWithinSegment other) {
            if (other == null) {
                return true ;
            }
            // For example, MID after START gives 1 - 0 = 1, true; END after MID gives 2 - 1 = 1,
            // true; START after END gives 0 - 2 = -2, false.
            int cmp = mOrder - other.mOrder;
            return (cmp > 0 || (this == MID && cmp == 0));
        }
    }

    /**
     * Chooses which field group is meaningful: programme for programme cues; identifier, segment
     * fields and duration for advert cues. The unused group is null or zero.
     */
    private final boolean isAdvert;
    private final String identifier;
    private final double duration;
    private final String programme;
    private final int segmentCount;
    private final int segmentIndex;
    private final double position;
    /**
     * Wall-clock time at construction; equals and hashCode leave it out.
     */
    private final long timeMillis;
    private final TypeWithinSegment segmentType;

    /**
     * Create a programme type of metadata.
     *
     * @param programme the name of the programme
     */
    public TimedMetadata(String programme, double position) {
        this.isAdvert = false;
        this.identifier  = null;
        this.duration = 0;
        this.programme = stripControlPrefix(programme);
        this.segmentCount = 0;
        this.segmentIndex = 0;
        this.position = position;
        this.timeMillis = System.currentTimeMillis();
        this.segmentType = null;
        Log2.log(32, Constant.callerLocation(), toString());
    }

    /**
     * Create an advert type of metadata.
     *
     * @param identifier the vast advert identifier.
     * @param segmentIndex the vast advert segment index
     * @param segmentCount the vast segment count
     * @param  segmentType the type within segment
     * @param duration the partial duration of this segment.
     * @param position from start of stream.
     */
    public TimedMetadata(String identifier, int segmentIndex, int segmentCount, TypeWithinSegment segmentType, double duration, double position) {
        this.isAdvert = true;
        this.identifier = stripControlPrefix(identifier);
        this.duration = duration;
        this.programme = null;
        this.segmentCount = segmentCount;
        this.segmentIndex = segmentIndex;
        this.position = position;
        this.timeMillis = System.currentTimeMillis();
        this.segmentType = segmentType;
        Log2.log(32, Constant.callerLocation(), toString());
    }

    /**
     * Returns null after logging when yprg is null; the float position is widened to double.
     */
    public static TimedMetadata createProgramme(String yprg, float position) {
        TimedMetadata tm = null;
        if (yprg == null) {
            Log2.warn(Constant.callerLocation(), "yprg is null");
        } else {
            tm = new TimedMetadata(yprg, position);
        }
        return tm;
    }

    public static TimedMetadata createAdvert(String ymid, String yseq, String ytyp, String ydur) {
        // Same as createAdvertWithOffset with an offset of 0, so the position equals the parsed
        // duration.
        return createAdvertWithOffset(ymid, yseq, ytyp, ydur, 0);
    }

    public static TimedMetadata createAdvertWithOffset(String ymid, String yseq, String ytyp, String ydur, float offset) {
        TimedMetadata tm = null;

        // Inputs are checked in this order, and only the first null one is logged.
        if (ymid == null) {
            Log2.warn(Constant.callerLocation(), "ymid is null");
        } else if (yseq == null) {
            Log2.warn(Constant.callerLocation(), "yseq is null");
        } else if (ytyp == null) {
            Log2.warn(Constant.callerLocation(), "ytyp is null");
        } else if (ydur == null) {
            Log2.warn(Constant.callerLocation(), "ydur is null");
        } else {
            TypeWithinSegment typeWithinSegment = TypeWithinSegment.fromKey(stripControlPrefix(ytyp));
            if (typeWithinSegment == null) {
                Log2.warn(Constant.callerLocation(), "Failed to interpret ytyp");
            } else {
                // yseq must split into exactly two parts: "2:5" gives index 2 and count 5, while
                // "2" or "2:5:1" is rejected.
                final String[] indices = stripControlPrefix(yseq).split(":");
                if (indices.length != 2) {
                    Log2.warn(Constant.callerLocation(), "Failed to interpret yseq");
                } else {
                    // A non-numeric part becomes Integer.MAX_VALUE and does not reject the cue.
                    int index = parseIntOrDefault(indices[0], Integer.MAX_VALUE);
                    int count = parseIntOrDefault(indices[1], Integer.MAX_VALUE);
                    Float duration = ParseUtils.parseFloat(stripControlPrefix(ydur));
                    // An unparsable duration becomes Float.MAX_VALUE.
                    if (duration == null) {
                        duration = Float.MAX_VALUE;
                    }
                    // Offset only applies to vast adverts with a valid duration
                    final float vastOffset = (duration == Float.MAX_VALUE)? duration : offset + duration;
                    // For example, duration 15 and offset 30 give position 45. A Float.MAX_VALUE
                    // duration keeps the position at Float.MAX_VALUE and the offset is ignored.
                    tm = new TimedMetadata(ymid, index, count, typeWithinSegment, duration, vastOffset);
                }
            }
        }
        return tm;
    }

    /**
     * Removes only one leading character whose code is 3; null and empty strings are returned
     * unchanged.
     */
    private static String stripControlPrefix(String s) {
        String value = s;
        if (value != null && value.length() > 0) {
            if (value.charAt(0) == 3) {
                value = value.substring(1);
            }
        }
        return value;
    }

    /**
     * Any failure, including a null string, returns def.
     */
    private static Integer parseIntOrDefault(String s, Integer def) {
        try {
            return Integer.valueOf(s);
        } catch (Throwable th) {
            return def;
        }
    }

    /**
     * Compare two TimedMetaData instances by position in the stream.
     *
     * @return a negative integer, zero, or a positive integer as this
     *         object's position is less than, equal to, or greater than
     *         the object's position represented by the TimedMetadata.
     */
    public int compareByPosition(TimedMetadata other) {
        // Only position is compared, so two unequal cues at the same position still compare as 0.
        return Double.compare(this.position, other.position);

    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for anything that is not a TimedMetadata.
        return compareByPosition((TimedMetadata)o);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares every field except timeMillis. Doubles are compared by bit pattern, as
        // Double.equals does, so 0.0 and -0.0 differ and NaN matches NaN.
        boolean match = false;

        if (obj != null) {
            if (this == obj) {
                match = true;
            } else if (getClass() == obj.getClass()) {
                TimedMetadata o = (TimedMetadata)obj;
                if (this.isAdvert == o.isAdvert) {
                    if (this.identifier == null) {
                        if (o.identifier != null) {
                            return false;
                        }
                    } else if (!this.identifier.equals(o.identifier)) {
                        return false;
                    }

                    if (Double.doubleToLongBits(this.duration) == Double.doubleToLongBits(o.duration)) {
                        if (this.programme == null) {
                            if (o.programme != null) {
                                return false;
                            }
                        } else if (!this.programme.equals(o.programme)) {
                            return false;
                        }

                        if (this.segmentCount == o.segmentCount && this.segmentIndex == o.segmentIndex) {
                            if (Double.doubleToLongBits(this.position) == Double.doubleToLongBits(o.position) && this.segmentType == o.segmentType) {
                                match = true;
                            }
                        }
                    }
                }
            }
        }

        return match;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals, in the usual 31-multiplier pattern, and must change
        // with it. 1231 and 1237 are the Boolean.hashCode values.
        int result = 1;
        int result2 = 31 * result + (this.isAdvert ? 1231 : 1237);
        result2 = 31 * result2 + (this.identifier == null ? 0 : this.identifier.hashCode());
        long temp = Double.doubleToLongBits(this.duration);
        result2 = 31 * result2 + (int)(temp ^ temp >>> 32);
        result2 = 31 * result2 + (this.programme == null ? 0 : this.programme.hashCode());
        result2 = 31 * result2 + this.segmentCount;
        result2 = 31 * result2 + this.segmentIndex;
        temp = Double.doubleToLongBits(this.position);
        result2 = 31 * result2 + (int)(temp ^ temp >>> 32);
        result2 = 31 * result2 + (this.segmentType == null ? 0 : this.segmentType.hashCode());
        return result2;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public double getDuration() {
        return this.duration;
    }

    public long getTimeMillis() {
        return this.timeMillis;
    }

    public TypeWithinSegment getSegmentType() {
        return this.segmentType;
    }

    public boolean isAdvert() {
        return this.isAdvert;
    }

    public boolean isSameSegment(TimedMetadata other) {
        boolean same = false;
        // Dereferences this.identifier, so it expects an advert cue. Two MID cues are never the
        // same segment, while matching START or END cues are.
        if (other != null && this.identifier.equals(other.identifier) && this.segmentIndex == other.segmentIndex && this.segmentType == other.segmentType && this.segmentType != TypeWithinSegment.MID) {
            same = true;
        }

        return same;
    }

    public boolean isFirstSegment() {
        // True only for the START cue of segment index 1, as yseq "1:n" with ytyp "S".
        return this.segmentType == TypeWithinSegment.START && this.segmentIndex == 1;
    }

    public String toString() {
        StringBuilder toString = new StringBuilder();
        String sPosn = String.format("%.1f", this.position);
        if (this.isAdvert()) {
            toString.append("AdvertMetadata [ @");
            toString.append(sPosn);
            toString.append(" / ");
            toString.append(this.identifier);
            toString.append(" / ");
            toString.append(this.segmentIndex);
            toString.append(":");
            toString.append(this.segmentCount);
            toString.append(" / ");
            toString.append(this.segmentType);
            toString.append(":");
            toString.append(String.format("%.1f", this.duration));
            toString.append(" ]");
        } else {
            toString.append("ProgrammeMetadata [ @");
            toString.append(sPosn);
            toString.append(" / ");
            toString.append(this.programme);
            toString.append(" ]");
        }

        return toString.toString();
    }

    /**
     * Check if this segment follows another segment in the stream.
     *
     * @param other TimedMetadata segment to check
     * @return true if this segment follows the other segment in the stream,
     *        otherwise false.
     */
    public boolean isAfter(TimedMetadata other) {
        boolean follows = false ;

        // For example, B 1:2 START after A 2:3 END differs by identifier and is the first segment,
        // so true. MID after START at the same id and index defers to canFollow, so true. Index 1
        // after index 2 of the same id is false.
        if (other == null) {
            follows = true ;
        } else if (!this.identifier.equals(other.identifier)) {
            follows = this.isFirstSegment() ;
        } else if (this.segmentIndex - other.segmentIndex == 0) {
            follows = this.segmentType.canFollow(other.segmentType) ;
        } else {
            follows = this.segmentIndex - other.segmentIndex > 0 ;
        }

        return follows ;
    }

    public boolean isFinalSegment() {
        // True for the END cue of the last segment, for example yseq "3:3" with ytyp "E".
        return segmentType == TypeWithinSegment.END && isLastSegment();
    }

    public boolean isLastSegment() {
        // True when index equals count, as in "3:3"; two non-numeric parts also match, since both
        // default to Integer.MAX_VALUE.
        return segmentIndex == segmentCount;
    }
}
