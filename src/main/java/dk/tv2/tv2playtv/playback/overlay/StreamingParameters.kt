/*
 * Carries a snapshot of playback diagnostics as strings: video and audio format, bitrates, frame
 * and stall counts, memory and CPU figures. As a Parcelable it can travel inside an Intent or
 * Bundle. writeToParcel and CREATOR.createFromParcel must keep the same field order, because the
 * parcel stores the values by position with no names.
 */
package dk.tv2.tv2playtv.playback.overlay

import android.os.Parcel
import android.os.Parcelable

data class StreamingParameters(
    val mimeType: String,
    val name: String,
    val codecs: String,
    val resolution: String,
    val frameRate: String,
    val bitrate: String,
    val droppedFrames: String,
    val sessionId: String = "",
    val memory: String,
    val cpuUsage: String,
    val stallCount: String,
    val audioCodecs: String,
    val audioMimetype: String,
    val audioBitrate: String
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes all fourteen fields in constructor order. Adding or reordering a field needs the same
     * change in createFromParcel, or every later value lands in the wrong property.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(mimeType)
        writeString(name)
        writeString(codecs)
        writeString(resolution)
        writeString(frameRate)
        writeString(bitrate)
        writeString(droppedFrames)
        writeString(sessionId)
        writeString(memory)
        writeString(cpuUsage)
        writeString(stallCount)
        writeString(audioCodecs)
        writeString(audioMimetype)
        writeString(audioBitrate)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StreamingParameters> = object : Parcelable.Creator<StreamingParameters> {
            // Reads the strings back in write order, and each !! throws if a value comes back
            // null. sessionId is always read explicitly here, so its empty-string default only
            // applies when the class is built directly in code.
            override fun createFromParcel(parcel: Parcel) = StreamingParameters(
                mimeType = parcel.readString()!!,
                name = parcel.readString()!!,
                codecs = parcel.readString()!!,
                resolution = parcel.readString()!!,
                frameRate = parcel.readString()!!,
                bitrate = parcel.readString()!!,
                droppedFrames = parcel.readString()!!,
                sessionId = parcel.readString()!!,
                memory = parcel.readString()!!,
                cpuUsage = parcel.readString()!!,
                stallCount = parcel.readString()!!,
                audioCodecs = parcel.readString()!!,
                audioMimetype = parcel.readString()!!,
                audioBitrate = parcel.readString()!!
            )

            override fun newArray(size: Int): Array<StreamingParameters?> = arrayOfNulls(size)
        }
    }
}
