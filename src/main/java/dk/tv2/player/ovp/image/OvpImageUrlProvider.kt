/*
 * Looks up an image URL for OVP requests from their content info. Requests of any other type get a
 * failed Single rather than a thrown exception.
 */
package dk.tv2.player.ovp.image

import dk.tv2.player.core.Request
import dk.tv2.player.core.thumbnail.ImageUrlProvider
import dk.tv2.player.core.thumbnail.WrongImageLoaderException
import dk.tv2.player.ovp.OvpRequest
import dk.tv2.player.ovp.contentinfo.ContentInfoUseCase
import io.reactivex.Single

class OvpImageUrlProvider(
    private val contentInfoUseCase: ContentInfoUseCase
) : ImageUrlProvider<Request> {

    override fun canHandle(request: Request): Boolean = request is OvpRequest

    /**
     * Only the first content info emission is used. If the stream completes empty, firstOrError
     * fails with NoSuchElementException.
     */
    override fun getImageUrl(request: Request): Single<String> = verify(request) { ovp ->
        contentInfoUseCase.getContentInfo(ovp)
            .map { contentInfo -> contentInfo.imageUrl }
            .firstOrError()
    }

    private fun verify(request: Request, block: (OvpRequest) -> Single<String>): Single<String> {
        return if (request is OvpRequest) {
            block(request)
        } else {
            Single.error(WrongImageLoaderException(this, request))
        }
    }

}
