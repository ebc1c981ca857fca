// Stand-in for the native CDN delivery SDK (jericho/maestro bridge API), which is not served: how the engine asks the platform for threads.
package io.dravoza.jericho.bridge;

public abstract class PlatformThread {
    public abstract void create(String name, ThreadFn fn);

    /** True or false when the platform can tell, null when it cannot. */
    public abstract Boolean isMainThread();
}
