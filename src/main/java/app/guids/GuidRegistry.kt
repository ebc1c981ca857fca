package app.guids

/**
 * A collection of GUIDs.
 */
class GuidRegistry {

    /**
     * Adding a GUID twice keeps one entry, so a single removeGuid drops it entirely.
     */
    private val guids = mutableSetOf<String>()

    /**
     * Add the GUID to the registry
     */
    fun addGuid(guid: String) {
        this.guids.add(guid)
    }

    /**
     * Clear the registry
     */
    fun clearGuids() {
        this.guids.clear()
    }

    /**
     * Is the GUID contained in the registry
     */
    fun containsGuid(guid: String) = this.guids.contains(guid)

    /**
     * Remove the GUID from the registry
     */
    fun removeGuid(guid: String) {
        this.guids.remove(guid)
    }
}
