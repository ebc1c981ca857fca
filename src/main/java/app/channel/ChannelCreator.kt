/*
 * Creates a home-screen preview channel in the TV provider, or reuses one that already exists, and
 * reports the channel's row ID. createChannel defers the work into a Single. findOrCreateChannel
 * reads every channel's ID and name and matches on the display name. Only when nothing matches
 * does it insert a row, store the logo and request browsable status.
 */
package app.channel

import io.reactivex.rxjava3.core.Single
import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.tvprovider.media.tv.Channel
import androidx.tvprovider.media.tv.ChannelLogoUtils
import androidx.tvprovider.media.tv.TvContractCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class ChannelCreator @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * The content resolver is not touched until subscription, and the work runs on the
     * subscriber's scheduler; an exception thrown inside the callable reaches the subscriber as an
     * error.
     */
    fun createChannel(name: String, logo: Bitmap, channelUri: Uri): Single<Long> {
        return Single.fromCallable {
            findOrCreateChannel(name, logo, channelUri)
        }
    }

    // Reuses a channel with the same display name, otherwise inserts a new one
    private fun findOrCreateChannel(name: String, logo: Bitmap, channelUri: Uri): Long {
        // If several channels share the name, find returns the first one in cursor order.
        return queryChannels().find { it.displayName == name }?.id
            ?: insertChannel(name, logo, channelUri)
    }

    /**
     * storeChannelLogo and requestChannelBrowsable both take the new ID, so they run only after the insert returns.
     */
    private fun insertChannel(name: String, logo: Bitmap, channelUri: Uri): Long {
        val channelValues = Channel.Builder().apply {
            setType("TYPE_PREVIEW")
            setDisplayName(name)
            setAppLinkIntentUri(channelUri)
        }
            .build()
            .toContentValues()
        // parseId reads the trailing numeric path segment of the returned row URI, so a URI ending
        // in /12 gives 12.
        val channelId = ContentUris.parseId(
            context.contentResolver
                .insert(TvContractCompat.Channels.CONTENT_URI, channelValues) ?: TvContractCompat.Channels.CONTENT_URI
        )
        ChannelLogoUtils.storeChannelLogo(context, channelId, logo)
        TvContractCompat.requestChannelBrowsable(context, channelId)
        return channelId
    }

    /**
     * The cursor is walked row by row into Channel objects. A null or empty cursor gives an empty
     * list, which makes findOrCreateChannel insert.
     */
    private fun queryChannels(): List<Channel> {
        val cursor =
            context.contentResolver.query(
                TvContractCompat.Channels.CONTENT_URI,
                PROJECTION,
                null,
                null,
                null,
            )
        return if (cursor != null && cursor.moveToFirst()) {
            val channels = mutableListOf<Channel>()
            do {
                channels.add(Channel.fromCursor(cursor))
            } while (cursor.moveToNext())
            // The cursor is closed on both branches, once all rows have been copied out.
            cursor.close()
            channels
        } else {
            cursor?.close()
            listOf()
        }
    }

    companion object {
        /**
         * These are the only columns findOrCreateChannel reads; the names must match the
         * provider's channel columns so Channel.fromCursor can fill id and displayName.
         */
        private val PROJECTION = arrayOf("_id", "display_name")
    }
}
