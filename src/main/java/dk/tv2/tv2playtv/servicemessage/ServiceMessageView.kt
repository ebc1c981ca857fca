/*
 * Shows a service message inside a CoordinatorLayout. On construction it inflates its layout into
 * itself, and it supplies ServiceMessageBehavior so that it follows the header. showMessage and
 * hideMessage show or hide it. Errors raised through BaseView are shown as a TV error dialog on
 * the hosting activity.
 */
package dk.tv2.tv2playtv.servicemessage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import app.lanmevel.showTvErrorDialog
import app.query.LayoutIds
import dk.tv2.tv2playtv.R
import dk.tv2.tv2playtv.common.base.view.BaseView
import dk.tv2.tv2playtv.data.error.entity.ErrorActionType
import dk.tv2.tv2playtv.data.error.entity.TvError

class ServiceMessageView constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), CoordinatorLayout.AttachedBehavior, BaseView {

    init {
        View.inflate(context, LayoutIds.serviceMessage, this)
    }

    /**
     * Returns a new behavior on each call. ServiceMessageBehavior holds no fields, so separate
     * instances act the same.
     */
    override fun getBehavior(): CoordinatorLayout.Behavior<*> {
        return ServiceMessageBehavior()
    }

    /**
     * ServiceMessagePresenter's view: the first message's text, or nothing when there is none.
     */
    fun showMessage(message: String) {
        // If the inflated layout has no service_message TextView, the text is left unset, but the
        // view is still made visible.
        findViewById<TextView>(R.id.service_message)?.text = message
        visibility = View.VISIBLE
    }

    fun hideMessage() {
        // GONE rather than INVISIBLE, so the hidden message takes no layout space.
        visibility = View.GONE
    }

    /**
     * The dialog appears only when the view's context is a FragmentActivity; otherwise nothing is
     * shown and neither callback runs.
     */
    override fun showError(error: TvError, onCancelClicked: () -> Unit, onReloadClicked: (ErrorActionType) -> Unit) {
        (context as? FragmentActivity)?.showTvErrorDialog(error, onCancelClicked, onReloadClicked)
    }
}
