/*
 * Stamps every request with fixed client-identification headers, plus the device manufacturer,
 * model, device name and OS release read from android.os.Build.
 */
package app.network2

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response
import javax.inject.Inject

class PlatformHeadersInterceptor @Inject constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any value the request already carried under the same name, so these
        // override values set earlier in the chain.
        return chain.proceed(
            chain.request().newBuilder()
                .header("Client-Platform", "AndroidTV")
                .header("Client-Platform-Class", Build.MANUFACTURER)
                .header("Client-Platform-Audience", "PLAY")
                .header("Client-Platform-AppVersion", "3.2.0")
                .header("Client-Platform-Model-Number", Build.MODEL)
                .header("Client-Platform-Marketing-Name", Build.DEVICE)
                .header("Client-Platform-OS-Version", Build.VERSION.RELEASE)
                .build()
        )
    }
}
