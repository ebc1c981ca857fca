/*
 * Chooses a morning, evening or day greeting from the current hour and fills in the profile name.
 */
package dk.tv2.tv2playtv.profile.welcome

import android.content.res.Resources
import strings.R
import app.time.ContinueWatchingState
import javax.inject.Inject

class WelcomeTextFormatter @Inject constructor(
    private val resources: Resources,
    private val timeProvider: ContinueWatchingState
) {

    fun formatWelcomeText(profileName: String): String {
        val hour = timeProvider.now().hour
        // Hours 5–9 give morning and 18–23 give evening. Everything else, meaning 0–4 and 10–17,
        // gives day. For example, hour 9 gives morning and hour 10 gives day.
        return when {
            hour in 5..9 -> resources.getString(R.string.welcome_text_morning, profileName)
            hour in 18..23 -> resources.getString(R.string.welcome_text_evening, profileName)
            else -> resources.getString(R.string.welcome_text_day, profileName)
        }
    }
}
