/*
 * Exposes the running device's Android API level, read from Build.VERSION.SDK_INT, through an
 * instance method.
 */
package dk.tv2.tv2playtv.splash;

import android.os.Build;

public final class BuildVersionProvider {

  public final int getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }

}
