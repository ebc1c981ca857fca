/*
 * Pairs a background Image with a color string, both final and set once in the constructor.
 */
package dk.tv2.ovp.core.model.prismic;

import java.io.Serializable;

public class Background implements Serializable {
    public final Image image;
    public final String color;

    public Background(Image image, String color) {
        this.image = image;
        this.color = color;
    }
}
