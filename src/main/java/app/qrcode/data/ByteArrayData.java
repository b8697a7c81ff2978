/*
 * Wraps a non-null byte array as a Glide Resource; get returns that same array and getSize reports
 * its length in bytes.
 */
package app.qrcode.data;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.util.Objects;

public final class ByteArrayData implements Resource<byte[]> {
    public final byte[] bytes;

    public ByteArrayData(byte[] bytes) {
        this.bytes = Objects.requireNonNull(bytes, "Argument must not be null");
    }

    /**
     * Nothing is pooled, so there is nothing to release.
     */
    @Override
    public void recycle() {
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
