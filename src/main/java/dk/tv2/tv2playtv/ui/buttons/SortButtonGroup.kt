package dk.tv2.tv2playtv.ui.buttons

import android.view.View

/**
 * Makes sort buttons one choice: the first starts selected, and a clicked button becomes the
 * selected one while the others are cleared.
 */
object SortButtonGroup {
    fun bind(buttons: Array<View>) {
        buttons.forEachIndexed { index, button ->
            button.isSelected = index == 0
            button.setOnClickListener { clicked ->
                buttons.forEach { it.isSelected = it === clicked }
            }
        }
    }
}
