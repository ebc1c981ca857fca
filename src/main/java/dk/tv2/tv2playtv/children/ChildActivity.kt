/*
 * Opens a page wrapped in a LockFragment and uses the LockPlugin callbacks to track whether the
 * lock is visible. While the lock is visible, back presses are ignored.
 */
package dk.tv2.tv2playtv.children

import dk.tv2.ovp.core.model.graphql.entity.Page
import app.lanmevel.replaceFragment
import dk.tv2.tv2playtv.R
import dk.tv2.tv2playtv.page.PageActivity
import dk.tv2.tv2playtv.page.lockfragment.LockFragment
import dk.tv2.tv2playtv.page.lockfragment.plugin.LockPlugin

class ChildActivity : PageActivity(), LockPlugin {
    private var locked: Boolean = false

    override fun onLockShown() {
        locked = true
    }

    override fun onLockHidden() {
        locked = false
    }

    override fun onBackPressed() {
        // Back navigation is blocked while the lock is shown
        if (!locked) {
            super.onBackPressed()
        }
    }

    override fun openPage() {
        // The launching intent must carry a Page under this key, because a missing extra makes the
        // non-null cast throw.
        val page = intent.getSerializableExtra("extra.page") as Page
        replaceFragment(LockFragment.newInstance(page), R.id.content)
    }

    companion object {
        val PAGE_CHILDREN = Page("", "", "/boern", null)
    }
}
