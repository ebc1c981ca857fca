package dk.tv2.android.login.consent

/**
 * Request body data type for acceptance of consent
 */
data class AcceptRequest(
    val id: Int,
    val conditionType: String,
    val consentText: String,
    val action: String,
    val contextApplication: String,
    val contextPlatform: String = "android"
)
