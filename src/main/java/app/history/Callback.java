/*
 * Declares a single no-argument, no-result action invoked through execute().
 */
package app.history;

public interface Callback {
    void execute();
}
