/*
 * Immutable, Java-serializable base record for content entities, extended by VodEntity and
 * Station, holding identity, type, descriptive text, artwork, presentation fields and links to
 * other entities.
 */
package dk.tv2.ovp.core.model.graphql.entity;

import dk.tv2.ovp.core.model.graphql.Paginated;

import java.io.Serializable;

public class Entity implements Serializable {
    public final String id;
    public final String title;
    public final EntityType type;
    public final String description;
    public final String guid;
    /**
     * Art and display attributes arrive as Paginated collections, not plain lists.
     */
    public final Paginated<Art> art;
    public final Paginated<String> displayAttributes;
    public final String presentationTitle;
    public final String presentationSubtitle;
    public final String presentationDescription;
    public final Art presentationArt;
    public final boolean autoplay;
    /**
     * Links to another Entity with start and stop values, so entities can nest through this field.
     */
    public final ReferredType referred;
    public final References references;

    /**
     * Parameter order differs from field order: references comes before autoplay and referred, and
     * subclasses calling super must match this order.
     */
    public Entity(String id, String title, EntityType type, String description, String guid, Paginated<Art> art, Paginated<String> displayAttributes, String presentationTitle, String presentationSubtitle, String presentationDescription, Art presentationArt, References references, boolean autoplay, ReferredType referred) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.description = description;
        this.guid = guid;
        this.art = art;
        this.displayAttributes = displayAttributes;
        this.presentationTitle = presentationTitle;
        this.presentationSubtitle = presentationSubtitle;
        this.presentationDescription = presentationDescription;
        this.presentationArt = presentationArt;
        this.references = references;
        this.autoplay = autoplay;
        this.referred = referred;
    }
}
