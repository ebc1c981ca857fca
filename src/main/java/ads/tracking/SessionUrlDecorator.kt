/*
 * Adds a short session id as the sid query parameter when a feature flag is on. The id lives in
 * instance state and is reused for six hours after it was created, then replaced, so all calls on
 * one instance share it.
 */
package ads.tracking

import android.net.Uri
import app.features2.SidAdParamFlag
import java.util.UUID
import kotlin.time.Duration.Companion.hours

class SessionUrlDecorator(
    private val isSidAdParamFlagEnabled: SidAdParamFlag
) {

    private var sessionId: String? = null
    private var sessionStartTime: Long = 0L

    private fun generateSessionId(): String {
        // Keeps the first 8 characters of the UUID string, which is its leading hex group.
        return UUID.randomUUID().toString().take(SESSION_ID_LENGTH)

    }

    private fun getSessionId(): String {
        // A new id is made on first use or once the timeout has passed. Resetting the start time
        // here makes the new id last another six hours.
        if (sessionId == null || !isSessionValid()) {
            sessionId = generateSessionId()
            sessionStartTime = System.currentTimeMillis()
        }
        return sessionId!!
    }

    private fun isSessionValid(): Boolean {
        return System.currentTimeMillis() - sessionStartTime < SESSION_TIMEOUT.inWholeMilliseconds
    }

    fun decorate(url: String): String {
        return if (isSidAdParamFlagEnabled.isSidAdParamEnabled()) {
            val sid = getSessionId()
            return Uri.parse(url).buildUpon()
                .appendQueryParameter("sid", sid)
                .build().toString()
        } else {
            url
        }
    }

    companion object {
        private val SESSION_TIMEOUT = 6.hours
        const val SESSION_ID_LENGTH = 8
    }
}
