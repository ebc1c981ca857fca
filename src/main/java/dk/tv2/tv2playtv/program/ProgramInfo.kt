package dk.tv2.tv2playtv.program

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow

/**
 * The header row of a program page: its title text. It is a ListRow (with no items), because
 * ProgramFragment diffs its rows with ListRowDiffCallback, which holds every row to be one.
 */
data class ProgramInfo(val text: String) : ListRow(ArrayObjectAdapter())
