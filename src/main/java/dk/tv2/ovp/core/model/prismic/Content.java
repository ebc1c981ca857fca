/*
 * An immutable, serializable content block that combines header, synopsis and body text with a
 * text color, a Label, a Background, a Button and two video references: a Vimeo id and a plain
 * videoUrl. All ten values are stored as given, with no checks.
 */
package dk.tv2.ovp.core.model.prismic;

import java.io.Serializable;

public class Content implements Serializable {
    public final String id;
    public final String header;
    public final String synopsis;
    public final String textColor;
    public final String body;
    public final Label label;
    public final Background background;
    public final String vimeoVideoId;
    public final String videoUrl;
    public final Button button;

    /**
     * The first five parameters are all Strings, so keep the order id, header, synopsis,
     * textColor, body. A swap compiles without error.
     */
    public Content(String id, String header, String synopsis, String textColor, String body, Label label, Background background, String vimeoVideoId, String videoUrl, Button button) {
        this.id = id;
        this.header = header;
        this.synopsis = synopsis;
        this.textColor = textColor;
        this.body = body;
        this.label = label;
        this.background = background;
        this.vimeoVideoId = vimeoVideoId;
        this.videoUrl = videoUrl;
        this.button = button;
    }

}
