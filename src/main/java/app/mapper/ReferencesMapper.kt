/*
 * Copies a references fragment, passing guid and web through as they are and defaulting a missing
 * whatson to empty.
 */
package app.mapper

import app.fragments.EntityFragment
import dk.tv2.tv2playtv.apollo.entity.entity.References

internal fun EntityFragment.References2.toReferences() =
    References(
        guid = this.guid,
        web = web,
        whatsOn = this.whatson ?: ""
    )
