/*
 * Exposes three integer resource identifiers as static fields.
 */
package resources;

// Android resource ids.
public abstract class ResourceIds {
    public static int resourceIdOne = 2131362186;
    public static int resourceIdThree = 2131362801;
    public static int resourceIdTwo = 2131362652;
}
