/*
 * Signals that a stream controller cannot handle the given AdInfo, naming both in the message.
 */
package dk.tv2.player.core.stream

import app.stream.AdInfo
import app.stream.StreamController

class IncompatibleStreamException(
    val stream: AdInfo, streamController: StreamController
) :
    IllegalStateException("Stream $stream can not be handled by $streamController")
