/*
 * Opens a classpath resource as a stream, or returns null when the resource cannot be found.
 */
package app.resources

import java.io.InputStream

class ResourceLoader {
    fun openResource(path: String): InputStream? {
        val classLoader = ResourceLoader::class.java.classLoader
            ?: return ClassLoader.getSystemResourceAsStream(path)
        return classLoader.getResource(path)?.run {
            openConnection().apply {
                // Turning caches off makes each call open its own connection rather than reuse a
                // cached one.
                useCaches = false
            }.getInputStream()
        }
    }
}
