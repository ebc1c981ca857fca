package dk.tv2.ovp.core.model.graphql.arguments;

/**
 * Paging of an entities query; EntitiesQueryOptions carries it along.
 */
public class PaginationOptions {
}
