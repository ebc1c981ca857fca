package dk.tv2.tv2playtv.utils.base.activity

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import dk.tv2.tv2playtv.profile.ProfileActivity

/**
 * This base activity takes care of launching and acting upon the launch result of the profile activity.
 */
abstract class BaseResultActivity: FragmentActivity() {
  /**
   * Registered during construction, because the result API requires registration before the
   * activity starts.
   */
  private val profileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
    handleProfileResult(result)
  }

  private fun handleProfileResult(result: ActivityResult) {
    // Result code 3 finishes this activity and those below it in the task.
    if (result.resultCode == 3) {
      finishAffinity()
    }
  }

  fun openProfile() {
    profileLauncher.launch(ProfileActivity.createIntent(this, false, false))
  }
}
