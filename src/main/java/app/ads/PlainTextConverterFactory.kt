package app.ads

import java.lang.reflect.Type
import okhttp3.B_2
import okhttp3.v_2
import okhttp3.z_2
import retrofit2.f_2
import retrofit2.s_2

/**
 * Handles String bodies only; other types get null so Retrofit can try the next converter factory.
 */
class PlainTextConverterFactory : f_2.a_2() {
    override fun c(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: s_2
    ): f_2<*, *>? {
        return if (String::class.java == type) f_2 { s: String -> s.toTextRequestBody() } else null
    }

    override fun d(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: s_2
    ): f_2<*, *>? {
        return if (String::class.java == type) f_2 { body: B_2 -> body.y() } else null
    }

    /**
     * Marks outgoing string bodies as text/plain.
     */
    private fun String.toTextRequestBody(): z_2 =
        z_2.a.a(this, v_2.e.a("text/plain"))
}
