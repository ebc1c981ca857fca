/*
 * Puts login library calls, QR code generation and the resumed-activity lookup behind one object.
 * Most methods forward directly to the login library.
 */
package login

import android.graphics.Bitmap
import dk.tv2.android.login.Tv2Login
import dk.tv2.android.login.auth0.key.Auth0Key
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable

class LoginFacade(private val activityProvider: ActivityTracker, private val tv2Login: Tv2Login, private val qrCodeUseCase: QrCodeGenerator) {
    /**
     * Only consents are moved to the main thread. The other streams keep the library's own
     * scheduling.
     */
    fun getConsents() = tv2Login.getConsents().observeOn(AndroidSchedulers.mainThread())

    fun getCredentialsFromKey(key: Auth0Key) = tv2Login.getCredentialsFromAuthKey(key)

    fun getAuthKey() = tv2Login.getAuthKey()

    fun getValidCredentials() = tv2Login.getValidCredentials()

    /**
     * Uses the generator's default 400 by 400 size.
     */
    fun getQrCode(key:Auth0Key): Bitmap = qrCodeUseCase.generateQrCode(key)


    fun hasValidCredentials(): Boolean {
        return tv2Login.hasValidCredentials()
    }

    fun logout(): Completable {
        // Logout needs the resumed activity. When none is resumed, tv2Login.logout is not called
        // and Completable.complete() is returned instead.
        return activityProvider.getActivity()?.let { activity ->
            tv2Login.logout(activity)
        } ?: Completable.complete()
    }
}
