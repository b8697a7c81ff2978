/*
 * List of topics compared as an unordered set after a size check.
 */
package app.topics

import java.util.Objects

class TopicList(val topics: List<Topic2>) {

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is TopicList) {
            return false
        }
        val size = topics.size
        val size2 = obj.topics.size
        if (size != size2) {
            return false
        }
        // Order is ignored, and so are repeat counts once sizes match: [a,a,b] and [a,b,b] compare
        // equal.
        return HashSet(topics) == HashSet(obj.topics)
    }

    override fun hashCode(): Int {
        // Hashes the same set that equals compares, so equal lists hash alike.
        return Objects.hash(HashSet(topics))
    }

    override fun toString(): String {
        return "Topics=$topics"
    }
}
