/*
 * Holds the context application, platform, name and timestamp for a consent request.
 */
package consent.request

data class ConsentRequest(
    val contextApplication: String,
    val contextPlatform: String,
    val name: String,
    val timestamp: String
)
