/*
 * Looks up one view by id under a root and returns it as an (id, view) Pair inside an immutable
 * collection.
 */
package app.util;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;
import java.util.Collections;

import com.google.android.exoplayer2.util.Log;

public abstract class ViewScanner {
	public static Collection findViews(ViewGroup root, int id, Class viewClass) {
		View view = null;
		view = root.findViewById(id);
		// A missing view is not an error: it is logged and an empty list is returned, so callers
		// can iterate without null checks.
		if (view == null) {
			Log.d("ViewScanner", viewClass.getSimpleName() + " not found");
			return Collections.emptyList();
		}
		// A view that exists but has the wrong class throws IllegalArgumentException rather than
		// being skipped.
		if (!viewClass.isInstance(view)) {
			throw new IllegalArgumentException("ViewScanner: Expected View with id " + id + " to be a " + viewClass.getSimpleName());
		} else {
			Log.d("ViewScanner", "Found " + view.getClass().getSimpleName() + ": " + view);
			return Collections.singletonList(new Pair(id, view));
		}
	}
}
