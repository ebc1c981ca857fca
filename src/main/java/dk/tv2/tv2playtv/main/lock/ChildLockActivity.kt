/*
 * Opens a screen for either turning the child lock on or turning it off. The companion builds an
 * intent with a boolean extra under KEY_LOCK, and createFragment reads that flag back to choose
 * which fragment the base activity shows.
 */
package dk.tv2.tv2playtv.main.lock

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import dk.tv2.tv2playtv.common.base.activity.BaseActivity
import dk.tv2.tv2playtv.main.lock.disable.DisableChildLockFragment
import dk.tv2.tv2playtv.main.lock.enable.LockFragmentFactory

class ChildLockActivity : BaseActivity() {

    companion object {

        private const val KEY_LOCK = "key.lock"

        /**
         * Both public builders go through here, so BaseActivity.prepareLaunch runs before every
         * intent for this activity is built.
         */
        private fun createIntent(activity: Activity?, lock: Boolean): Intent {
            BaseActivity.prepareLaunch(activity)
            val intent = Intent(activity, ChildLockActivity::class.java)
            intent.putExtra(KEY_LOCK, lock)
            return intent
        }

        fun createLockIntent(activity: Activity?) = createIntent(activity, true)

        fun createUnlockIntent(activity: Activity?) = createIntent(activity, false)
    }

    override fun createFragment(): Fragment {
        // A missing extra defaults to false, so an intent not built by createIntent shows the
        // disable screen.
        val lock = intent.getBooleanExtra(KEY_LOCK, false)
        return if (lock) LockFragmentFactory.newInstance() else DisableChildLockFragment.newInstance()
    }
}
