/*
 * Search arguments: a query string and the entity types to restrict it to. The builder can be made
 * only through the static query factory, since its constructor is private.
 */
package dk.tv2.ovp.core.model.graphql.arguments;

import dk.tv2.ovp.core.model.graphql.entity.EntityType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchQueryOptions {

    public final String query;
    public final List<EntityType> entityTypes;

    public SearchQueryOptions(String query, List<EntityType> entityTypes) {
        this.query = query;

        this.entityTypes = entityTypes;
    }

    public static class SearchQueryOptionsBuilder {
        private String query;
        private List<EntityType> entityTypes = new ArrayList<>();

        private SearchQueryOptionsBuilder(String query) {
            this.query = query;
        }

        public static SearchQueryOptionsBuilder query(String query) {
            return new SearchQueryOptionsBuilder(query);
        }

        public SearchQueryOptions build() {
            return new SearchQueryOptions(query, entityTypes);
        }

        /**
         * Appends to the list, so repeated calls accumulate; if never called, build passes an
         * empty list, not null.
         */
        public SearchQueryOptionsBuilder entityTypes(EntityType... entityTypes) {
            this.entityTypes.addAll(Arrays.asList(entityTypes));
            return this;
        }
    }
}
