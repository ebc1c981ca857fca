/*
 * Serves thumbnails from a BIF file. The first request starts a one-time load on a loader thread,
 * which fetches the file whole or as a stream and fills a BifIndex. Frames that are ready are
 * decoded by a FrameLoadTask on a provider thread and posted to the main thread. A request whose
 * frame isn't loaded yet waits in a single pending slot, which deliverPending retries as frames
 * arrive. indexLock guards the index reference and that slot, while BifIndex's own lock guards its
 * frame array.
 */
package com.branovex.sdk.thumbs;

import com.google.android.exoplayer2.util.Util;

import android.net.Uri;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public class BifThumbnailProvider extends AbstractThumbnailProvider {

  private ThumbnailSource source;
  private final Uri uri;
  /**
   * Null until the loader thread creates it; in stream mode it is published before parsing, so
   * early frames can be found while later ones still load.
   */
  BifIndex index;
  private final ExecutorService loaderExecutor;
  private final ExecutorService providerExecutor;
  private boolean started;
  final AtomicBoolean destroyed;
  final Object indexLock = new Object();

  /**
   * Only one request can wait at a time, and a newer one replaces it. A value of -1 means nothing
   * is pending.
   */
  private long pendingPosition = -1;
  private ThumbnailProvider.ThumbnailCallback pendingCallback;
  private int pendingSearchMode;

  public BifThumbnailProvider(final ThumbnailSource.SourceFactory sourceFactory, final PlayerController controller, final Uri uri) {
    super(controller, sourceFactory);
    this.source = sourceFactory.create();
    this.uri = uri;
    this.destroyed = new AtomicBoolean(false);
    this.loaderExecutor = Util.newSingleThreadExecutor("Thumbnail-Loader");
    this.providerExecutor = Util.newSingleThreadExecutor("Thumbnail-Provider");
  }

  private void startLoading(final int searchMode) {
    started = true;
    loaderExecutor.submit(new Runnable() {

      @Override
      public void run() {
        try {
          // A source that is not ready is read fully into memory and parsed at once. A ready
          // source is parsed while streaming, and this provider is notified after each frame.
          if (!source.isReady()) {
            // Async Download
            byte[] data = source.readBytes(uri);
            synchronized (indexLock) {
              index = new BifIndex();
              index.parseBytes(data, searchMode);
            }
            // Passing -1 skips the future-time check, so the pending request is retried against
            // the full index.
            deliverPending(-1, searchMode);
          } else {
            // Stream parsing
            InputStream in = source.openStream(uri);
            synchronized (indexLock) {
              index = new BifIndex();
            }
            index.parseStream(in, BifThumbnailProvider.this, searchMode);
          }
          synchronized (indexLock) {
            if (index != null && index.frames != null) {
              clearPositions();
              for (BifFrame frame : index.frames) {
                addPosition(frame.timeUs);
              }
            }
          }
          scheduleDrain();
        } catch (Exception e1) {
          // Any load or parse failure is reported as a player exception through the controller's
          // event dispatcher; with no controller it is dropped.
          if (controller != null) {
            final BranovexPlayerException err;
            if (e1 instanceof HttpDataSource.InvalidResponseCodeException) {
              err = BranovexPlayerException.fromInvalidResponseCode(1, "Error while downloading thumbnail data.", (HttpDataSource.InvalidResponseCodeException) e1);
            } else if (e1 instanceof HttpDataSource.HttpDataSourceException) {
              err = BranovexPlayerException.fromHttpDataSourceException(1, "Error while downloading thumbnail data.", (HttpDataSource.HttpDataSourceException) e1);
            } else {
              err = new BranovexPlayerException(1, 24, "Error while downloading thumbnail data.", e1);

            }
            controller.getEventDispatcher().notifyError(err);
          }
        } finally {
          loaderExecutor.shutdown();
        }
      }
    });
  }

  private void deliverPending(final long timeUs, final int searchMode) {
    synchronized (indexLock) {
      if (pendingCallback != null && pendingPosition >= 0) {
        // During streaming, timeUs is the time of the frame just read, and a pending request later
        // than that can't be served yet. Example: with a request pending at 12 s and a frame at 10
        // s, the request keeps waiting.
        if (timeUs >= 0 && pendingPosition > timeUs) {
          // request was in the future
          return;
        }
        long position = pendingPosition;
        ThumbnailProvider.ThumbnailCallback callback = pendingCallback;
        int mode = pendingSearchMode;
        // The slot is cleared before the retry, and if the frame is still missing requestThumbnail
        // fills it again. Monitors are reentrant, so the nested indexLock in requestThumbnail does
        // not block.
        pendingPosition = -1;
        pendingCallback = null;
        requestThumbnail(position, callback, mode);
      }
    }
  }

  @Override
  public void destroy() {
    super.destroy();
    if (source != null) {
      source.close();
    }
    loaderExecutor.shutdownNow();
    providerExecutor.shutdownNow();
    destroyed.set(true);
  }

  @Override
  public void enqueueThumbnail(final long positionUs, final ThumbnailCallback callback, final int searchMode, final long tolerance) {
    // Takes the same path as requestThumbnail, so queue position and tolerance play no part in
    // this provider.
    requestThumbnail(positionUs, callback, searchMode);
  }

  @Override
  public void setQueuePosition(RequestQueuePosition position) {
    // not supported
  }

  @Override
  public void requestThumbnail(final long positionUs, final ThumbnailCallback callback, final int searchMode) {
    if (!started) {
      startLoading(searchMode);
    }
    synchronized (indexLock) {
      // hasFrame also needs the frame's bytes, so during streaming a request can be deferred even
      // though its frame is already listed.
      if (index == null || !index.hasFrame(positionUs, searchMode)) {
        this.pendingCallback = callback;
        this.pendingPosition = positionUs;
        this.pendingSearchMode = searchMode;
        return;
      }
    }
    providerExecutor.submit(new FrameLoadTask(this, positionUs, searchMode, callback));
  }

  static class BifFrame {

    byte[] data;
    long timeUs;
    long offset;
    long endOffset;

    private BifFrame() {
    }
  }

  static class BifIndex {
    private BifFrame[] frames;
    private final Object lock = new Object();

    private BifIndex() {
    }

    /**
     * Scans from the second frame for the first one whose time is at or after positionUs, then
     * picks that frame or its predecessor by searchMode: 1 means next, 2 means closest, anything
     * else means previous. Example: with frames at 0, 5 and 10 s and a position of 7 s, mode 1
     * gives 10 s, mode 2 gives 5 s (distance 2 beats 3), and other modes give 5 s. A position past
     * the last frame, or an index with fewer than two frames, gives null.
     */
    BifFrame findFrame(long positionUs, int searchMode, boolean requireBitmap) {
      synchronized (lock) {

        if (frames != null) {
          for (int i = 1; i < frames.length; i++) {
            BifFrame frame = frames[i];
            if (frame == null) {
              return null;
            }
            // The match is at or after the position. Example: with frames at 0 and 5 s, a position
            // of 5 s matches index 1, so previous mode selects the 0 s frame.
            if (frame.timeUs >= positionUs) {
              int previousBifIndex = i - 1;
              int frameIndex;
              if (searchMode == 1) {
                // Next frame
                frameIndex = i;
              } else if (searchMode == 2) {
                // Closest frame, the previous one wins a tie
                long d1 = Math.abs(frames[previousBifIndex].timeUs - positionUs);
                long d2 = Math.abs(frames[i].timeUs - positionUs);
                if (d1 <= d2) {
                  frameIndex = previousBifIndex;
                } else {
                  frameIndex = i;
                }
              } else {
                // Previous frame
                frameIndex = previousBifIndex;
              }
              BifFrame selectedFrame = frames[frameIndex];
              // With requireBitmap, the chosen frame counts only once its bytes are loaded. A
              // frame that is found but not loaded gives null, not a neighbour.
              if (selectedFrame != null && (!requireBitmap || selectedFrame.data != null)) {
                return selectedFrame;
              }
              return null;
            }
          }
        }
      }
      return null;
    }

    boolean hasFrame(long positionUs, int searchMode) {
      return findFrame(positionUs, searchMode, true) != null;
    }

    public void parseStream(InputStream in, BifThumbnailProvider listener, int searchMode) throws IOException {
      BifReader reader = new BifReader(in);
      // The first eight bytes, read most significant first, must equal the BIF signature constant.
      long magic = reader.readLongLE();
      if (magic != 0x894249460d0a1a0aL) {
        throw new IOException("Not a BIF file!");
      }
      reader.readIntLE(); // version
      long numFrames = reader.readUnsignedIntLE();
      long timestampMultipler = reader.readUnsignedIntLE();
      // A zero multiplier means one-second steps. Example: multiplier 0 and index timestamp 5 give
      // 5 × 1000 × 1000 = 5,000,000 µs.
      long timestampIntervalMs = timestampMultipler == 0 ? 1000 : timestampMultipler;
      // The fixed header is 8 + 4 + 4 + 4 + 44 = 64 bytes before the index table.
      reader.skipBytes(44); // Empty space

      // Keeps the int loop counter, which runs to numFrames inclusive, and the later int cast from
      // overflowing.
      if (numFrames > Integer.MAX_VALUE - 1) {
        throw new IOException("Invalid BIF frame count: " + numFrames);
      }

      List<BifFrame> indexEntries = new ArrayList<>();
      // The table has numFrames + 1 entries; the extra last entry only supplies the end offset of
      // the final frame and is not kept.
      for (int i = 0; i <= numFrames; i++) {
        BifFrame bifFrame = new BifFrame();
        // Read the index
        bifFrame.timeUs = reader.readUnsignedIntLE() * timestampIntervalMs * 1000;
        bifFrame.offset = reader.readUnsignedIntLE();
        if (i > 0) {
          // Set end offset of the previous frame
          BifFrame previous = indexEntries.get(i - 1);
          // Offsets must not decrease and each frame must fit in an int-sized array, or parsing
          // stops with an IOException.
          long size = bifFrame.offset - previous.offset;
          if (size < 0 || size > Integer.MAX_VALUE) {
            throw new IOException("Invalid BIF frame offset: " + bifFrame.offset);
          }
          previous.endOffset = bifFrame.offset;
        }
        if (i < numFrames) {
          indexEntries.add(bifFrame);
        }
      }

      synchronized (lock) {
        // Published before any bytes are read, so findFrame can list frames whose data is still
        // null.
        frames = indexEntries.toArray(new BifFrame[0]);
      }

      // Frame bytes are read in index order straight after the table, with no seeking; only offset
      // differences decide how much to read.
      for (int i = 0; i < (int) numFrames; i++) {
        BifFrame bifFrame;
        int frameSize;
        byte[] frameData;
        long timeUs;
        // Now read the data
        synchronized (lock) {
          bifFrame = frames[i];
          frameSize = (int) (bifFrame.endOffset - bifFrame.offset);
          timeUs = bifFrame.timeUs;
        }
        // readBytes stops early at end of stream, so a short read is caught by the length check
        // below.
        frameData = reader.readBytes(frameSize);
        int read = frameData.length;
        if (read != frameSize) {
          throw new IOException("Was expecting to read " + frameSize + " but got " + read);
        }
        synchronized (lock) {
          bifFrame.data = frameData;
        }
        if (listener != null) {
          // Lets a waiting request be served as soon as the frame covering its time has arrived.
          listener.deliverPending(timeUs, searchMode);
        }
      }
    }

    void parseBytes(byte[] data, int searchMode) throws IOException {
      ByteArrayInputStream in = new ByteArrayInputStream(data);
      parseStream(in, null, searchMode);
    }

  }

  private static class BifReader {

    private final InputStream in;

    private BifReader(InputStream in) {
      this.in = in;
    }

    private int readByte() throws IOException {
      int b = in.read();
      if (b == -1) {
        throw new IOException("Unexpected end of stream while parsing Bif Data");
      }
      return b;
    }

    int readFully(byte[] out, int offset, int len) throws IOException {
      int readSoFar = in.read(out, offset, len);

      int read = readSoFar;
      while (readSoFar < len && read != -1) {
        read = in.read(out, readSoFar, len - readSoFar);
        readSoFar += read;
      }

      return readSoFar;
    }

    byte[] readBytes(int len) throws IOException {
      // Initial capacity is capped at 64 KiB, so a large declared length doesn't allocate memory
      // up front.
      ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 65536));
      byte[] buffer = new byte[8192];
      int remaining = len;
      while (remaining > 0) {
        int read = in.read(buffer, 0, Math.min(buffer.length, remaining));
        if (read == -1) {
          break;
        }
        out.write(buffer, 0, read);
        remaining -= read;
      }
      return out.toByteArray();
    }

    int readIntLE() throws IOException {
      // LSB first
      return (readByte() & 0xff)
          | ((readByte() & 0xff) << 8)
          | ((readByte() & 0xff) << 16)
          | ((readByte() & 0xff) << 24);
    }

    long readUnsignedIntLE() throws IOException {
      // LSB first
      return ((long) (readByte() & 0xff))
          | ((long) (readByte() & 0xff) << 8)
          | ((long) (readByte() & 0xff) << 16)
          | ((long) (readByte() & 0xff) << 24);
    }

    long readLongLE() throws IOException {
      // MSB first
      return ((long) (readByte() & 0xff) << 56)
          | ((long) (readByte() & 0xff) << 48)
          | ((long) (readByte() & 0xff) << 40)
          | ((long) (readByte() & 0xff) << 32)
          | ((long) (readByte() & 0xff) << 24)
          | ((long) (readByte() & 0xff) << 16)
          | ((long) (readByte() & 0xff) << 8)
          | ((long) (readByte() & 0xff));
    }

    long skipBytes(int n) throws IOException {
      for (int i = 0; i < n; i++) {
        readByte();
      }
      return n;
    }
  }

}
