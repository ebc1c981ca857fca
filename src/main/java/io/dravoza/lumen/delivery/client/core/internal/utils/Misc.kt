/*
 * Helpers that run an external command and read its output lines, cast system services, read a
 * random-access file line by line from its start, fetch the app's own package info, and compute a
 * two-decimal percentage.
 */
package io.dravoza.lumen.delivery.client.core.internal.utils

import android.content.Context
import android.content.pm.PackageInfo

import java.io.IOException
import java.io.RandomAccessFile
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.util.concurrent.atomic.AtomicReference

@Throws(IOException::class)
internal fun <T> execute(commands: Array<String>, block: (Sequence<String>) -> T): T {
    // Output is read through useLines, so the process is destroyed even when block throws.
    return Runtime.getRuntime().exec(commands).useLines(block)
}

/**
 * block must consume the sequence before returning, because the reader is closed and the process
 * destroyed right afterwards.
 */
internal fun <T> Process.useLines(block: (Sequence<String>) -> T): T {
    try {
        return inputStream.bufferedReader().use { reader ->
            val sequence = reader.lineSequence()
            block(sequence)
        }
    } finally {
        destroy()
    }
}

internal fun <T> getAndroidService(ctx: Context, serviceName: String): T {
    // The cast is unchecked, so a wrong T fails with ClassCastException where the caller uses the
    // value.
    @Suppress("UNCHECKED_CAST")
    return ctx.getSystemService(serviceName) as T
}

/** Lines of this file, read from its start each time a new iterator is created. */
internal fun RandomAccessFile.lineSequence(): Sequence<String> = object : Sequence<String> {
    override fun iterator(): Iterator<String> = object : Iterator<String> {
        var nextLine: String?

        init {
            // Each iterator moves the file's single pointer, so iterators of one file must not be
            // interleaved.
            this@lineSequence.seek(0)
            nextLine = this@lineSequence.readLine()
        }

        override fun hasNext(): Boolean = nextLine != null

        override fun next(): String {
            val line = nextLine
            nextLine = this@lineSequence.readLine()
            // readLine gives null at end of file, so calling next after hasNext is false throws
            // here.
            return line!!
        }
    }
}

internal fun Context.packageInfo(): PackageInfo =
    packageManager.getPackageInfo(packageName, 0)

internal fun Long.toFixSequence(): Sequence<Long> {
    // The sequence never ends, so callers must bound it, for example with take.
    return generateSequence { this }
}

/** Percentage of [p1] relative to [p2], rounded to two decimals. */
internal fun percentageOf(p1: Long, p2: Long): Double {
    // A zero total yields NaN instead of a division error.
    if (p2 == 0L) return Double.NaN
    // For example, 1 of 3 divides to 0.3333333333333333, multiplies to 33.33333333333333 and
    // rounds to 33.33.
    return p1.toBigDecimal()
        .divide(p2.toBigDecimal(), MathContext.DECIMAL64)
        .multiply(ONE_HUNDRED)
        .setScale(2, RoundingMode.HALF_UP)
        .toDouble()
}

private val ONE_HUNDRED = 100.toBigDecimal()

/** Sets the new provided [value] to this atomic reference and simultaneously returns this value. */
internal fun <T> AtomicReference<T>.setAndGet(value: T): T {
    set(value)
    return value
}
