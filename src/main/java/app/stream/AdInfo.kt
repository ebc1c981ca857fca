package app.stream

/**
 * A stream the player can be handed: every kind (video, ad request, radio) names its url.
 */
interface AdInfo {
    val url: String
}
