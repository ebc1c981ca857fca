/*
 * Presents RecoveryBroadcast items as image-and-title cards in a leanback row. onCreateViewHolder
 * builds a focusable card view, binds a BadgeBinding to its inflated layout, and wraps both in a
 * RecoveryViewHolder. Binding defers loading the image and title by 200 ms on the main thread, and
 * unbinding clears the title and cancels that pending load.
 */
package app.presenters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.BaseCardView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter
import app.query.LayoutIds
import app.query.ViewIds
import app.lanmevel.GridViewUtils
import app.lanmevel.loadImageWithWidth
import app.ui.binding.BadgeBinding
import dk.tv2.tv2playtv.recovery.data.model.RecoveryBroadcast
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class RecoveryPresenter : Presenter() {

    override fun onBindViewHolder(
        viewHolder: ViewHolder,
        item: Any,
        payloads: MutableList<Any>
    ) {
        // A non-empty payload rebinds directly. An empty one falls back to the base Presenter,
        // which forwards to the two-argument onBindViewHolder below.
        if (payloads.isNotEmpty()) {
            (item as? RecoveryBroadcast)?.let {
                (viewHolder as RecoveryViewHolder).bind(it)
            }
        } else {
            super.onBindViewHolder(viewHolder, item, payloads)
        }
    }

    /**
     * Items that aren't a RecoveryBroadcast leave the holder untouched.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        (item as? RecoveryBroadcast)?.let {
            (viewHolder as RecoveryViewHolder).bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val empty = RecoveryCardView(LayoutIds.O, parent.context)

        val binding = BadgeBinding.bind(
            empty.getLayoutView()
        )
        (parent as? HorizontalGridView)?.apply {
            // Applied only when the parent is a HorizontalGridView, and again for each holder
            // created.
            GridViewUtils.configure(this)
        }

        return RecoveryViewHolder(containerView = empty, binding)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder as RecoveryViewHolder).reset()
    }


    inner class RecoveryCardView(layout: Int, context: Context) : BaseCardView(context) {
        private lateinit var imageView: ImageView
        private lateinit var titleView: TextView

        init {
            // Focusable in both modes so the card can take D-pad focus.
            isFocusable = true
            isFocusableInTouchMode = true
            inflateLayout(layout)
        }

        private fun inflateLayout(layout: Int) {
            // Inflating with this card as root attaches the layout as its child, which
            // getLayoutView() returns as child 0.
            inflate(context, layout, /* root = */ this)
            // The !! throws if the layout lacks either view id.
            imageView = findViewById<ImageView>(ViewIds.k2)!!
            titleView = findViewById<TextView>(ViewIds.l2)!!
        }

        fun getLayoutView(): View {
            return getChildAt(0)
        }
    }

    inner class RecoveryViewHolder(
        private val containerView: View,
        private val binding: BadgeBinding
    ) : ViewHolder(containerView) {
        private var disposable: Disposable = Disposable.disposed()

        fun bind(recoveryBroadcast: RecoveryBroadcast) {
            // Replaces the handle with the new pending load. reset() disposes it so that a
            // recycled card doesn't receive an old title or image.
            disposable = io.reactivex.rxjava3.core.Completable.complete()
                .delay(200, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    bindImage(recoveryBroadcast.presentationArt?.url)
                    bindTitle(recoveryBroadcast.title)
                }
        }

        private fun bindImage(imageUrl: String?) {
            binding.image.loadImageWithWidth(imageUrl)
        }

        private fun bindTitle(title: String?) {
            binding.text.text = title
        }

        /**
         * Only the title text is cleared; the image keeps whatever was last loaded.
         */
        fun reset() {
            binding.text.text = ""
            disposable.dispose()
        }
    }
}
