package app.query;

/**
 * Non-final, so the value is read at run time and can be reassigned.
 */
public abstract class StringIds {
    public static int STRING_a = 2131689472;
}
