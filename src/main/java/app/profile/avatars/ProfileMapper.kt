/*
 * Converts Apollo query and mutation results into the app's Profile, Avatar and AvatarCategory
 * entities. The three single-profile mappings copy the fields one to one. A missing avatar still
 * produces an Avatar, with its id, altText and url set to empty strings. The profile-list mapping
 * also decides which profile is primary, based on its position in the response.
 */
package app.profile.avatars

import app.query.AvatarsQuery
import app.query.CreateAdultProfileMutation
import app.query.CreateChildProfileMutation
import app.query.ProfilesQuery
import app.query.UpdateProfileMutation
import dk.tv2.tv2playtv.apollo.entity.profile.Avatar
import dk.tv2.tv2playtv.apollo.entity.profile.AvatarCategory
import dk.tv2.tv2playtv.apollo.entity.profile.Profile

/**
 * A null avatar on the created profile still yields a non-null Avatar, so callers never see a null
 * avatar from this mapping.
 */
fun CreateAdultProfileMutation.Data.toAdultProfile(): Profile {
    // A null createProfile yields Profile.empty() rather than an error.
    val createProfile = this.createProfile ?: return Profile.empty()
    return Profile(
        profileId = createProfile.profileId,
        name = createProfile.name,
        restricted = createProfile.restricted,
        profileToken = createProfile.profileToken,
        avatarId = createProfile.avatarId,
        avatar = Avatar(
            id = createProfile.avatar?.id ?: "",
            altText = createProfile.avatar?.altText ?: "",
            url = createProfile.avatar?.url ?: "",
        ),
    )
}

/**
 * Same mapping as toAdultProfile, including Profile.empty() on a null result.
 */
fun CreateChildProfileMutation.Data.toChildProfile(): Profile {
    val createProfile = this.createProfile ?: return Profile.empty()
    return Profile(
        profileId = createProfile.profileId,
        name = createProfile.name,
        restricted = createProfile.restricted,
        profileToken = createProfile.profileToken,
        avatarId = createProfile.avatarId,
        avatar = Avatar(
            id = createProfile.avatar?.id ?: "",
            altText = createProfile.avatar?.altText ?: "",
            url = createProfile.avatar?.url ?: "",
        ),
    )
}

/**
 * Same mapping as the create variants, and a null updateProfile gives Profile.empty().
 */
fun UpdateProfileMutation.Data.toUpdatedProfile(): Profile {
    val updateProfile = this.updateProfile ?: return Profile.empty()
    return Profile(
        profileId = updateProfile.profileId,
        name = updateProfile.name,
        restricted = updateProfile.restricted,
        profileToken = updateProfile.profileToken,
        avatarId = updateProfile.avatarId,
        avatar = Avatar(
            id = updateProfile.avatar?.id ?: "",
            altText = updateProfile.avatar?.altText ?: "",
            url = updateProfile.avatar?.url ?: "",
        ),
    )
}

fun AvatarsQuery.Data.toAvatarCategories(): List<AvatarCategory> {
    // Null categories and null avatar entries are skipped, so nodes [A, null, B] give two
    // categories. A category whose avatars list is null keeps its place with an empty list.
    return this.avatars?.nodes?.filterNotNull()?.map {
        AvatarCategory(
            name = it.name,
            avatars = it.avatars?.filterNotNull()?.map { avatar -> Avatar(avatar.id, avatar.altText, avatar.url) } ?: listOf(),
        )
    } ?: listOf()
}

fun ProfilesQuery.Data.toProfilePair(): Pair<List<String>, List<Profile>> {
    // Messages and profiles are read independently, so a null profiles field gives two empty
    // lists.
    val messages = this.profiles?.messages?.filterNotNull()?.toList() ?: listOf()
    // isPrimary comes from the position after nulls are removed. For nodes [null, X, Y], X gets
    // index 0 and is primary, while Y is not.
    val profiles = this.profiles?.nodes?.filterNotNull()?.mapIndexed { index, node ->

        Profile(
            profileId = node.profileId,
            name = node.name,
            restricted = node.restricted,
            profileToken = node.profileToken,
            avatarId = node.avatarId,
            avatar = Avatar(
                id = node.avatar?.id ?: "",
                altText = node.avatar?.altText ?: "",
                url = node.avatar?.url ?: "",
            ),
            isPrimary = index == 0
        )
    } ?: listOf()
    return messages to profiles
}
