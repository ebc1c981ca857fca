/*
 * Picks a stream type by checking whether the request id contains a fixed substring.
 */
package app.stream

import dk.tv2.player.core.Request
import dk.tv2.player.core.stream.StreamType

object StreamTypeResolver {
    fun resolveType(request: Request): StreamType {
        return if (request.id.contains("velnodex")) StreamType.Velnodex else StreamType.Unknown
    }
}
