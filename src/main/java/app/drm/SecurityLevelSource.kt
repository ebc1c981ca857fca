/*
 * Exposes the name of a DRM security level as text.
 */
package app.drm

interface SecurityLevelSource {
    fun levelName(): String
}
