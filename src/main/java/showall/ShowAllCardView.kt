package showall

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.query.StringResources

/**
 * The card at the end of a row that opens the rest of the row's content. Its class tells which
 * page the card opens.
 */
open class ShowAllCardView(context: Context) : AppCompatTextView(context) {
    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        gravity = Gravity.CENTER
        isFocusable = true
        isFocusableInTouchMode = true
        setText(StringResources.moreVideos)
    }
}
