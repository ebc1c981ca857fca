/*
 * Immutable movie record extending VodEntity with a production number, viewing progress and
 * separate poster artwork.
 */
package dk.tv2.ovp.core.model.graphql.entity;

import dk.tv2.ovp.core.model.graphql.Paginated;

public class Movie extends VodEntity {

    public final int whatsOnProductionNumber;
    public final Progress progress;
    /**
     * Kept apart from the inherited art collection, and likewise paginated.
     */
    public final Paginated<Art> posterArt;

    /**
     * posterArt sits between presentationArt and references in this signature but is not passed to
     * super; progress and whatsOnProductionNumber are likewise stored only in this class.
     */
    public Movie(String id, String title, EntityType type, String description, String guid, Paginated<Art> art, Paginated<String> displayAttributes, String presentationTitle, String presentationSubtitle, String presentationDescription, Art presentationArt, Paginated<Art> posterArt, References references, boolean autoplay, ReferredType referred, String synopsis, Channel channel, String firstPublicationDate, String lastPublicationDate, Progress progress, Paginated<String> categories, Paginated<String> genres, Paginated<String> geoProtection, int whatsOnProductionNumber) {
        super(id, title, type, description, guid, art, displayAttributes, presentationTitle, presentationSubtitle, presentationDescription, presentationArt, references, autoplay, referred, synopsis, channel, firstPublicationDate, lastPublicationDate, categories, genres, geoProtection);
        this.whatsOnProductionNumber = whatsOnProductionNumber;
        this.progress = progress;
        this.posterArt = posterArt;
    }
}
