/*
 * Immutable arguments for a playback query, identifying an item either by guid or by numeric id
 * together with an EntityType, plus requested formats, a download flag and security values. The
 * nested builder gathers these, and build checks the identifying combination before constructing.
 */
package dk.tv2.ovp.core.model.graphql.arguments;

import dk.tv2.ovp.core.util.Validator;
import dk.tv2.ovp.core.model.graphql.entity.EntityType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlaybackQueryOptions {
    public final String guid;
    public final int id;
    public final EntityType type;
    public final List<String> formats;
    public final boolean download;
    public final List<String> security;

    public PlaybackQueryOptions(String guid, int id, EntityType type, List<String> formats, boolean download, List<String> security) {
        this.guid = guid;
        this.id = id;
        this.type = type;
        this.formats = formats;
        this.download = download;
        this.security = security;
    }

    public static class PlaybackQueryOptionsBuilder {
        /**
         * -1 marks the id as unset; build relies on it, so an explicit id(-1) counts as no id at
         * all.
         */
        private int id = -1;
        private String guid;
        private EntityType type;
        private List<String> formats = new ArrayList<>();
        private boolean download;
        private List<String> security = new ArrayList<>();


        /**
         * Formats given here are appended to the list; passing none leaves it empty, and that list
         * is then handed to Validator.validate in build.
         */
        public PlaybackQueryOptionsBuilder(String... formats) {
            this.formats.addAll(Arrays.asList(formats));

        }

        public PlaybackQueryOptions build() {

            Validator.validate(formats, "formats");

            // id and type must be set together: id 5 with no type, or a type with no id, throws.
            if ((id != -1 && type == null) || (id == -1 && type != null)) {
                throw new IllegalStateException("Both 'type' and 'id' should be specified.");
            }

            // guid and id exclude each other: guid plus id 5 throws. Setting neither passes both
            // checks.
            if (guid != null && id != -1) {
                throw new IllegalStateException("Item 'guid' OR 'id' with 'type' should be specified.");
            }

            // The builder's own list objects are handed over, so a security call after build also
            // changes the built object's list.
            return new PlaybackQueryOptions(guid, id, type, formats, download, security);
        }

        public PlaybackQueryOptionsBuilder downloadable(boolean download) {
            this.download = download;
            return this;
        }

        public PlaybackQueryOptionsBuilder guid(String guid) {
            this.guid = guid;
            return this;
        }

        public PlaybackQueryOptionsBuilder id(int id) {
            this.id = id;
            return this;
        }

        /**
         * Appends, so repeated calls accumulate values rather than replacing them.
         */
        public PlaybackQueryOptionsBuilder security(String... security) {
            this.security.addAll(Arrays.asList(security));
            return this;
        }

        public PlaybackQueryOptionsBuilder type(EntityType type) {
            this.type = type;
            return this;
        }
    }
}
