/*
 * Wraps a response shaped data.broadcasts.nodes so Gson can unpack it into a list of broadcasts.
 */
package dk.tv2.tv2playtv.recovery.data.model

data class RecoveryData(
        val data: RecoveryBroadcasts
) {

    data class RecoveryBroadcasts(
            val broadcasts: RecoveryBroadcastNodes,
    ) {

        data class RecoveryBroadcastNodes(
                val nodes: List<RecoveryBroadcast>,
        )

    }

}
