/*
 * Wraps a non-null byte array as a Resource: size is the array's length, get returns that same
 * array, and recycle has nothing to free.
 */
package bytes;

import resource.Resource;

import util.Preconditions;

public class ByteArrayResource implements Resource {
    private final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        this.bytes = (byte[]) Preconditions.checkNotNull(bytes);
    }

    @Override
    public int getSize() {
        return this.bytes.length;
    }

    @Override
    public byte[] get() {
        return this.bytes;
    }

    @Override
    public void recycle() {
    }

    @Override
    public Class getResourceClass() {
        return byte[].class;
    }
}
