/*
 * Immutable base for on-demand entities, extended by Episode, Movie and Series, adding a synopsis,
 * channel, publication dates and paginated categories, genres and geo-protection values to Entity.
 */
package dk.tv2.ovp.core.model.graphql.entity;

import dk.tv2.ovp.core.model.graphql.Paginated;

public class VodEntity extends Entity {
    public final String synopsis;
    public final Channel channel;
    /**
     * Publication dates are kept as raw strings; nothing here parses or compares them.
     */
    public final String firstPublicationDate;
    public final String lastPublicationDate;
    public final Paginated<String> categories;
    public final Paginated<String> genres;
    /**
     * Genres here are plain strings, not Genre objects.
     */
    public final Paginated<String> geoProtection;


    /**
     * The first fourteen parameters match Entity's constructor order and go to super unchanged;
     * the seven new ones follow in field order.
     */
    public VodEntity(String id, String title, EntityType type, String description, String guid, Paginated<Art> art, Paginated<String> displayAttributes, String presentationTitle, String presentationSubtitle, String presentationDescription, Art presentationArt, References references, boolean autoplay, ReferredType referred, String synopsis, Channel channel, String firstPublicationDate, String lastPublicationDate, Paginated<String> categories, Paginated<String> genres, Paginated<String> geoProtection) {
        super(id, title, type, description, guid, art, displayAttributes, presentationTitle, presentationSubtitle, presentationDescription, presentationArt, references, autoplay, referred);
        this.synopsis = synopsis;
        this.channel = channel;
        this.firstPublicationDate = firstPublicationDate;
        this.lastPublicationDate = lastPublicationDate;
        this.categories = categories;
        this.genres = genres;
        this.geoProtection = geoProtection;
    }
}
