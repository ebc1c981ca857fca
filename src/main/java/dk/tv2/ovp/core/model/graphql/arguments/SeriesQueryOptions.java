/*
 * Immutable pagination and ordering arguments for a series query, built through a nested builder
 * whose chained setters store values that build passes straight into the constructor.
 */
package dk.tv2.ovp.core.model.graphql.arguments;

public class SeriesQueryOptions {
    public final PaginationOptions pagination;
    public final OrderType orderType;

    public SeriesQueryOptions(PaginationOptions pagination, OrderType orderType) {
        this.pagination = pagination;
        this.orderType = orderType;
    }

    public static class SeriesQueryOptionsBuilder {

        private PaginationOptions pagination;
        private OrderType orderType;

        /**
         * Nothing is validated; any value left unset reaches the options object as null.
         */
        public SeriesQueryOptions build() {
            return new SeriesQueryOptions(pagination, orderType);
        }


        public SeriesQueryOptionsBuilder order(OrderType orderType) {
            this.orderType = orderType;
            return this;
        }

        public SeriesQueryOptionsBuilder pagination(PaginationOptions pagination) {
            this.pagination = pagination;
            return this;
        }
    }
}
