/*
 * Translates between the app's EntityType and TV2EntityType by case-insensitive matching, and
 * falls back to EPISODE when nothing matches.
 */
package app.mapper

import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.type.EntityType as TV2EntityType

object EntityTypeMapper {

    fun toTv2EntityType(type: EntityType): TV2EntityType {
        return TV2EntityType.values().firstOrNull {
            it.name.equals(type.name, ignoreCase = true)
        } ?: TV2EntityType.EPISODE
    }

    fun toApolloEntityType(type: TV2EntityType): EntityType {
        return EntityType.values().firstOrNull {
            // The app enum is matched on its value property, not its name.
            it.value.equals(type.name, ignoreCase = true)
        } ?: EntityType.EPISODE
    }
}
