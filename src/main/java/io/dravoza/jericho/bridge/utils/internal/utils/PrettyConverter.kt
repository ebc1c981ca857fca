/*
 * Formats byte counts with 1000-based SI prefixes.
 */
package io.dravoza.jericho.bridge.utils.internal.utils

import java.util.Locale
import kotlin.math.ln
import kotlin.math.pow

object PrettyConverter {
    private const val unit = 1000.0
    private const val unitPrefixes = "kMGTPE"

    fun bytesToReadableFormat(bytes: Long): String {
        val locale = Locale.getDefault()
        val b = bytes.toDouble()
        if(b < unit)
            return "$bytes B"

        // 1,500,000 bytes: log base 1000 ≈ 2.06, exp 2, prefix M, giving "1.5 MB".
        val exp = (ln(b)/ln(unit)).toInt()
        return String.format(locale, "%.1f %sB", b/unit.pow(exp), unitPrefixes[exp-1])
    }
}
