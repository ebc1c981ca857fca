package app.network

import java.lang.reflect.Type

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.simpleframework.xml.convert.AnnotationStrategy
import org.simpleframework.xml.core.Persister

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

/**
 * A custom [Converter.Factory] for Retrofit that chooses between
 * XML and JSON converters based on the presence of the annotation [NodeModels] on each endpoint parameter or response
 *
 * @property xml Factory used for XML conversion.
 * @property json Factory used for JSON conversion.
 */
class XmlJsonConverterFactory(
    private val xml: Converter.Factory =
        SimpleXmlConverterFactory.create(Persister(AnnotationStrategy())),
    private val json: Converter.Factory =
        MoshiConverterFactory.create(
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build(),
        ),
) : Converter.Factory() {
    /**
     * Any null returned by a delegate is passed through, which lets Retrofit go on to later
     * converter factories.
     */
    override fun requestBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<*, RequestBody>? {
        // Only parameter annotations decide, and NodeModels on the method itself is never checked
        // here.
        for (annotation: Annotation in annotations) {
            if (annotation is NodeModels) {
                return xml.requestBodyConverter(type, annotations, methodAnnotations, retrofit)
            }
        }
        // JSON is the fallback, so every parameter without NodeModels is serialized by the json
        // factory.
        return json.requestBodyConverter(type, annotations, methodAnnotations, retrofit)
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {
        // This uses the same NodeModels check over the given annotations: the first match picks
        // XML, and otherwise JSON is used.
        for (annotation: Annotation in annotations) {
            if (annotation is NodeModels) {
                return xml.responseBodyConverter(type, annotations, retrofit)
            }
        }
        return json.responseBodyConverter(type, annotations, retrofit)
    }
}
