package dk.tv2.tv2playtv.common.base.activity

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.lanmevel.replaceFragment
import dk.tv2.tv2playtv.R

/**
 * An activity that shows one fragment, the one its subclass creates, in a full-screen container.
 */
abstract class BaseActivity : FragmentActivity() {

    abstract fun createFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            replaceFragment(createFragment())
        }
    }

    companion object {
        /**
         * Called with the launching activity before the intent is built. Nothing that its callers
         * hold needs preparing in this version, so the launching activity is left as it is.
         */
        fun prepareLaunch(activity: Activity?) {
        }
    }
}
