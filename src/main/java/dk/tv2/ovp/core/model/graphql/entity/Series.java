/*
 * Immutable series record extending VodEntity with episode and season counts.
 */
package dk.tv2.ovp.core.model.graphql.entity;

import dk.tv2.ovp.core.model.graphql.Paginated;

public class Series extends VodEntity {

    /**
     * Primitive ints cannot be null, unlike the Integer season number in Episode, so a missing
     * count can only show up as 0.
     */
    public final int episodeCount;
    public final int seasonCount;

    /**
     * Unlike Episode and Movie, takes no progress; every other argument goes to super in
     * VodEntity's order, with the two counts last.
     */
    public Series(String id, String title, EntityType type, String description, String guid, Paginated<Art> art, Paginated<String> displayAttributes, String presentationTitle, String presentationSubtitle, String presentationDescription, Art presentationArt, References references, boolean autoplay, ReferredType referred, String synopsis, Channel channel, String firstPublicationDate, String lastPublicationDate, Paginated<String> categories, Paginated<String> genres, Paginated<String> geoProtection, int episodeCount, int seasonCount) {
        super(id, title, type, description, guid, art, displayAttributes, presentationTitle, presentationSubtitle, presentationDescription, presentationArt, references, autoplay, referred, synopsis, channel, firstPublicationDate, lastPublicationDate, categories, genres, geoProtection);
        this.episodeCount = episodeCount;
        this.seasonCount = seasonCount;
    }
}
