/*
 * Pairs an image url with its Dimensions, both final and set only by the constructor.
 */
package dk.tv2.ovp.core.model.prismic;

import java.io.Serializable;

public class Image implements Serializable {


    public final Dimensions dimensions;
    public final String url;

    public Image(Dimensions dimensions, String url) {
        this.dimensions = dimensions;
        this.url = url;
    }
}
