/*
 * Parses a response body into a value with a Moshi adapter. It skips a leading UTF-8 byte order
 * mark and requires the whole document to be consumed. The body is closed whether parsing succeeds
 * or fails.
 */
package moshi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.ByteString;

import retrofit2.Converter;

final class MoshiResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final ByteString UTF8_BOM = ByteString.decodeHex("EFBBBF");
    private final JsonAdapter<T> adapter;

    MoshiResponseBodyConverter(JsonAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody body) throws IOException {
        return readJson(body);
    }

    public T readJson(ResponseBody body) throws IOException {
        BufferedSource source = body.source();
        try {
            ByteString bom = UTF8_BOM;
            // Skip a leading UTF-8 byte order mark.
            if (source.rangeEquals(0L, bom)) {
                source.skip(bom.size());
            }
            JsonReader reader = JsonReader.of(source);
            T result = this.adapter.fromJson(reader);
            // Trailing content after the first JSON value, such as a second object, leads to a
            // JsonDataException instead of being ignored.
            if (reader.peek() == JsonReader.Token.END_DOCUMENT) {
                return result;
            }
            throw new JsonDataException("JSON document was not fully consumed.");
        } finally {
            // Runs on success and on any exception, so the body is released in every case.
            body.close();
        }
    }
}
