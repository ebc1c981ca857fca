/*
 * A Leanback header item that also carries a logo URL next to its name.
 */
package ui.row.broadcast

import androidx.leanback.widget.HeaderItem

class BroadcastRowHeader(
    val logoUrl: String,
    name: String
) : HeaderItem(name)
