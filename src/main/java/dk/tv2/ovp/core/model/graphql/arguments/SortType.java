package dk.tv2.ovp.core.model.graphql.arguments;

/**
 * Sort order of an entities query; EntitiesQueryOptions carries it along.
 */
public enum SortType {
}
