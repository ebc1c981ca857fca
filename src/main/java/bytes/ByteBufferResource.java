/*
 * Wraps a ByteBuffer as a Rewinder, and the nested factory builds one from a model. Each
 * rewindAndGet resets the position to zero and returns the same buffer, so every read starts at
 * the first byte.
 */
package bytes;

import data.Rewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferResource implements Rewinder {
    private final ByteBuffer buffer;

    public static class ByteBufferResourceFactory implements Rewinder.Factory {
        @Override
        public Class getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public Rewinder build(Object model) {
            // A model that is not a ByteBuffer fails here with a ClassCastException.
            return wrap((ByteBuffer) model);
        }

        public Rewinder wrap(ByteBuffer data) {
            return new ByteBufferResource(data);
        }
    }

    public ByteBufferResource(ByteBuffer toWrap) {
        this.buffer = toWrap;
    }

    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) this.buffer).position(0);
        return this.buffer;
    }

    @Override
    public void cleanup() {
    }
}
