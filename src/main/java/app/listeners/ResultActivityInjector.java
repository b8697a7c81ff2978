/*
 * Injection hook that the result activity's generated component is cast to.
 */
package app.listeners;

public interface ResultActivityInjector {
    void inject();
}
