/*
 * Value type for one topic, equal when taxonomy version, model version and id all match.
 */
package app.topics

class Topic2(val taxonomyVersion: Long, val modelVersion: Long, val topicId: Int) {

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is Topic2) {
            return false
        }
        return taxonomyVersion == obj.taxonomyVersion && modelVersion == obj.modelVersion && topicId == obj.topicId
    }

    override fun hashCode(): Int {
        val taxonomyVersion = taxonomyVersion
        val modelVersion = modelVersion
        // Each Long is folded to an Int by XORing its high and low halves; for versions 1 and 2
        // and id 3 the result is (1*31+2)*31+3 = 1026.
        return (((taxonomyVersion xor (taxonomyVersion ushr 32)).toInt() * 31) + (modelVersion xor (modelVersion ushr 32)).toInt()) * 31 + topicId
    }

    override fun toString(): String {
        return "Topic { " + "TaxonomyVersion=" + taxonomyVersion + ", ModelVersion=" + modelVersion + ", TopicCode=" + topicId + " }"
    }
}
