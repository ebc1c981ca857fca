/*
 * Holds one onboarding message as a title paired with body text.
 */
package dk.tv2.tv2playtv.profile.onboarding

data class ProfileOnboardingMessage(
    val title: String,
    val text: String,
)
