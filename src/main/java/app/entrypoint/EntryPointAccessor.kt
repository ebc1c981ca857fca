package app.entrypoint

import android.content.Context

object EntryPointAccessor {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> get(context: Context, entryPoint: Class<T>): T {
        // Always resolves through the application context, whatever context the caller passes.
        val appContext = context.applicationContext
        return z5.a_2.a(D5.a_2.a(appContext), entryPoint) as T
    }
}
