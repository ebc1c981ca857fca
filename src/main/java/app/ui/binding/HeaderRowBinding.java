/*
 * Binds an inflated header row to its title text and icon image, found by ID under the given root,
 * with the root cast to LinearLayout. If either child is missing, bind throws a
 * NullPointerException naming it.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.query.ViewIds;

public final class HeaderRowBinding {
    private final LinearLayout rootView;

    public final ImageView icon;

    public final TextView title;

    private HeaderRowBinding(
            LinearLayout rootView,
            TextView title,
            ImageView icon) {
        this.rootView = rootView;
        this.title = title;
        this.icon = icon;
    }

    /**
     * The title is checked first, so when both children are absent only the title's ID is
     * reported.
     */
    public static HeaderRowBinding bind(View rootView) {
        int id;
        missingId: {
            // TitleRowBinding uses the same ID, ViewIds.rowTitle, for its title.
            id = ViewIds.rowTitle;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.headerRowIcon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            return new HeaderRowBinding((LinearLayout) rootView, title, icon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
