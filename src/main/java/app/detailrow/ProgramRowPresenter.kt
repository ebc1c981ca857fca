/*
 * Presents ProgramInfo items as text rows, using an InfoViewHolder over a SimpleTextBinding sized
 * to the parent's width. Select level changes are ignored, as in ImageRowPresenter.
 */
package app.detailrow

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import app.ui.binding.SimpleTextBinding
import dk.tv2.tv2playtv.program.ProgramInfo

class ProgramRowPresenter : RowPresenter() {
    private fun inflateBinding(parent: ViewGroup): SimpleTextBinding {
        return SimpleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false).also {
            val lp = it.root.layoutParams
            lp.width = parent.width
            it.root.layoutParams = lp
        }
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        return InfoViewHolder(inflateBinding(parent))
    }

    override fun onBindRowViewHolder(viewHolder: RowPresenter.ViewHolder, item: Any) {
        // The cast is hard, so an item that is not a ProgramInfo throws instead of being skipped,
        // unlike in ImageRowPresenter.
        val info = item as ProgramInfo
        (viewHolder as InfoViewHolder).bindInfo(info)
    }

    override fun onSelectLevelChanged(holder: ViewHolder?) {
        // Intentional no-op
    }
}
