/*
 * Injection hook that the main activity's generated component is cast to.
 */
package app.listeners;

public interface MainActivityInjector {
    void inject();
}
