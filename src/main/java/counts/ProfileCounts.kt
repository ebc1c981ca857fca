package counts

/**
 * How many of the account's profiles are restricted (child) and how many are not.
 */
data class ProfileCounts(
    val restrictedCount: Int,
    val unrestrictedCount: Int
)
