/*
 * Places a Content block by an int position, start and end. Nothing checks that start comes before
 * end or that position is within any range.
 */
package dk.tv2.ovp.core.model.prismic;

import java.io.Serializable;

public class Banner implements Serializable {
    public final int position;
    public final int start;
    public final int end;
    public final Content content;

    public Banner(int position, int start, int end, Content content) {
        this.position = position;
        this.start = start;
        this.end = end;
        this.content = content;
    }

}
