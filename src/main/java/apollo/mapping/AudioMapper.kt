/*
 * Maps radio query audio data to a RadioStream for playback.
 */
package apollo.mapping

import app.epg.query.PlayAndroidMobileRadioQuery
import app.radio.RadioStream

/**
 * A null audio gives empty url and format.
 */
fun PlayAndroidMobileRadioQuery.AudioData.toAudioFormat(): RadioStream = RadioStream(
    url = audio?.url.orEmpty(),
    requestAudioFocus = true,
    format = audio?.format?.rawValue.orEmpty()
)
