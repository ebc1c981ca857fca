/*
 * Leanback row carrying a title, subtitle and icon resource id, all mutable.
 */
package app.playback3

import androidx.leanback.widget.Row

class TitledRow(var title: String, var subtitle: String, var iconRes: Int) : Row()
