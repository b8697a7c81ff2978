package app.io

import java.io.EOFException
import java.io.IOException
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

/**
 * A sink that forwards calls until the first failure which is swallowed but reported to the specified error handler.
 * After this first failure all the other outgoing calls are ignored.
 */
internal class ErrorHandlingSink(delegate: Sink, val onException: (IOException) -> Unit) : ForwardingSink(delegate) {
    /**
     * Once true, stays true: every later write, flush and close is skipped instead of reaching the
     * delegate.
     */
    var failed = false

    @Throws(EOFException::class)
    override fun write(source: Buffer, byteCount: Long) {
        return when {
            // The bytes are still consumed from source, so the caller sees the write as done even
            // after a failure.
            failed -> source.skip(byteCount)
            else -> try {
                super.write(source, byteCount)
            } catch (e: IOException) {
                failed = true
                onException(e)
            }
        }
    }

    override fun close() {
        // After a failure the delegate is not closed here.
        if (failed) return

        try {
            super.close()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun flush() {
        if (failed) return

        try {
            super.flush()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }
}
