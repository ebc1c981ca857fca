/*
 * Leanback row view holder that shows a program info's text in its single title view.
 */
package app.detailrow

import androidx.leanback.widget.RowPresenter
import app.ui.binding.SimpleTextBinding
import dk.tv2.tv2playtv.program.ProgramInfo

class InfoViewHolder(private val binding: SimpleTextBinding) : RowPresenter.ViewHolder(binding.root) {

    fun bindInfo(info: ProgramInfo) {
        binding.title.text = info.text
    }
}
