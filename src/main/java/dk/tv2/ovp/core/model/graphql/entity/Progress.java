package dk.tv2.ovp.core.model.graphql.entity;

import java.io.Serializable;

/**
 * Progress of an entity, carried along with it.
 */
public class Progress implements Serializable {
}
