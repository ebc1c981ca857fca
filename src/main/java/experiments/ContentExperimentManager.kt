/*
 * getInstance lazily builds one manager from the application context and returns that same one to
 * every later caller, while initialize only records that it was called.
 */
package experiments

import android.content.Context

/**
 * Process-wide holder for content experiments; the player set-up starts it once.
 */
class ContentExperimentManager private constructor(private val context: Context) {

    private var initialized = false

    fun initialize() {
        initialized = true
    }

    companion object {
        /**
         * Volatile makes an instance published inside the lock visible to threads that read it
         * outside the lock.
         */
        @Volatile
        private var instance: ContentExperimentManager? = null

        @JvmStatic
        fun getInstance(context: Context): ContentExperimentManager =
            instance ?: synchronized(this) {
                // The second null check stops two threads that both missed the first from each
                // building a manager.
                instance ?: ContentExperimentManager(context.applicationContext).also { instance = it }
            }
    }
}
