/*
 * Declares a single operation that takes a MainActivity and returns nothing.
 */
package app.adobe2;

import dk.tv2.tv2playtv.main.MainActivity;

public interface MainActivityBinder {

    void bindTo(MainActivity activity);
}
