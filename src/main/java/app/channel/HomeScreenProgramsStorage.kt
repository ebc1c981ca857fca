/*
 * Persists, for each channel, the IDs of its inserted preview programs in SharedPreferences as
 * Gson JSON under the key "HomeScreenChannel:<channelId>". A later update reads these IDs to
 * delete the previous programs.
 */
package app.channel

import android.content.SharedPreferences
import app.di.NAMED_RECOMMENDATIONS_PREFERENCES
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Named

class HomeScreenProgramsStorage @Inject constructor(
    @Named(NAMED_RECOMMENDATIONS_PREFERENCES) private val sharedPreferences: SharedPreferences,
    private val serializer: Gson,
) {
    /**
     * Gson serialises this as {"programs":[...]}, so a list [3, 7] is stored as
     * {"programs":[3,7]}.
     */
    private class ProgramsWrapper(val programs: List<Long>) {
        companion object {
            private val EMPTY = ProgramsWrapper(listOf())

            fun getEmpty(): ProgramsWrapper {
                return EMPTY
            }
        }

    }

    /**
     * A missing key falls back to the empty wrapper's JSON, so a channel never saved returns an
     * empty list.
     */
    fun getPrograms(channelId: Long): List<Long> {
        return sharedPreferences.getString(
            channelKey(channelId),
            emptyProgramsJson()
        ).let { stringJson ->
            parsePrograms(stringJson ?: emptyProgramsJson())
        }
    }

    private fun channelKey(channelId: Long) = "HomeScreenChannel:$channelId"

    fun savePrograms(channelId: Long, programs: List<Long>) {
        // apply commits asynchronously, but later reads through the same preferences object see
        // the new value at once.
        return sharedPreferences.edit().putString(channelKey(channelId), serializePrograms(programs))
            .apply()
    }

    private fun serializePrograms(programs: List<Long>): String {
        return serializer.toJson(ProgramsWrapper(programs))
    }

    private fun emptyProgramsJson(): String {
        return serializer.toJson(ProgramsWrapper.getEmpty())
    }

    private fun parsePrograms(stringJson: String): List<Long> {
        return serializer.fromJson(stringJson, ProgramsWrapper::class.java).programs
    }

    companion object
}
