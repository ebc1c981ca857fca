package dk.tv2.player.core.epg

/**
 * The error MainActiveEpgInfoProvider gives when no EPG provider is registered.
 */
class NoEpgInfoLoaderException : IllegalStateException("No EPG info provider found")
