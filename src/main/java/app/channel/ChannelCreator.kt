package app.channel

import io.reactivex.rxjava3.core.Single
import R0.c_2
import R0.d_2
import R0.g_2
import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

class ChannelCreator(
    private val context: Context
) {

    fun createChannel(name: String, logo: Bitmap, channelUri: Uri): Single<Long> {
        return Single.u {
            findOrCreateChannel(name, logo, channelUri)
        }
    }

    // Reuses a channel with the same display name, otherwise inserts a new one
    private fun findOrCreateChannel(name: String, logo: Bitmap, channelUri: Uri): Long {
        return queryChannels().find { it.b() == name }?.c()
            ?: insertChannel(name, logo, channelUri)
    }

    /**
     * d_2.a and g_2.b both take the new ID, so they run only after the insert returns.
     */
    private fun insertChannel(name: String, logo: Bitmap, channelUri: Uri): Long {
        val channelValues = c_2.a_2().apply {
            F("TYPE_PREVIEW")
            j(name)
            d(channelUri)
        }
            .a()
            .e()
        val channelId = ContentUris.parseId(
            context.contentResolver
                .insert(g_2.a_2.a, channelValues) ?: g_2.a_2.a
        )
        d_2.a(context, channelId, logo)
        g_2.b(context, channelId)
        return channelId
    }

    private fun queryChannels(): List<c_2> {
        val cursor =
            context.contentResolver.query(
                g_2.a_2.a,
                PROJECTION,
                null,
                null,
                null,
            )
        // A null or empty cursor yields an empty list, and the cursor is closed on both paths
        // before returning.
        return if (cursor != null && cursor.moveToFirst()) {
            val channels = mutableListOf<c_2>()
            do {
                channels.add(c_2.a(cursor))
            } while (cursor.moveToNext())
            cursor.close()
            channels
        } else {
            cursor?.close()
            listOf()
        }
    }

    companion object {
        /**
         * Only the row ID and display name are requested for each channel row.
         */
        private val PROJECTION = arrayOf("_id", "display_name")
    }
}
