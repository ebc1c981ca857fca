package dk.tv2.ovp.core.model.graphql;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paginated GraphQL list.
 */
public class Paginated<T> implements Serializable {
    public final List<T> nodes;

    public Paginated(List<T> nodes) {
        this.nodes = nodes;
    }
}
