package dk.tv2.tv2playtv.servicemessage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.query.LayoutIds

/**
 * Only the XML inflation constructor exists.
 */
class ServiceMessageView constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), CoordinatorLayout.AttachedBehavior {

    init {
        View.inflate(context, LayoutIds.serviceMessage, this)
    }

    /**
     * Returns a new, stateless behavior on each call, so the message follows MainHeaderView.
     */
    override fun getBehavior(): CoordinatorLayout.Behavior<*> {
        return ServiceMessageBehavior()
    }
}
