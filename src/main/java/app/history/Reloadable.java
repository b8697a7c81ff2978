/*
 * Contract for any object that can refresh itself on request.
 */
package app.history;

public interface Reloadable {
    void reload();
}
