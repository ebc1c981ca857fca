/*
 * Holds an asset's position and duration as plain Ints; EMPTY sets both to zero.
 */
package dk.tv2.player.core.apollo.data

data class AssetProgress(val position: Int, val duration: Int) {

    override fun toString(): String {
        return "Progress(position=$position, duration=$duration)"
    }

    companion object {

        val EMPTY = AssetProgress(0, 0)
    }
}
