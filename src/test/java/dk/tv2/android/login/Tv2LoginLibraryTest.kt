/*
 * Writes sign-in values straight into the SharedPreferences file and keys the login library reads,
 * builds Tv2LoginLibrary over them, and checks that an expiry an hour ahead counts as signed in
 * and one a second past does not.
 */
package dk.tv2.android.login

import dk.tv2.android.login.exception.NoLoginCredentialsException
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Whether the app counts as signed in: the sign-in the login library stored, until its token expires. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class Tv2LoginLibraryTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun stored(expiresAt: Long): Tv2LoginLibrary {
        // commit writes synchronously, so the library built on the next line finds the values;
        // expires_at is epoch milliseconds, matching the currentTimeMillis offsets the callers
        // pass.
        context.getSharedPreferences("com.auth0.authentication.storage", 0).edit()
            .putString("com.auth0.access_token", "stand-in-access").putString("com.auth0.token_type", "Bearer")
            .putLong("com.auth0.expires_at", expiresAt).commit()
        return Tv2LoginLibrary(context, Auth0Config.EMPTY)
    }

    @Test
    fun aStoredSignInCountsUntilItsTokenExpiresThenCredentialsAreRefusedAtOnce() {
        assertTrue(stored(System.currentTimeMillis() + 3_600_000).hasValidCredentials())

        val expired = stored(System.currentTimeMillis() - 1_000)
        assertFalse(expired.hasValidCredentials())
        // The refusal arrives as an error on the returned Single, which test() subscribes to.
        expired.getValidCredentials().test().assertError(NoLoginCredentialsException::class.java)
    }
}
