package util;

/** Helpers for walking an exception's cause chain. */
public final class Throwables {
    private Throwables() {
    }

    /**
     * Returns the first throwable in the cause chain of {@code throwable} (itself included) that is
     * an instance of {@code type}, or null when there is none.
     */
    public static <T extends Throwable> T findCause(Throwable throwable, Class<T> type) {
        Throwable current = throwable;
        while (current != null) {
            if (type.isInstance(current)) {
                return type.cast(current);
            }
            if (current.getCause() == current) {
                return null;
            }
            current = current.getCause();
        }
        return null;
    }
}
