/*
 * Android thread hook whose main-thread check defers to the parent, which returns null.
 */
package io.dravoza.jericho.bridge

import android.os.Looper

class AndroidPlatformThreads : JavaPlatformThreads() {

    companion object {
        private val sMainLooper = Looper.getMainLooper()
    }

    override fun isMainThread(): Boolean? {
        return super.isMainThread()
    }

}
