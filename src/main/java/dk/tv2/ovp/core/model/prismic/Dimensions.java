package dk.tv2.ovp.core.model.prismic;

import java.io.Serializable;

/**
 * The size of a prismic {@link Image}; no caller reads its values.
 */
public class Dimensions implements Serializable {
}
