/*
 * Holds one static, mutable, process-wide timestamp, zero until assigned.
 */
package app.dialogs;

public final class LastUpdate {
    public static long timestamp;
}
