/*
 * Plugs Moshi into Retrofit. For each request or response type Retrofit asks about, it looks up a
 * Moshi JsonAdapter keyed by that type and any JSON qualifier annotations, then wraps the adapter
 * in a body converter. The three flags adjust both directions' adapters the same way. create sets
 * all of them to false, so adapters are used as Moshi returns them.
 */
package moshi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class MoshiConverterFactory extends Converter.Factory {
    private final Moshi moshi;
    private final boolean failOnUnknown;
    private final boolean serializeNulls;
    private final boolean lenient;

    private MoshiConverterFactory(Moshi moshi, boolean lenient, boolean failOnUnknown, boolean serializeNulls) {
        this.moshi = moshi;
        this.lenient = lenient;
        this.failOnUnknown = failOnUnknown;
        this.serializeNulls = serializeNulls;
    }

    // Keeps only the annotations that are themselves marked as JSON qualifiers.
    private static Set<? extends Annotation> jsonAnnotations(Annotation[] annotations) {
        Set set = null;
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
                if (set == null) {
                    set = new LinkedHashSet();
                }
                set.add(annotation);
            }
        }
        // With no qualifier the result is an empty set, so Moshi looks up the unqualified adapter
        // for the type. LinkedHashSet keeps declaration order.
        return set != null ? Collections.unmodifiableSet(set) : Collections.emptySet();
    }

    /**
     * A null Moshi fails here with NullPointerException, not later when the first converter is
     * requested.
     */
    public static MoshiConverterFactory create(Moshi moshi) {
        if (moshi != null) {
            return new MoshiConverterFactory(moshi, false, false, false);
        }
        throw new NullPointerException("moshi == null");
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only parameter annotations select qualifiers for a request body; methodAnnotations is
        // not consulted.
        JsonAdapter adapter = this.moshi.adapter(type, jsonAnnotations(parameterAnnotations));
        if (this.lenient) {
            adapter = adapter.lenient();
        }
        if (this.failOnUnknown) {
            adapter = adapter.failOnUnknown();
        }
        if (this.serializeNulls) {
            adapter = adapter.serializeNulls();
        }
        return new MoshiRequestBodyConverter(adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        JsonAdapter adapter = this.moshi.adapter(type, jsonAnnotations(annotations));
        if (this.lenient) {
            adapter = adapter.lenient();
        }
        if (this.failOnUnknown) {
            adapter = adapter.failOnUnknown();
        }
        if (this.serializeNulls) {
            adapter = adapter.serializeNulls();
        }
        return new MoshiResponseBodyConverter(adapter);
    }
}
