package app.password

import android.widget.EditText

/**
 * A password field's show/hide toggle (ViewClickDispatcher's last branch switches editText between
 * masked and plain text); onToggled runs after each switch, e.g. to swap the eye icon.
 */
class PasswordVisibilityHelper(var editText: EditText?, private val onToggled: () -> Unit = {}) {
    fun onPasswordVisibilityToggled() = onToggled()
}
