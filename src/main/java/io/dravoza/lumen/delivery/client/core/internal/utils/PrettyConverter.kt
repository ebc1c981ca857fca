/*
 * Formats byte counts with one decimal in powers of 1000, using the default locale.
 */
package io.dravoza.lumen.delivery.client.core.internal.utils

import java.util.Locale
import kotlin.math.ln
import kotlin.math.pow

object PrettyConverter {

    private const val unitSymbols = "kMGTPE"
    private const val unit = 1000.0

    fun bytesToReadableFormat(bytes: Long): String {
        val locale = Locale.getDefault()
        val dBytes = bytes.toDouble()
        if (dBytes < unit) return "$bytes B"
        // exp picks the unit; 1,500,000 bytes gives exp 2, symbol M, "1.5 MB".
        val exp = (ln(dBytes) / ln(unit)).toInt()
        return String.format(locale, "%.1f %sB", dBytes / unit.pow(exp.toDouble()), unitSymbols[exp - 1])
    }
}
