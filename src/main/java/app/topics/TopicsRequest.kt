/*
 * Request value carrying the SDK name and the observation flag, with value equality.
 */
package app.topics

class TopicsRequest(
    val adsSdkName: String = "",
    val shouldRecordObservation: Boolean = false,
) {

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is TopicsRequest) {
            return false
        }
        return adsSdkName == obj.adsSdkName && shouldRecordObservation == obj.shouldRecordObservation
    }

    override fun hashCode(): Int {
        // 1231 and 1237 are the values Java's Boolean.hashCode uses for true and false.
        return adsSdkName.hashCode() * 31 + (if (shouldRecordObservation) 1231 else 1237)
    }

    override fun toString(): String {
        return "GetTopicsRequest: adsSdkName=$adsSdkName, shouldRecordObservation=$shouldRecordObservation"
    }
}
