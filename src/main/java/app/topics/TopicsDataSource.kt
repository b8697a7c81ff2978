/*
 * Suspend contract that topics clients implement to return a TopicList.
 */
package app.topics

abstract class TopicsDataSource {

    abstract suspend fun getTopics(getTopicsRequest: TopicsRequest): TopicList
}
