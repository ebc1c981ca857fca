/*
 * Holds a subtitle track's URL, title, language, MIME type and side-loaded flag as mutable fields
 * that setters fill after construction. It gives the base no period and no format, so the base's
 * role and DRM getters return 0 and null, while label and language are overridden to read this
 * class's title and language fields.
 */
package tracks;

/** A subtitle track, either from the manifest or side-loaded from a URL. */
public class SubtitleTrack extends BaseTrack {
    private String url;
    private String title;
    private String language;
    private String mimeType;
    private boolean sideloaded;

    public SubtitleTrack() {
        super(null, null);
    }

    /** The id of a side-loaded track is its URL. */
    public String getId() {
        // Null until setUrl is called, so an unset track has a null id.
        return url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getLabel() {
        return title;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isSideloaded() {
        return sideloaded;
    }

    public void setSideloaded(boolean sideloaded) {
        this.sideloaded = sideloaded;
    }
}
