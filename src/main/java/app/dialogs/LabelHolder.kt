package app.dialogs

/**
 * Reading label always returns the empty string, because its backing field is never written.
 */
class LabelHolder {
    var label: String = ""
        set(value) {
            // The assigned value is not stored.
        }
}
