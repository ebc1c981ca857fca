package dk.tv2.tv2playtv.apollo.entity.profile

/**
 * Lists two avatar segment values, DEFAULT and CHILD, with no other data.
 */
enum class AvatarSegment {
    DEFAULT,
    CHILD
}
