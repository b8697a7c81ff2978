package app.history

/**
 * Shared no-op `() -> Unit` action.
 */
val EmptyUnitAction: () -> Unit = {}
