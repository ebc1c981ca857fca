package dk.tv2.ovp.core.model.graphql.entity;

import java.io.Serializable;

/**
 * Epg of an entity, carried along with it.
 */
public class Epg implements Serializable {
}
