/*
 * Immutable options for an entity listing query: pagination, sort type, genre and channel filters,
 * plus four restriction flags. The nested Builder collects values through chained setters and
 * passes them, in field order, to the constructor in build. Its copy constructor lets a caller
 * start from an existing options object and change only some values.
 */
package dk.tv2.ovp.core.model.graphql.arguments;

public class EntitiesQueryOptions {
    public final PaginationOptions paginationOptions;
    public final SortType sortType;
    public final String genre;
    public final String channel;
    public final boolean onlyDownloadable;
    public final boolean onlyNonDrmProtected;
    public final boolean onlyFree;
    public final boolean onlyNonGeoRestricted;

    public EntitiesQueryOptions(PaginationOptions paginationOptions, SortType sortType, String genre,  String channel, boolean onlyDownloadable, boolean onlyNonDrmProtected, boolean onlyFree, boolean onlyNonGeoRestricted) {
        this.paginationOptions = paginationOptions;
        this.sortType = sortType;
        this.genre = genre;
        this.channel = channel;
        this.onlyDownloadable = onlyDownloadable;
        this.onlyNonDrmProtected = onlyNonDrmProtected;
        this.onlyFree = onlyFree;
        this.onlyNonGeoRestricted = onlyNonGeoRestricted;
    }

    /**
     * Mutable builder; each setter returns this for chaining, and anything never set stays null
     * for references and false for flags.
     */
    public static class Builder {
        private PaginationOptions paginationOptions;
        private SortType sortType;
        private String genre;
        private String channel;
        private boolean onlyDownloadable;
        private boolean onlyNonDrmProtected;
        private boolean onlyFree;
        private boolean onlyNonGeoRestricted;

        public Builder() {
        }

        /**
         * Copies every field of an existing options object so a caller can change a few values;
         * the PaginationOptions and SortType references are shared, not cloned.
         */
        public Builder(EntitiesQueryOptions entitiesArguments) {
            this.paginationOptions = entitiesArguments.paginationOptions;
            this.sortType = entitiesArguments.sortType;
            this.genre = entitiesArguments.genre;
            this.channel = entitiesArguments.channel;
            this.onlyDownloadable = entitiesArguments.onlyDownloadable;
            this.onlyNonDrmProtected = entitiesArguments.onlyNonDrmProtected;
            this.onlyFree = entitiesArguments.onlyFree;
            this.onlyNonGeoRestricted = entitiesArguments.onlyNonGeoRestricted;
        }

        /**
         * Can be called repeatedly; each call makes a new options object from the builder's
         * current values, and no field is checked, so nulls pass straight through.
         */
        public EntitiesQueryOptions build() {
            return new EntitiesQueryOptions(paginationOptions, sortType, genre, channel, onlyDownloadable, onlyNonDrmProtected, onlyFree, onlyNonGeoRestricted);
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder genre(String genre) {
            this.genre = genre;
            return this;
        }

        /**
         * The flag setters take no argument and only turn a flag on; once true, including a value
         * copied from an existing options object, it cannot be set back to false through this
         * builder.
         */
        public Builder onlyDownloadable() {
            this.onlyDownloadable = true;
            return this;
        }

        public Builder onlyFree() {
            this.onlyFree = true;
            return this;
        }

        public Builder onlyNonDrmProtected() {
            this.onlyNonDrmProtected = true;
            return this;
        }

        public Builder onlyNonGeoRestricted() {
            this.onlyNonGeoRestricted = true;
            return this;
        }

        public Builder pagination(PaginationOptions paginationOptions) {
            this.paginationOptions = paginationOptions;
            return this;
        }

        public Builder sortType(SortType sortType) {
            this.sortType = sortType;
            return this;
        }
    }
}
