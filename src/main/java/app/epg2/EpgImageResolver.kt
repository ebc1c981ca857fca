/*
 * Turns a programme title into a fixed image URL by looking it up in a hard-coded table. Nothing
 * is fetched, cached or stored, so each call depends only on its argument.
 */
package app.epg2

// Maps known programme titles to their EPG images; unknown titles give an empty URL.
object EpgImageResolver {
    /**
     * The result is never null, so callers check for an empty string to learn that a title has no
     * image.
     */
    fun getImageUrl(title: String): String {
        // The when compares strings by equality, so a match must be exact and case-sensitive.
        // "Nyhederne" gives nyhederne.jpg, while "nyhederne", "Nyhederne " with a trailing space,
        // or a longer title containing it all reach the else branch.
        return when (title) {
            "News nyhederne" -> "https://static.example/epg/news-nyhederne.jpg"
            "NEWS & Co." -> "https://static.example/epg/news-og-co.jpg"
            "Nyhederne" -> "https://static.example/epg/nyhederne.jpg"
            "Nyhederne og Vejret" -> "https://static.example/epg/nyhederne-sporten-vejret.jpg"
            "Nyhederne og Sporten" -> "https://static.example/epg/nyhederne-sporten.jpg"
            "19 Nyhederne" -> "https://static.example/epg/19-nyhederne.jpg"
            "18 Nyhederne" -> "https://static.example/epg/18-nyhederne.jpg"
            "Nyheder, sport, vejr" -> "https://static.example/epg/nyheder-sport-vejr.jpg"
            "12 Nyheder med business og vejr" -> "https://static.example/epg/12-nyhederne.jpg"
            "News Night" -> "https://static.example/epg/news-night.jpg"
            "Regionale nyheder" -> "https://static.example/epg/regionale-nyheder.jpg"
            "Nyhederne, Sporten og Vejret" -> "https://static.example/epg/nyhederne-sporten-vejret.jpg"
            "Besserwisserne" -> "https://static.example/epg/besserwisserne.jpg"
            "22NEWS" -> "https://static.example/epg/22news.jpg"
            "Go' morgen Danmark" -> "https://static.example/epg/go-morgen-dk.jpg"
            "Go' aften LIVE" -> "https://static.example/epg/go-aften-live.jpg"
            "21:30 Nyhederne" -> "https://static.example/epg/2130-nyhederne.jpg"
            "Regionalprogram" -> "https://static.example/epg/regionalprogram.jpg"
            "Tirsdagsanalysen" -> "https://static.example/epg/tirsdagsanalysen.jpg"
            "Morgennyhederne på NEWS" -> "https://static.example/epg/morgennyhederne.jpg"
            "Ugens Corona-tal" -> "https://static.example/epg/ugens-corona.jpg"
            else -> {
                ""
            }
        }
    }
}
