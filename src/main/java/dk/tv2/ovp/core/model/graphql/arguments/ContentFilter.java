/*
 * Immutable set of four content restriction flags. The no-argument constructor sets every flag to
 * false, so no restriction is requested; the four-argument constructor sets them as given, in the
 * declared field order.
 */
package dk.tv2.ovp.core.model.graphql.arguments;

public class ContentFilter {
    public final boolean onlyDownloadable;
    public final boolean onlyNonDrmProtected;
    public final boolean onlyFree;
    public final boolean onlyNonGeoRestricted;

    public ContentFilter() {
        this.onlyDownloadable = false;
        this.onlyNonDrmProtected = false;
        this.onlyFree = false;
        this.onlyNonGeoRestricted = false;
    }

    public ContentFilter(boolean onlyDownloadable, boolean onlyNonDrmProtected, boolean onlyFree, boolean onlyNonGeoRestricted) {
        this.onlyDownloadable = onlyDownloadable;
        this.onlyNonDrmProtected = onlyNonDrmProtected;
        this.onlyFree = onlyFree;
        this.onlyNonGeoRestricted = onlyNonGeoRestricted;
    }
}
