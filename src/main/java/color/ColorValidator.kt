/*
 * Checks only that text starts with '#' and is seven characters long.
 */
package color

object ColorValidator {

    fun isHexColor(text: String): Boolean =
        text.isNotEmpty() && text[0] == '#' && text.length == 7
}
