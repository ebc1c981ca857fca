/*
 * Builds a Chunk index for a DASH representation by loading its init and index segments through an
 * extractor chosen by container MIME type. createChunk calls resolveChunk, which builds one
 * ChunkWrapper, optionally merges the two segment references, and runs loadChunk once or twice
 * into that same wrapper. The wrapper's index is then returned as a Chunk. A missing init or index
 * segment yields null rather than an exception.
 */
package app.media;

import app.chunk.ChunkLoader;
import app.chunk.ChunkWrapper;

import app.manifest.DashRepresentation;
import app.manifest.SegmentReference;

import app.upstream.ChunkSource;
import app.upstream.DataSpecRequest;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.InternalSourceSelector;

import java.io.IOException;

import app.extractor.Chunk;
import app.extractor.Extractor;

public abstract class ChunkUtils {
    /**
     * Always passes true for merging, so a representation without an index segment returns null.
     */
    public static Chunk createChunk(
            ChunkSource dataSource,
            int trackType,
            DashRepresentation representation,
            InternalSourceSelector sourceSelector) throws IOException, InterruptedException {
        ChunkWrapper current = resolveChunk(
                dataSource,
                trackType,
                representation,
                true,
                sourceSelector);
        // A null from resolveChunk passes straight through.
        return current == null ? null : (Chunk) current.getIndex();
    }

    private static ChunkWrapper resolveChunk(
            ChunkSource dataSource,
            int trackType,
            DashRepresentation representation,
            boolean mergeExtra,
            InternalSourceSelector sourceSelector) throws IOException, InterruptedException {
        SegmentReference current = representation.getInitSegment();
        if(current == null) {
            return null;
        }

        // Built before any loading so that both loads below fill the same wrapper.
        ChunkWrapper chunk = createExtractorChunk(trackType, representation.format, false);

        if(mergeExtra) {
            SegmentReference extra = representation.getIndexSegment();
            if(extra == null) {
                return null;
            } else {
                // Merge gets the result of sourceSelector.d applied to the representation's base
                // URLs.
                SegmentReference merged = current.merge(
                        extra,
                        sourceSelector.d(representation.baseUrls)
                );
                // Segments that cannot be merged are loaded one after the other.
                if(merged == null) {
                    // Loads the init segment first; the final loadChunk call then loads the index
                    // segment.
                    loadChunk(dataSource, representation, chunk, current, sourceSelector);
                    current = extra;
                } else {
                    current = merged;
                }
            }
        }

        loadChunk(dataSource, representation, chunk, current, sourceSelector);
        return chunk;
    }

    private static void loadChunk(
            ChunkSource dataSource,
            DashRepresentation representation,
            ChunkWrapper chunk,
            SegmentReference current,
            InternalSourceSelector sourceSelector) throws IOException, InterruptedException {
        // The request spans current.length bytes from current.start and carries the
        // representation's cache key.
        DataSpecRequest request = new DataSpecRequest(
                current.resolveUri(sourceSelector.d(representation.baseUrls)),
                current.start,
                current.length,
                representation.getCacheKey());
        // Load exceptions reach createChunk's caller unchanged, as the throws clauses declare.
        new ChunkLoader(
                dataSource,
                request,
                representation.format,
                0,
                null,
                chunk,
                null
        ).load();
    }

    /**
     * The explicit flag is always false when called from resolveChunk.
     */
    private static ChunkWrapper createExtractorChunk(
            int trackType,
            Format format,
            boolean explicit) {
        String containerMimeType = format.x;
        // MIME types starting with video/webm or audio/webm get WebmExtractor; null or anything
        // else, e.g. video/mp4, gets DefaultExtractor.
        Extractor extractor = containerMimeType == null
                || (!containerMimeType.startsWith("video/webm")
                && !containerMimeType.startsWith("audio/webm"))
                ? new app.container.DefaultExtractor()
                : new app.webm.WebmExtractor();
        return new ChunkWrapper(
                extractor,
                trackType,
                format,
                explicit
        );
    }

}
