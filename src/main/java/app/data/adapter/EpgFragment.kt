package app.data.adapter

data class EpgFragment(
    val entity: Entity?,
    val title: String?,
    val start: Int?,
    val stop: Int?
) {
    /**
     * __typename is non-null here; PlayerEpgFragmentEntityAdapter throws if the key is missing.
     */
    data class Entity(val __typename: String, val entityFragment: EntityFragment)
}
