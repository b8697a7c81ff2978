/*
 * Builds the base topics client on the TopicsManager system service obtained from the given
 * context.
 */
package app.topics

import android.adservices.topics.TopicsManager
import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("NewApi", "ClassVerificationFailure")
class ContextTopicsClient(
    context: Context,
) : BaseTopicsClient(context.getSystemService(TopicsManager::class.java))
