/*
 * Reads the error_messages raw resource as JSON and parses it with Gson into a list of
 * ErrorMessage entries.
 */
package dk.tv2.tv2playtv.data.error

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dk.tv2.tv2playtv.R
import dk.tv2.tv2playtv.data.error.entity.ErrorMessage
import java.io.InputStreamReader

class ErrorMessagesProvider(
    private val gson: Gson,
    private val context: Context
) {
    fun getErrorMessages(): List<ErrorMessage> {
        val resource = context.resources.openRawResource(R.raw.error_messages)
        val type = object : TypeToken<List<ErrorMessage>>() {}.type
        // use closes the reader and the resource stream even when parsing throws.
        return InputStreamReader(resource).use { gson.fromJson(it, type) }
    }
}
