package app.actions

/**
 * A target whose action ClickDispatcher runs for a click type it has no branch for.
 */
interface ActionTarget {
    fun performAction()
}
