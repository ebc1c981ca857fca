/*
 * Holds the poster URL and description for one movie: loadMovie writes both Entity values into
 * private SingleLiveData, which the fragment observes through read-only LiveData.
 */
package dk.tv2.tv2playtv.descriptionpage

import androidx.lifecycle.LiveData
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.data.error.ErrorResolver
import app.lanmevel.posterUrl
import dk.tv2.tv2playtv.utils.livedata.SingleLiveData
import app.content.BaseErrorViewModel

class MovieDescriptionViewModel(
    errorResolver: ErrorResolver,
    adobeService: AdobeService
) : BaseErrorViewModel(errorResolver, adobeService) {

    private val poster = SingleLiveData<String>()
    private val description = SingleLiveData<String>()

    val posterLiveData: LiveData<String> = poster

    val descriptionLiveData: LiveData<String> = description

    /**
     * Called from the fragment's onViewCreated; each call replaces both values.
     */
    fun loadMovie(movie: Entity) {
        poster.setValue(movie.posterUrl)
        description.setValue(movie.common.description)
    }
}
