/*
 * Layout panel kinds; each constant has only a SerializedName string, so Gson maps lowercase JSON
 * values such as "tileview" onto it, and no getValue exists.
 */
package dk.tv2.ovp.core.model.graphql.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum StructureType implements Serializable {
    @SerializedName("tileview")TILE_VIEW,
    @SerializedName("slidepanel")SLIDE_PANEL,
    @SerializedName("stackpanel")STACK_PANEL,
    @SerializedName("filterpanel")FILTER_PANEL,
    @SerializedName("searchpanel")SEARCH_PANEL
}
