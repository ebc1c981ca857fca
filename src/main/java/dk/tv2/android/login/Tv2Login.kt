package dk.tv2.android.login

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import android.app.Activity
import android.content.Context

import dk.tv2.android.login.auth0.key.Auth0Key
import dk.tv2.android.login.consent.Consents
import dk.tv2.android.login.credentials.LoginCredentials
import dk.tv2.android.login.utils.tracking.TrackingProxy

import kotlin.time.Duration.Companion.minutes

/**
 * Tv2 Login interface
 */
@Suppress("AbstractClassCanBeInterface")
interface Tv2Login {

    /**
     * Adds a listener that is notified of login state changes.
     */
    fun setLoginListener(listener: LoginListener)

    /**
     * Removes a login listener.
     */
    fun removeLoginListener(listener: LoginListener)

    /**
     * Registers a proxy that collects tracking data.
     */
    fun registerTrackingProxy(trackingPoxy: TrackingProxy)

    /**
     * Checks whether there are valid credentials for the logged in user.
     */
    fun hasValidCredentials(): Boolean

    /**
     * Provides credentials that includes authorization key with validity at least for given [minTTL] (in minutes).
     */
    fun getValidCredentials(
        minTTL: Int = 5.minutes.inWholeMinutes.toInt(),
        forceRefresh: Boolean = false
    ): Single<LoginCredentials>

    /**
     * Provides credentials that includes authorization key with validity at least for given [minTTL] (in minutes).
     */
    suspend fun getValidCredentialsSuspend(
        minTTL: Int = 5.minutes.inWholeMinutes.toInt()
    ): LoginCredentials

    /**
     * Logs in.
     */
    fun login(activity: Activity): Single<LoginCredentials>

    /**
     * Logs in.
     */
    suspend fun loginSuspend(activity: Activity): LoginCredentials

    /**
     * Registers.
     */
    fun register(activity: Activity): Single<LoginCredentials>

    /**
     * Registers.
     */
    suspend fun registerSuspend(activity: Activity): LoginCredentials

    /**
     * Logs out.
     */
    fun logout(context: Context): Completable

    /**
     * Logs out.
     */
    suspend fun logoutSuspend(context: Context)

    /**
     * Gets Consents.
     */
    fun getConsents(): Single<Consents>

    /**
     * Gets Consents.
     */
    suspend fun getConsentsSuspend(): Consents

    /**
     * Accepts Consent by ID.
     */
    suspend fun acceptConsentSuspend(
        id: Int,
        conditionType: String,
        consentText: String,
        platform: Platform
    )

    /**
     * Gets auth keys.
     */
    fun getAuthKey(): Single<Auth0Key>

    /**
     * Gets login credentials from auth key.
     */
    fun getCredentialsFromAuthKey(key: Auth0Key): Single<LoginCredentials>
}
