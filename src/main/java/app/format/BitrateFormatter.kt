/*
 * Formats counts as readable strings: bit rates and byte sizes divide by 1024 until the value is
 * below 1024 and take the matching prefix, while formatKbps divides by 1000 and truncates.
 */
package app.format

import javax.inject.Inject

class BitrateFormatter @Inject constructor() {
    private fun scaleToPrefix(value: Long): Pair<String, Double> {
        val prefixes = listOf("", "K", "M", "G", "T", "P", "E")
        var scaled = value.toDouble()
        var exponent = 0
        // E.g. 1536 divides once to 1.5 with prefix K, giving 1.50 Kbps; values under 1024,
        // including negatives, keep an empty prefix and are printed unscaled.
        while (scaled >= 1024.0) {
            scaled /= 1024.0
            exponent += 1
        }
        val prefix = prefixes.getOrNull(exponent) ?: ""
        return prefix to scaled
    }

    fun formatKbps(bitsPerSecond: Int): String = "${bitsPerSecond / 1000} kbps"

    fun formatBitrate(bitsPerSecond: Long): String {
        val (prefix, value) = scaleToPrefix(bitsPerSecond)
        return if (prefix.isEmpty()) {
            "$bitsPerSecond bps"
        } else {
            "%.2f ${prefix}bps".format(value)
        }
    }

    fun formatBytes(bytes: Long): String {
        val (prefix, value) = scaleToPrefix(bytes)
        return if (prefix.isEmpty()) {
            "$bytes B"
        } else {
            "%.2f ${prefix}B".format(value)
        }
    }
}
