/*
 * Fetches a segment's avatars as one flat list.
 */
package app.profile.avatars

import app.playapi.query.PlayRepository
import io.reactivex.rxjava3.core.Single
import dk.tv2.tv2playtv.apollo.entity.profile.Avatar
import dk.tv2.tv2playtv.apollo.entity.profile.AvatarSegment

class AvatarFetcher(private val apolloClient: PlayRepository) {


    fun fetchCategoryIds(segment: AvatarSegment): Single<List<Avatar>> {
        // Queries by the segment's name and concatenates the categories' avatars in order, so
        // categories of 3 and 2 avatars give a list of 5.
        return apolloClient.observeAvatars(segment.name).map { avatarCategoryList ->
            avatarCategoryList.map { category -> category.avatars }.flatten()
        }
    }

}
