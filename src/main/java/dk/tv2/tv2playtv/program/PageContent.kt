package dk.tv2.tv2playtv.program

import dk.tv2.tv2playtv.apollo.entity.entity.Entity

/**
 * A program page: its title and its tabs, each a name with its entities in order.
 */
data class PageContent(val title: String, val sections: Map<String, List<Entity>>)
