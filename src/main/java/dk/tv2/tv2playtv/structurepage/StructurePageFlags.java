/*
 * Reports the structure page as enabled, because isEnabled returns true unconditionally.
 */
package dk.tv2.tv2playtv.structurepage;

public abstract class StructurePageFlags {

    public static boolean isEnabled(){
        return true;
    }

}
