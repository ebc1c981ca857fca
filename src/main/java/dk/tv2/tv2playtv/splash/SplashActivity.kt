package dk.tv2.tv2playtv.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import dk.tv2.tv2playtv.R
import dk.tv2.tv2playtv.main.MainActivity
import dk.tv2.tv2playtv.profile.ProfileActivity

/**
 * The launcher: shows the splash while SplashViewModel checks the Android version, the login and
 * the profiles, then goes where its signals say.
 */
class SplashActivity : SplashActivityBase() {

    private val viewModel: SplashViewModel by viewModels()

    // Coming back from profile selection checks the profiles again.
    private val profileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.recheckProfiles()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        viewModel.versionTooOld.observe(this) { showVersionTooOld() }
        viewModel.loginRequired.observe(this) { openMain() }
        viewModel.profileSelection.observe(this) { openProfileSelection() }

        viewModel.start()
    }

    private fun showVersionTooOld() {
        findViewById<View>(R.id.splash_version_too_old)?.visibility = View.VISIBLE
    }

    private fun openProfileSelection() {
        profileLauncher.launch(ProfileActivity.createIntent(this, isEditMode = false))
    }

    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
