/*
 * Keeps a process-wide static list of native library names, seeded with c++_shared, and loads each
 * with System.loadLibrary on the first loadLibraries call made while enabled is true.
 * registerLibrary appends names without duplicates. Only names queued before the load completes
 * are ever loaded, because librariesLoaded then blocks further loading.
 */
package com.branovex.android.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.google.android.exoplayer2.util.Log;

public abstract class NativeLibraryLoader {

    private static final String logTag = "i";

    private static final List requiredLibraries = Collections.singletonList("c++_shared");
    /**
     * Mutable queue that starts as a copy of the required names; its order is the load order.
     */
    private static final List pendingLibraries = new ArrayList(requiredLibraries);
    private static final List postLoadActions = new ArrayList();

    private static boolean librariesLoaded = false;
    /**
     * When false, loadLibraries does nothing and leaves librariesLoaded unset, so a later call
     * made after re-enabling still loads.
     */
    public static boolean enabled = true;

    /**
     * Loads all required libraries.
     */
    public static void loadLibraries() {
        if (!librariesLoaded && enabled) {

            // iterate over a copy of the pending libraries
            Iterator clonedIterator = (new ArrayList(pendingLibraries)).iterator();

            while (clonedIterator.hasNext()) {
                String libName = (String) clonedIterator.next();
                Log.d(logTag, "Loading library: " + libName);
                // An error from loading propagates before librariesLoaded is set, so a later call
                // retries the whole list from the start.
                System.loadLibrary(libName);
            }

            librariesLoaded = true;
            // fails if any post load action was registered
            Iterator it = postLoadActions.iterator();
            if (it.hasNext()) {
                it.next();
                Log.d(logTag, "Executing post load action: " + null);
                throw null;
            }
        }
    }

    /**
     * Register a library name.
     */
    public static void registerLibrary(String libName) {
        Log.d(logTag, "Registering library:" + libName);
        // This is only a warning; the name is still queued below, but loadLibraries will not run
        // again to load it.
        if (librariesLoaded && !NativeLibraryLoader.pendingLibraries.contains(libName)) {
            Log.w(logTag, "Libraries are already loaded, unable to add " + libName);
        }
        if (!NativeLibraryLoader.pendingLibraries.contains(libName)) {
            NativeLibraryLoader.pendingLibraries.add(libName);
        }
    }
}
