/*
 * Exception for an image URL provider that cannot load an image for a given request.
 */
package dk.tv2.player.core.thumbnail

class WrongImageLoaderException(
    loader: ImageUrlProvider,
    private val request: Any
) : IllegalStateException("$loader can not be used to load image for $request")
