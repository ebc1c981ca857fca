package app.network2

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

class PlatformHeadersInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Model, device, manufacturer and OS values come from Build at runtime. The app version is
        // a fixed literal and must be updated by hand.
        return chain.proceed(
            chain.request().newBuilder()
                .a("Client-Platform", "AndroidTV")
                .a("Client-Platform-Class", Build.MANUFACTURER)
                .a("Client-Platform-Audience", "PLAY")
                .a("Client-Platform-AppVersion", "3.2.0")
                .a("Client-Platform-Model-Number", Build.MODEL)
                .a("Client-Platform-Marketing-Name", Build.DEVICE)
                .a("Client-Platform-OS-Version", Build.VERSION.RELEASE)
                .build()
        )
    }
}
