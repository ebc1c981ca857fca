package app.graphics.path

/**
 * Loads the native path library when this class is initialized.
 */
internal abstract class PathNative {

    /**
     * This runs once, when the companion is first initialized. A missing library throws
     * UnsatisfiedLinkError at that point.
     */
    private companion object {
        // Initialize this Native class as a static initializer.
        init {
            System.loadLibrary("androidx.graphics.path")
        }
    }
}
