/*
 * Binds an inflated title row to its title text and icon image under a LinearLayout root. bind
 * stops with a NullPointerException naming the first of the two that is missing.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.query.ViewIds;

public final class TitleRowBinding {
    private final LinearLayout rootView;

    public final ImageView icon;

    public final TextView title;

    private TitleRowBinding(
            LinearLayout rootView,
            TextView title,
            ImageView icon) {
        this.rootView = rootView;
        this.title = title;
        this.icon = icon;
    }

    public static TitleRowBinding bind(View rootView) {
        int id;
        missingId: {
            // Shares ViewIds.rowTitle with HeaderRowBinding, but the icon here is looked up under
            // titleRowIcon rather than headerRowIcon.
            id = ViewIds.rowTitle;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.titleRowIcon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // The cast runs only after both children are found; a root that is not a LinearLayout
            // then throws ClassCastException.
            return new TitleRowBinding((LinearLayout) rootView, title, icon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
