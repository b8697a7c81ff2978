/*
 * Lowercases a String using the device's default locale.
 */
package app.history

import java.util.Locale

fun String.toLowerCase() = lowercase(Locale.getDefault());
