/*
 * Loads a named native library through ReLinker and logs the outcome. Both linkTo forms first log
 * the app's native library directory and ignore any error from that step, then load the library.
 * The callback form reports the result through success or failure lambdas, and the other form
 * returns it as a Boolean. Each log line is built only when SRLogger.shouldLog allows its level,
 * and it is written to the sink under the "[SR-KT]" tag.
 */
package io.dravoza.lumen.delivery.client.core.internal

import android.content.Context
import android.content.pm.PackageManager

import com.getkeepsafe.relinker.ReLinker

import io.dravoza.lumen.delivery.client.core.LumenLogLevel
import io.dravoza.lumen.delivery.client.core.internal.utils.LogScope
import io.dravoza.lumen.delivery.client.core.internal.utils.SRLogger

object SRLinker {

    private const val TAG = "DNADLLBinder"

    fun linkTo(context: Context, libName: String, success: () -> Unit, failure: (Throwable) -> Unit) {
        // Any exception from the directory lookup is swallowed here, so a failed lookup never
        // prevents the load.
        kotlin.runCatching {
            logLibDir(context)
        }
        // Passes the application context, so no Activity context reaches ReLinker.
        ReLinker.loadLibrary(context.applicationContext, libName, object: ReLinker.LoadListener {
            override fun success() {
                val level = LumenLogLevel.INFO
                if (SRLogger.shouldLog(level)) {
                    val s = SRLogger.logBuilder.makeFullLog(level, "[$TAG] Load shared lib $libName SUCCESS", null, emptyArray<LogScope>())
                    SRLogger.sink.write(level, "[SR-KT]", s)
                }
                success.invoke()
            }

            override fun failure(t: Throwable) {
                val level = LumenLogLevel.ERROR
                if (SRLogger.shouldLog(level)) {
                    val s = SRLogger.logBuilder.makeFullLog(level, "[$TAG] Load shared lib $libName FAILED -> ${t.message}", null, emptyArray<LogScope>())
                    SRLogger.sink.write(level, "[SR-KT]", s)
                }
                // The stack trace is printed whatever the log level, and then the caller's failure
                // lambda receives the same Throwable.
                t.printStackTrace()
                failure.invoke(t)
            }
        })
    }

    /**
     * getApplicationInfo can throw NameNotFoundException, and both linkTo overloads wrap this call
     * in runCatching.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun logLibDir(context: Context) {
        val applicationContext = context.applicationContext
        val pm = applicationContext.packageManager
        val applicationInfo = pm.getApplicationInfo(
            applicationContext.packageName,
            PackageManager.GET_SHARED_LIBRARY_FILES
        )
        val level = LumenLogLevel.INFO
        if (SRLogger.shouldLog(level)) {
            val s = SRLogger.logBuilder.makeFullLog(level, "[$TAG] native library dir ${applicationInfo.nativeLibraryDir}", null, emptyArray<LogScope>())
            SRLogger.sink.write(level, "[SR-KT]", s)
        }
    }

    /**
     * Blocking form: returns true when ReLinker.loadLibrary completes without throwing, false on
     * any Throwable, logging either way.
     */
    fun linkTo(context: Context, libName: String): Boolean {
        kotlin.runCatching {
            logLibDir(context)
        }
        return runCatching {
            // Unlike the callback form, this passes the given context to ReLinker unchanged rather
            // than its applicationContext.
            ReLinker.loadLibrary(context, libName)
        }.fold({
            val level = LumenLogLevel.INFO
            if (SRLogger.shouldLog(level)) {
                val s = SRLogger.logBuilder.makeFullLog(level, "[$TAG] Load shared lib $libName SUCCESS", null, emptyArray<LogScope>())
                SRLogger.sink.write(level, "[SR-KT]", s)
            }
            true
        }, { t: Throwable ->
            val level = LumenLogLevel.ERROR
            if (SRLogger.shouldLog(level)) {
                val s = SRLogger.logBuilder.makeFullLog(level, "[$TAG] Load shared lib $libName FAILED -> ${t.message}", null, emptyArray<LogScope>())
                SRLogger.sink.write(level, "[SR-KT]", s)
            }
            t.printStackTrace()
            false
        })

    }
}
