/*
 * Declares the login operations a provider offers: registering or logging in through an Activity,
 * reading saved credentials with a minimum lifetime and optional refresh, and logging out.
 */
package dk.tv2.android.login.auth0

import io.reactivex.rxjava3.core.Completable
import android.app.Activity
import android.content.Context
import dk.tv2.android.login.credentials.LoginCredentials
import io.reactivex.rxjava3.core.Single

interface LoginProvider {
    fun register(
            activity: Activity
    ): Single<LoginCredentials>

    fun getLoginCredentials(
            activity: Activity
    ): Single<LoginCredentials>

    fun getSavedLoginCredentials(

            minTTL: Int,
            forceRefresh: Boolean
    ): Single<LoginCredentials>

    fun logout(context: Context): Completable

}
