/*
 * Lets Glide reread a ByteBuffer from its start: the factory wraps each buffer in a rewinder, and
 * rewindAndGet resets its position to 0 before returning that same buffer.
 */
package app.qrcode.data;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferFetcher implements DataRewinder<ByteBuffer> {
    public final ByteBuffer buffer;

    public ByteBufferFetcher(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * The cast binds the call to Buffer.position(int), which exists on every Java version, unlike
     * ByteBuffer's own override; the limit is left unchanged.
     */
    @NonNull
    @Override
    public ByteBuffer rewindAndGet() throws IOException {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    @Override
    public void cleanup() {
        // Do nothing.
    }

    public static final class ByteBufferFactory implements DataRewinder.Factory<ByteBuffer> {
        @NonNull
        @Override
        public DataRewinder<ByteBuffer> build(@NonNull ByteBuffer data) {
            return new ByteBufferFetcher(data);
        }

        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            // Tells Glide which data class this factory builds rewinders for.
            return ByteBuffer.class;
        }
    }
}
