/*
 * Immutable link to another Entity with two long bounds, start and stop, stored as given with no
 * range checks.
 */
package dk.tv2.ovp.core.model.graphql.entity;

import java.io.Serializable;

public class ReferredType implements Serializable {
    public final Entity entity;
    public final long start;
    public final long stop;

    public ReferredType(Entity entity, long start, long stop) {
        this.entity = entity;
        this.start = start;
        this.stop = stop;
    }
}
