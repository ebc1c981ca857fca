/*
 * Immutable, Java-serializable navigation page with id, title and path; pages nest through
 * subPages, a Paginated list of Page that Gson reads from the JSON key "subpages".
 */
package dk.tv2.ovp.core.model.graphql.entity;

import com.google.gson.annotations.SerializedName;

import dk.tv2.ovp.core.model.graphql.Paginated;

import java.io.Serializable;

public class Page implements Serializable {
    public final String id;
    public final String title;
    public final String path;

    @SerializedName("subpages")
    public final Paginated<Page> subPages;

    public Page(String id, String title, String path, Paginated<Page> subPages) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.subPages = subPages;
    }
}
