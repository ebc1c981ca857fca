/*
 * Abstract subclass of Application that adds no members of its own.
 */
package dk.tv2.tv2playtv;

import android.app.Application;

public abstract class BaseApplication extends Application {
}
