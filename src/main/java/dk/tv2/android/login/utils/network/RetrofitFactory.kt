/*
 * Builds Retrofit instances that share one OkHttp client and one base Retrofit configuration and
 * differ only in base URL. The base Retrofit adds an RxJava3 call adapter that subscribes on the
 * given scheduler, plus a Gson converter.
 */
package dk.tv2.android.login.utils.network

import com.google.gson.Gson
import dk.tv2.android.login.BuildConfig
import dk.tv2.android.login.auth0.GetCredentialsUseCase
import io.reactivex.rxjava3.core.Scheduler
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

internal class RetrofitFactory(
    private val getCredentialsUseCase: GetCredentialsUseCase,
    private val scheduler: Scheduler
) {

    private val baseClient: OkHttpClient by lazy { createBaseClient() }
    private val baseRetrofit: Retrofit by lazy { createBaseRetrofit() }

    private fun createBaseClient(): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor()

        // Request and response bodies are logged only in debug builds; release builds log nothing.
        loggingInterceptor.level = if (BuildConfig.DEBUG) {
            HttpLoggingInterceptor.Level.BODY
        } else {
            HttpLoggingInterceptor.Level.NONE
        }
        // Application interceptors run in the order they were added. The logger therefore sees
        // each request before the Authorization and JSON headers are attached.
        return OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(AuthorizationInterceptor(getCredentialsUseCase))
            .addInterceptor(AcceptJsonInterceptor)
            .build()
    }

    private fun createBaseRetrofit(): Retrofit {
        return Retrofit.Builder()
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(scheduler))
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .baseUrl(EMPTY_URL)
            .client(baseClient)
            .build()
    }

    fun create(baseUrl: String): Retrofit {
        // newBuilder reuses the shared client, call adapter and converter. Every created instance
        // therefore shares the same interceptors and connection pool.
        return baseRetrofit.newBuilder()
            .baseUrl(baseUrl)
            .build()
    }

    companion object {
        const val EMPTY_URL = "https://login.example/"
    }
}
