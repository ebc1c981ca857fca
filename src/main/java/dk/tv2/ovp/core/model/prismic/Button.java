/*
 * Holds a link url and its button text as two final Strings set once at construction.
 */
package dk.tv2.ovp.core.model.prismic;

import java.io.Serializable;

public class Button implements Serializable {
    public final String url;
    public final String text;

    public Button(String url, String text) {
        this.url = url;
        this.text = text;
    }
}
