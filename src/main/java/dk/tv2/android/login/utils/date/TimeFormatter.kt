/*
 * Reformats ISO-8601 timestamps that carry an offset, with or without milliseconds, into
 * Danish-locale date strings. It returns an empty string when no input pattern parses.
 */
package dk.tv2.android.login.utils.date

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object TimeFormatter {

    /**
     * Two-digit year, so only the last two digits of the year are shown.
     */
    private const val OUTPUT_FORMAT = "yy-MM-dd"
    private const val LONG_OUTPUT_FORMAT = "d. MMM yyyy"

    private val INPUT_FORMATS = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX"
    )

    fun format(time: String, outputFormat: String = OUTPUT_FORMAT): String {
        val outputFormatter = SimpleDateFormat(outputFormat, Locale("da"))
        // Patterns are tried in order. The first one that parses returns straight out of format,
        // while a ParseException moves on to the next pattern.
        INPUT_FORMATS.forEach { inputFormat ->
            try {
                return SimpleDateFormat(inputFormat, Locale.getDefault()).parse(time)?.let {
                    return outputFormatter.format(it)
                } ?: ""
            } catch (pe: ParseException) {
                // ignore the exception
            }
        }
        return ""
    }

    fun formatLongDate(time: String): String {
        return format(time, LONG_OUTPUT_FORMAT)
    }
}
