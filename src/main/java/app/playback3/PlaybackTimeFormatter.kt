package app.playback3

/**
 * Turns a millisecond position into clock text: H:MM:SS from one hour up, otherwise M:SS with
 * unpadded minutes; negatives give 00:00. One builder is cleared and reused on each call, so calls
 * on one instance must not overlap.
 */
class PlaybackTimeFormatter {

    private val timeBuilder = StringBuilder()

    fun formatTime(totalMillis: Long): String {
        timeBuilder.setLength(0)

        if (totalMillis < 0) {
            timeBuilder.append("00:00")
            return timeBuilder.toString()
        }

        val totalSeconds = totalMillis / 1000

        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        // Example: 3,725,000 ms is 3725 s, which gives 1 hour, 2 minutes and 5 seconds, and the
        // text 1:02:05.
        val hours = totalSeconds / 60 / 60

        if (hours > 0) {
            timeBuilder.append(hours)
                .append(':')

            if (minutes < 10) {
                timeBuilder.append('0')
            }
        }

        timeBuilder.append(minutes)
            .append(':')

        if (seconds < 10) {
            timeBuilder.append('0')
        }
        timeBuilder.append(seconds)

        return timeBuilder.toString()
    }

    companion object
}
