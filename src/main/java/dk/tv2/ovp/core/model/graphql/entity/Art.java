package dk.tv2.ovp.core.model.graphql.entity;

import java.io.Serializable;

/**
 * Art of an entity, carried along with it.
 */
public class Art implements Serializable {
}
