/*
 * Resolves a Hilt entry point of the requested type from the application that owns any given
 * Context.
 */
package app.entrypoint

import android.content.Context

object EntryPointAccessor {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> get(context: Context, entryPoint: Class<T>): T {
        // Uses the application-level context, whatever kind of context the caller passed in.
        val appContext = context.applicationContext
        return dagger.hilt.EntryPoints.get(dagger.hilt.android.internal.Contexts.getApplication(appContext), entryPoint) as T
    }
}
