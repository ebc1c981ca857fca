/*
 * Adds a dialog fragment under a tag in one commit, with reordering of operations allowed.
 */
package app.lanmevel

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

public fun DialogFragment.addFragmentWithTag(fragmentManager: FragmentManager, tag: String) {
    fragmentManager.beginTransaction()
        .setReorderingAllowed(true)
        .add(this, tag)
        .commit()
}
