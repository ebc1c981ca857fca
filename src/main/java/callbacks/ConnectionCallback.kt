package callbacks

import androidx.fragment.app.FragmentManager

/**
 * The fragment lifecycle callbacks MainActivity registers on its fragment manager while started.
 */
class ConnectionCallback : FragmentManager.FragmentLifecycleCallbacks()
