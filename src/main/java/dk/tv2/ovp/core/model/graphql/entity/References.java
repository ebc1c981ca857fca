package dk.tv2.ovp.core.model.graphql.entity;

import java.io.Serializable;

/**
 * References of an entity, carried along with it.
 */
public class References implements Serializable {
}
