/*
 * Reads a string path's file text, or checks it against ContentProviderPages path prefixes.
 */
package app.lanmevel

import app.query.ContentProviderPages
import java.io.File

fun String.readFileText(): String =
    File(this).readText()

fun String.containsAnyBlockedPart(): Boolean =
    ContentProviderPages.INSTANCE.contentPaths.any { startsWith(it) }
