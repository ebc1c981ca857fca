// Stand-in for androidx.tvprovider (tvprovider), which is not served: only the members the app's
// home-screen channel code calls, handing on to the framework's android.media.tv.TvContract.
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;

/** A home-screen channel row of the TV provider. */
public final class Channel {
    private final ContentValues values;

    private Channel(ContentValues values) {
        this.values = values;
    }

    /** Reads the id and the display name, the columns present in the cursor. */
    public static Channel fromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        int index = cursor.getColumnIndex(TvContract.Channels._ID);
        if (index >= 0 && !cursor.isNull(index)) {
            values.put(TvContract.Channels._ID, cursor.getLong(index));
        }
        index = cursor.getColumnIndex(TvContract.Channels.COLUMN_DISPLAY_NAME);
        if (index >= 0 && !cursor.isNull(index)) {
            values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, cursor.getString(index));
        }
        return new Channel(values);
    }

    /** The row id, or -1 when the channel has not been stored. */
    public long getId() {
        Long id = values.getAsLong(TvContract.Channels._ID);
        return id == null ? -1 : id;
    }

    public String getDisplayName() {
        return values.getAsString(TvContract.Channels.COLUMN_DISPLAY_NAME);
    }

    /** The values to insert into the provider (the id is not among them). */
    public ContentValues toContentValues() {
        ContentValues copy = new ContentValues(values);
        copy.remove(TvContract.Channels._ID);
        return copy;
    }

    public static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder setType(String type) {
            values.put(TvContract.Channels.COLUMN_TYPE, type);
            return this;
        }

        public Builder setDisplayName(String displayName) {
            values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, displayName);
            return this;
        }

        public Builder setAppLinkIntentUri(Uri uri) {
            values.put(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI, uri == null ? null : uri.toString());
            return this;
        }

        public Channel build() {
            return new Channel(new ContentValues(values));
        }
    }
}
