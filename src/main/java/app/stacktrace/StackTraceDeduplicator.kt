/*
 * Removes repeated runs of frames from a stack trace and supplies new concurrent maps on request.
 * trim walks the frames once and records where each frame was last seen. When a frame recurs, it
 * tests whether the frames since its last occurrence repeat right after it. Matching runs are
 * copied into a cloned buffer until the repeat limit is reached, and later repeats are dropped.
 */
package app.stacktrace

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import factory.InstanceFactory
import java.util.concurrent.ConcurrentHashMap
import trimming.ListSource

class StackTraceDeduplicator : ListSource, InstanceFactory {

    // Collapses repeated runs of frames; a run repeated in a row is kept at most nine more times.
    override fun trim(arrayOfStackTraceElement: Array<StackTraceElement>): Array<StackTraceElement> {
        // Maps a frame to the last index at which it was the current element; frames skipped
        // inside a collapsed run are never recorded here.
        val positionMap = HashMap<StackTraceElement?, Int?>()
        // Output buffer of the input's size; newIndex never passes currentIndex, so the writes
        // below stay in bounds.
        val newArray = arrayOfStackTraceElement.clone()
        var newIndex = 0
        var processedChunks = 1 // Start with 1 to allow first duplicate to be kept

        var currentIndex = 0
        while (currentIndex < arrayOfStackTraceElement.size) {
            val currentElement = arrayOfStackTraceElement[currentIndex]
            val previousIndex: Int? = positionMap[currentElement]
            var isDuplicate = false

            // The frames since the previous occurrence repeat right after the current one
            if (previousIndex != null) {
                // Example: frames A,B,A,B,A,B at index 2 find A at 0, so chunkSize is 2 and
                // indexes 0..1 are compared with 2..3.
                val chunkSize = currentIndex - previousIndex
                isDuplicate =
                    currentIndex + chunkSize <= arrayOfStackTraceElement.size &&
                            (0 until chunkSize).all { offset ->
                                arrayOfStackTraceElement[previousIndex + offset] ==
                                        arrayOfStackTraceElement[currentIndex + offset]
                            }
            }

            // Updated after the check so the next match measures the run from this nearest
            // occurrence, not the first one.
            positionMap.put(currentElement, currentIndex)
            currentIndex = if (previousIndex != null && isDuplicate) {
                val chunkSize = currentIndex - previousIndex
                // The first copy sets the counter to 1, so repeats 2 through 10 are copied; from
                // the eleventh on, the run is skipped without copying.
                if (processedChunks < 10) {
                    arrayOfStackTraceElement.copyInto(
                        destination = newArray,
                        destinationOffset = newIndex,
                        startIndex = currentIndex,
                        endIndex = currentIndex + chunkSize
                    )
                    newIndex += chunkSize
                    processedChunks++
                }
                // Minus one because the increment below moves past the run; in the A,B example
                // index 2 jumps to 4.
                currentIndex + chunkSize - 1
            } else {
                // A frame that starts no repeated run is always copied and ends any count of
                // repeats.
                newArray[newIndex] = arrayOfStackTraceElement[currentIndex]
                newIndex++
                processedChunks = 1
                currentIndex
            }
            currentIndex++
        }

        val result = newArray.copyOfRange(0, newIndex)
        // Returns the input array itself when nothing was dropped, which includes empty input.
        return if (newIndex < arrayOfStackTraceElement.size) result else arrayOfStackTraceElement
    }

    /**
     * Each call returns a new, empty ConcurrentHashMap.
     */
    override fun create(): Any {
        return ConcurrentHashMap<Any?, Any?>()
    }

    companion object {
        // Styleable attribute ids of a card view
        @JvmField
        val cardViewAttrs = intArrayOf(
            16843071, 16843072, R.attr.cardBackgroundColor, R.attr.cardCornerRadius,
            R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardPreventCornerOverlap, R.attr.cardUseCompatPadding,
            R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingLeft, R.attr.contentPaddingRight,
            R.attr.contentPaddingTop
        )
    }
}
