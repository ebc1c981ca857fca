package dk.tv2.player.core.utils.network

/**
 * A body the player's network calls return.
 */
interface Response
