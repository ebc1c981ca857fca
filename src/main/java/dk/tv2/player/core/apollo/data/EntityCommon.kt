/*
 * Bundles the fields shared by content entities (ids, texts, artwork, entity type and a reference
 * to another entity) into one parcelable record.
 */
package dk.tv2.player.core.apollo.data

import android.os.Parcelable
import dk.tv2.player.mobile.type.EntityType
import kotlinx.parcelize.Parcelize

@Parcelize
data class EntityCommon(
        val id: String,
        val description: String,
        val title: String,
        val guid: String,
        val presentationTitle: String,
        val presentationSubtitle: String,
        val presentationArt: Art,
        val type: EntityType,
        val arts: List<Art>,
        val referred: Referred,
        val displayAttributes: List<String>
) : Parcelable {
    companion object {
        /**
         * Placeholder with blank strings and empty lists, typed as EPISODE and built from the
         * empty Art and Referred placeholders.
         */
        val empty = EntityCommon("", "", "", "", "", "", Art.empty, EntityType.EPISODE, emptyList(), Referred.empty, emptyList())
    }
}
