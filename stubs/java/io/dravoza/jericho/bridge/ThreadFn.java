// Stand-in for the native CDN delivery SDK (jericho/maestro bridge API), which is not served: the body of a thread the engine asks for.
package io.dravoza.jericho.bridge;

public abstract class ThreadFn {
    public abstract void run();
}
