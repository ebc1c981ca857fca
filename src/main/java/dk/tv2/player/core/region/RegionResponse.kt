package dk.tv2.player.core.region

/**
 * Body of the user-preferences region call: the region value, absent when none is set.
 */
data class RegionResponse(val value: String? = null)
