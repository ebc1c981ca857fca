/*
 * Immutable episode record extending VodEntity with a production number, season and episode
 * numbers, series references, viewing progress and the origin channel.
 */
package dk.tv2.ovp.core.model.graphql.entity;

import dk.tv2.ovp.core.model.graphql.Paginated;

public class Episode extends VodEntity {

    public final int whatsOnProductionNumber;
    /**
     * Boxed Integer, unlike the int production number, so an episode without a season or episode
     * number can hold null here.
     */
    public final Integer seasonNumber;
    public final Integer episodeNumber;
    public final String seriesTitle;
    /**
     * The series appears both as title and guid strings and as a Series object; the constructor
     * stores each as given without checking that they agree.
     */
    public final String seriesGuid;
    public final Series series;
    public final Progress progress;
    public final OriginChannel originChannel;

    /**
     * Takes originChannel before channel and progress among the inherited arguments; these
     * positions differ from VodEntity's order, so callers must follow this signature, not the
     * superclass one.
     */
    public Episode(String id, String title, EntityType type, String description, String guid, Paginated<Art> art, Paginated<String> displayAttributes, String presentationTitle, String presentationSubtitle, String presentationDescription, Art presentationArt, References references, boolean autoplay, ReferredType referred, String synopsis, OriginChannel originChannel, Channel channel, String firstPublicationDate, String lastPublicationDate, Progress progress, Paginated<String> categories, Paginated<String> genres, Paginated<String> geoProtection, int whatsOnProductionNumber, Integer seasonNumber, Integer episodeNumber, String seriesTitle, String seriesGuid, Series series) {
        super(id, title, type, description, guid, art, displayAttributes, presentationTitle, presentationSubtitle, presentationDescription, presentationArt, references, autoplay, referred, synopsis, channel, firstPublicationDate, lastPublicationDate, categories, genres, geoProtection);
        this.whatsOnProductionNumber = whatsOnProductionNumber;

        this.seasonNumber = seasonNumber;
        this.episodeNumber = episodeNumber;
        this.seriesTitle = seriesTitle;
        this.seriesGuid = seriesGuid;
        this.series = series;
        this.progress = progress;
        this.originChannel = originChannel;
    }
}
