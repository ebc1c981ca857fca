/*
 * Immutable station record extending Entity directly rather than VodEntity, adding paginated EPG
 * entries and a region flag.
 */
package dk.tv2.ovp.core.model.graphql.entity;

import dk.tv2.ovp.core.model.graphql.Paginated;

public class Station extends Entity {

    public final Paginated<Epg> epgEntries;
    public final boolean hasRegion;

    /**
     * epgEntries and hasRegion come before referred here, while Entity's constructor takes
     * referred last; callers must follow this order.
     */
    public Station(String id, String title, EntityType type, String description, String guid, Paginated<Art> art, Paginated<String> displayAttributes, String presentationTitle, String presentationSubtitle, String presentationDescription, Art presentationArt, References references, boolean autoplay, Paginated<Epg> epgEntries, boolean hasRegion, ReferredType referred) {
        super(id, title, type, description, guid, art, displayAttributes, presentationTitle, presentationSubtitle, presentationDescription, presentationArt, references, autoplay, referred);
        this.epgEntries = epgEntries;
        this.hasRegion = hasRegion;
    }
}
