/*
 * Standalone helpers for org.json navigation and mutation, HTML-to-Spanned conversion across SDK
 * levels, line reading from files and process output, and rounded percentages; several JSON
 * helpers mutate their receiver in place.
 */
package io.dravoza.jericho.bridge.utils.internal.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.text.Html
import android.text.Spanned
import java.io.RandomAccessFile
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONArray
import org.json.JSONObject

internal inline fun JSONArray.first(): Any = get(0)

internal fun String.fromHtmlSR(): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT) else @Suppress("DEPRECATION") Html.fromHtml(this)

/**
 * Walks names as a path, inserting missing levels: "a","b" on {} yields {"a":{"b":{}}} and returns
 * the inner object; a non-object value under a name is replaced.
 */
internal fun JSONObject.getOrInsertJSONObject(vararg names: String): JSONObject = names.fold(this) { it, n -> it.optJSONObject(n) ?: JSONObject().also { j -> it.put(n, j) } }

internal fun JSONObject.increment(key: String, amount: Long = 1): JSONObject = put(key, optLong(key) + amount)

/**
 * block runs on the nested object, but the outer receiver is returned for chaining.
 */
internal fun JSONObject.insert(names: Array<String>, block: JSONObject.() -> Unit): JSONObject = getOrInsertJSONObject(*names).let(block).let { this }

internal val JSONArray.isNotEmpty get(): Boolean = length() > 0

/**
 * Every iteration seeks back to offset 0; the iterator reads one line ahead so hasNext can tell
 * whether another exists.
 */
internal fun RandomAccessFile.lineSequence(): Sequence<String> = Sequence {
    seek(0)
    object : Iterator<String> {
        var nextLine: String? = readLine()

        override fun hasNext(): Boolean = nextLine != null

        override fun next(): String = nextLine.also { nextLine = readLine() }!!
    }
}

internal fun JSONObject.merge(other: JSONObject?): JSONObject {
    other?.apply {
        keys().forEach { k -> this@merge.putOpt(k, get(k)) }
    }

    return this
}

internal fun JSONObject.node(name: String, block: JSONObject.() -> Unit): JSONObject {
    val o = JSONObject()
    o.block()
    return put(name, o)
}

internal fun Context.packageInfo(): PackageInfo = packageManager.getPackageInfo(packageName, 0)

private val ONE_HUNDRED = BigDecimal.valueOf(100)

/**
 * Part 1 of total 3 gives 0.3333… × 100, rounded half-up to 33.33.
 */
internal fun percentageOf(part: Long, total: Long): Double {
    if (total == 0L) {
        return Double.NaN
    }
    val partDec = part.toBigDecimal()
    val totalDec = total.toBigDecimal()
    return partDec.divide(totalDec, MathContext.DECIMAL64).multiply(ONE_HUNDRED).setScale(2, RoundingMode.HALF_UP).toDouble()
}

internal fun <T> AtomicReference<T>.setAndGet(value: T): T {
    this.set(value)
    return value
}

/**
 * Infinite: callers must bound it, e.g. with take.
 */
internal inline fun Long.toFixSequence(): Sequence<Long> = generateSequence { this }

/**
 * The reader closes when block returns, so the sequence must be consumed inside block; the process
 * is destroyed even if block throws.
 */
internal inline fun <T> Process.useLines(crossinline block: Sequence<String>.() -> T): T {
    try {
        return inputStream.bufferedReader().useLines { block(it) }
    } finally {
        destroy()
    }
}
