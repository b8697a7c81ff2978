package app.model

/**
 * One screenshot slot of the Feedback screen: the picked image's file path, or null for the empty
 * slot that carries the add button.
 */
data class FeedbackImageModel(var path: String? = null)
