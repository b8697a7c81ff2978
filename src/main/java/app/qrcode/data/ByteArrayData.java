package app.qrcode.data;

import androidx.annotation.NonNull;

import resource.SizedResource;

import java.util.Objects;

/**
 * Wraps the given array itself, not a copy; a null array throws NullPointerException.
 */
public final class ByteArrayData implements SizedResource<byte[]> {
    public final byte[] bytes;

    public ByteArrayData(byte[] bytes) {
        this.bytes = Objects.requireNonNull(bytes, "Argument must not be null");
    }

    @Override
    public void release() {
        // do nothing
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @NonNull
    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public int getSize() {
        return bytes.length;
    }
}
