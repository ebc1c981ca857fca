/*
 * Lets Retrofit send and receive String bodies as raw text: requests become text/plain bodies, and
 * responses are read whole with string(). For any other type both methods return null, so Retrofit
 * tries the next registered converter factory.
 */
package app.ads

import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class PlainTextConverterFactory : Converter.Factory() {
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        return if (String::class.java == type) Converter { s: String -> s.toTextRequestBody() } else null
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // string() reads the whole body into memory at once.
        return if (String::class.java == type) Converter { body: ResponseBody -> body.string() } else null
    }

    private fun String.toTextRequestBody(): RequestBody =
        this.toRequestBody("text/plain".toMediaType())
}
