/*
 * Holds one public static reference, which this class never assigns.
 */
package ads.cache;

public final class InstanceHolder {

    public static InstanceHolder instance;

}
