/*
 * Shared no-argument callback that does nothing and returns null.
 */
package app.history;

import kotlin.jvm.functions.Function0;

public final class NoOpAction implements Function0 {
    public static final NoOpAction instance = new NoOpAction();

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return null;
    }
}
