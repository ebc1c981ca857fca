/*
 * Pulls the image URL, width and height out of the first img tag in an HTML snippet. Quotes are
 * stripped, the tag body is cut out and made to end with a space, then each attribute is read up
 * to the next space; width and height fall back to 800 and 450 when missing or not all digits.
 */
package app.ads

class AdImageHtmlParser {

    fun parseAdImage(htmlString: String): PauseAdImageEntry {
        val html = htmlString
            .replace("\"", "")
            .substringBetween(start = "<img", end = ">")
            .let {
                // A self-closing tag such as <img src=a.png/> becomes " src=a.png " so the last
                // attribute also ends at a space.
                if (it.trimEnd().endsWith("/")) {
                    it.replaceRange(it.lastIndexOf("/"), it.length, " ")
                } else {
                    "$it "
                }
            }
        val adUrl = html.substringBetween(start = "src=", end = " ")

        val width = html.substringBetween(start = "width=", end = " ")
            .parseIntOrDefault(default = 800)

        val height = html.substringBetween(start = "height=", end = " ")
            .parseIntOrDefault(default = 450)

        return PauseAdImageEntry(adUrl, width, height)
    }

    private fun String.parseIntOrDefault(default: Int) =
        if (isNotBlank() && chars().allMatch { Character.isDigit(it) })
            toInt()
        else
            default

    // Text between the first [start] and the following [end], or "" when either is missing.
    private fun CharSequence.substringBetween(start: String, end: String): String {
        val startIndex = indexOf(start)
        val endIndex = indexOf(string = end, startIndex = startIndex)

        return if (startIndex == -1 || endIndex == -1)
            ""
        else
            subSequence(startIndex + start.length, endIndex).toString()
    }
}
