package app.history

/**
 * No-op action.
 */
object NoOpUnitAction : () -> Unit {
    /**
     * Satisfies a () -> Unit parameter while doing nothing.
     */
    override fun invoke() {
        // No action needed
    }
}
