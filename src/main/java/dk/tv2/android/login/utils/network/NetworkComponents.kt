/*
 * Holds the process-wide login and consents Retrofit instances, each built lazily by one shared
 * RetrofitFactory. init must run before either property is first read; otherwise the lateinit
 * fields throw UninitializedPropertyAccessException.
 */
package dk.tv2.android.login.utils.network

import dk.tv2.android.login.auth0.GetCredentialsUseCase
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.Retrofit

internal object NetworkComponents {

    private lateinit var retrofitFactory: RetrofitFactory

    private lateinit var loginBaseUrl: String
    private lateinit var consentsBaseUrl: String

    /**
     * Built on first access and then cached, so a later init call does not change an instance that
     * already exists.
     */
    val loginRetrofit: Retrofit by lazy {
        retrofitFactory.create(loginBaseUrl)
    }

    val consentsRetrofit: Retrofit by lazy {
        retrofitFactory.create(consentsBaseUrl)
    }

    fun init(
        getCredentialsUseCase: GetCredentialsUseCase,
        loginBaseUrl: String,
        consentsBaseUrl: String
    ) {
        this.loginBaseUrl = loginBaseUrl
        this.consentsBaseUrl = consentsBaseUrl
        this.retrofitFactory = RetrofitFactory(
            getCredentialsUseCase,
            Schedulers.io()
        )
    }

}
