package download;

// Ids carrying the 0xf000 flag encode a track group index in the high 16 bits and a track index in the low bits.
public abstract class TrackIdCodec {
    /**
     * Equals 0xf000. An id counts as flagged only when all four of these bits are set.
     */
    private static final int FLAG_CODE_ADVANCED_ID = 61440;

    private static int clearTypeFlag(int id) {
        return (~FLAG_CODE_ADVANCED_ID) & id;
    }

    private static int getHigh16(int id) {
        // This is an arithmetic shift, so a set top bit yields a negative value.
        return (id & (-65536)) >> 16;
    }

    private static int getLow16(int id) {
        return id & 0xffff;
    }

    private static boolean hasTypeFlag(int id) {
        return (id & FLAG_CODE_ADVANCED_ID) == FLAG_CODE_ADVANCED_ID;
    }

    /**
     * The flag is cleared before the split. For example, 0x0001F002 gives group 1 and track 2.
     */
    public static int getTrackGroupIndex(int id) {
        if (hasTypeFlag(id)) {
            return getHigh16(clearTypeFlag(id));
        }
        // -1 marks an id without the flag.
        return -1;
    }

    public static int getTrackIndex(int id) {
        if (hasTypeFlag(id)) {
            return getLow16(clearTypeFlag(id));
        }
        return -1;
    }
}
