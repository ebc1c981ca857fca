/*
 * Genre name and key pair; Gson maps the JSON key "value" onto the name field.
 */
package dk.tv2.ovp.core.model.graphql.entity;

import com.google.gson.annotations.SerializedName;

public class Genre {

    @SerializedName("value")
    public final String name;
    public final String key;

    public Genre(String name, String key) {
        this.name = name;
        this.key = key;
    }
}
