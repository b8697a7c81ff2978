/*
 * Fetches ad topics from the platform TopicsManager and turns them into a TopicList. The
 * callback-based getTopics call is wrapped in a cancellable coroutine. buildRequest is the hook
 * subclasses override to shape the platform request.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import android.annotation.SuppressLint
import kotlinx.coroutines.suspendCancellableCoroutine
import outcome.OutcomeReceivers

@SuppressLint("NewApi")
open class BaseTopicsClient(
    val mTopicsManager: TopicsManager,
) : TopicsDataSource() {

    override suspend fun getTopics(getTopicsRequest: TopicsRequest): TopicList {
        return fetchTopicsInternal2(getTopicsRequest)
    }

    private suspend fun fetchTopicsInternal2(request: TopicsRequest): TopicList {
        val topicsRequest: GetTopicsRequest = buildRequest(request)
        // Suspends until the receiver built from the continuation resumes it;
        // ShareRadioListener.instance fills the platform call's executor argument.
        val response = suspendCancellableCoroutine<GetTopicsResponse> { continuation ->
            mTopicsManager.getTopics(
                topicsRequest,
                ShareRadioListener.instance,
                OutcomeReceivers.of(continuation)
            )
        }

        // Converts the platform response into a TopicList
        val topics = ArrayList<Topic2>()
        // Copies each platform topic's taxonomy version, model version and id, in the order
        // Topic2's constructor takes them.
        response.getTopics().forEach { topic ->
            topics.add(
                Topic2(
                    topic.getTaxonomyVersion(),
                    topic.getModelVersion(),
                    topic.getTopicId()
                )
            )
        }
        return TopicList(topics)
    }

    /**
     * The base request sets only the SDK name; shouldRecordObservation from the request is ignored
     * here.
     */
    open fun buildRequest(request: TopicsRequest): GetTopicsRequest {
        val topicsRequest = GetTopicsRequest.Builder()
            .setAdsSdkName(request.adsSdkName)
            .build()

        return topicsRequest
    }
}
