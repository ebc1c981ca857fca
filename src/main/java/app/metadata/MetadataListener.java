/*
 * Callback interface that receives each decoded ExoPlayer Metadata object.
 */
package app.metadata;

import com.google.android.exoplayer2.metadata.Metadata;

public interface MetadataListener {
    void onMetadata(Metadata metadata);
}
