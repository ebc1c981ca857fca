/*
 * Plain-JVM thread hook: create runs fn on a named daemon thread, and isMainThread returns null.
 */
package io.dravoza.jericho.bridge

open class JavaPlatformThreads : PlatformThread() {
    override fun create(name: String, fn: ThreadFn?) {
        val thread = Thread(Runnable { fn!!.run() }, name)
        // Daemon threads won't keep the JVM alive.
        thread.isDaemon = true
        configureThread(thread)
        thread.start()
    }

    private fun configureThread(thread: Thread) {

    }

    override fun isMainThread(): Boolean? {
        return null
    }
}
