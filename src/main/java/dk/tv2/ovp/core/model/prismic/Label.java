/*
 * Holds a label's text and its color string, both final and set once at construction.
 */
package dk.tv2.ovp.core.model.prismic;

import java.io.Serializable;

public class Label implements Serializable {
    public final String text;
    public final String color;

    public Label(String text, String color) {
        this.text = text;
        this.color = color;
    }
}
