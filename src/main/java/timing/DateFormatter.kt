package timing

/**
 * Formats a time in epoch milliseconds as a date string.
 */
interface DateFormatter {
    fun format(dateMillis: Long): String
}
