/*
 * Names where ads are inserted, each with a readable label.
 */
package dk.tv2.player.core.stream.ad

enum class AdTechnology(val value: String){
    SERVER_SIDE("Server Side"),
    CLIENT_SIDE("Client Side"),
    UNKNOWN("")
}
