/*
 * Hosts the profile screens in a Compose navigation graph that is configured by three boolean
 * intent extras. The companion builds these intents and either returns one or starts the activity
 * directly. onCreate reads the flags back. showContent then hands a NavController to the injected
 * AppNavigator, picks a start route with selectProfileLabel and draws ProfileNavHost. The injected
 * AdobeService is released in onPause and started again in onResume, so it follows the activity's
 * foreground state.
 */
package dk.tv2.tv2playtv.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.navigation.compose.rememberNavController
import androidx.tv.material3.Surface

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

import app.navigation.AppNavigator

import theme.AppTheme

import dk.tv2.play.adobe.AdobeService

@AndroidEntryPoint
class ProfileActivity : HiltProfileActivity() {
    @Inject
    lateinit var navigator: AppNavigator

    @Inject
    lateinit var adobeService: AdobeService
    companion object LAUNCHER {
        private const val PARAM_IS_NEW_PROFILE = "isNewProfile"
        private const val PARAM_IS_EDIT_MODE = "isEditMode"
        private const val PARAM_IS_RESTRICTED = "isRestricted"

        /**
         * Only builds the intent, leaving the caller to start it. With the defaults it opens edit
         * mode on an existing, unrestricted profile.
         */
        fun createIntent(
            context: Context,
            isEditMode: Boolean = true,
            isNewProfile: Boolean = false,
            isRestrictedProfile: Boolean = false
        ) =
            Intent(context, ProfileActivity::class.java).run {
                putExtra(PARAM_IS_EDIT_MODE, isEditMode)
                putExtra(PARAM_IS_NEW_PROFILE, isNewProfile)
                putExtra(PARAM_IS_RESTRICTED, isRestrictedProfile)
                
                this
            }

        /**
         * Unlike createIntent, this starts the activity at once through the given context and
         * gives the caller no intent to keep.
         */
        fun startProfile(context: Context, isEditMode: Boolean = true, isNewProfile: Boolean = false, isRestricted: Boolean? = null) =
            Intent(context, ProfileActivity::class.java).run {
                putExtra(PARAM_IS_RESTRICTED, isRestricted)
                putExtra(PARAM_IS_NEW_PROFILE, isNewProfile)
                putExtra(PARAM_IS_EDIT_MODE, isEditMode)

                context.startActivity(this)
            }
    }

    // Start destination of the profile navigation graph
    private fun selectProfileLabel(isNewProfile: Boolean, isRestricted: Boolean) = if (isNewProfile) {
        // A new restricted profile starts at child consent and a new unrestricted one at adult
        // profile info. For an existing profile the restriction flag is ignored; for example,
        // isNewProfile=false with isRestricted=true still gives ProfileList.
        if (isRestricted) {
            ProfileRoute.ChildConsent.routeName
        } else {
            ProfileRoute.AdultProfileInfo.routeName
        }
    } else {
        ProfileRoute.ProfileList.routeName
    }

    @Composable
    private fun showContent(isEditMode: Boolean, isNewProfile: Boolean, isRestrictedProfile: Boolean) {
        val profileNavController = rememberNavController()
        // rememberNavController keeps one controller across recompositions, and this function
        // hands it to AppNavigator each time it runs. Navigation requested through the navigator
        // therefore drives this graph.
        navigator.setNavHostController(profileNavController)

        val profileLabel = selectProfileLabel(isNewProfile, isRestrictedProfile)

        Surface(
            modifier = Modifier.fillMaxSize().background(AppTheme.colors.background),
            shape = RectangleShape
        ) {
            ProfileNavHost(
                navHostController = profileNavController,
                startDestination = profileLabel,
                isNewProfile = isNewProfile,
                isRestricted = isRestrictedProfile,
                isEditMode = isEditMode
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val isNewProfile = intent.extras?.getBoolean(PARAM_IS_NEW_PROFILE) ?: false
        val isRestrictedProfile = intent.extras?.getBoolean(PARAM_IS_RESTRICTED) ?: false
        // getBoolean returns false for an absent key, so the true fallback here only takes effect
        // when the intent carries no extras at all.
        val isEditMode = intent.extras?.getBoolean(PARAM_IS_EDIT_MODE) ?: true

        setContent {
            AppTheme {
                showContent(isEditMode, isNewProfile, isRestrictedProfile)
            }
        }
    }

    override fun onPause() {
        // The service is released before super.onPause runs, and started again after
        // super.onResume, so each visible period gets one start and one release.
        adobeService.release()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adobeService.lifecycleStart()
    }
}
