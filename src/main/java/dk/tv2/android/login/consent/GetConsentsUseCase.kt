/*
 * Abstraction over where consents come from, implemented by a network fetch and by fixed sample
 * data.
 */
package dk.tv2.android.login.consent

import io.reactivex.rxjava3.core.Single

internal interface GetConsentsUseCase {
    fun getConsents(): Single<Consents>
}
