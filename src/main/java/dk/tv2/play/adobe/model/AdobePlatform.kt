/*
 * Maps each platform kind to the fixed text string reported for it.
 */
package dk.tv2.play.adobe.model

enum class AdobePlatform(val value: String) {
    MOBILE("android app"),
    TV("android tv"),
}
