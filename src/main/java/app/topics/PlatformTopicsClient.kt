/*
 * Topics client on the TopicsManager system service whose requests also carry the caller's
 * record-observation flag.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager
import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("NewApi", "ClassVerificationFailure")
class PlatformTopicsClient(
    context: Context,
) : BaseTopicsClient(context.getSystemService(TopicsManager::class.java)) {

    /**
     * Same as the base request plus the observation flag; the base client's fetch path uses this
     * override.
     */
    override fun buildRequest(request: TopicsRequest): GetTopicsRequest {
        val topicsRequest = GetTopicsRequest.Builder()
            .setAdsSdkName(request.adsSdkName)
            .setShouldRecordObservation(request.shouldRecordObservation)
            .build()

        return topicsRequest
    }
}
