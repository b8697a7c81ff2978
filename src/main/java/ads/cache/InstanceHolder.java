package ads.cache;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzef;

public final class InstanceHolder implements zzef {

    /**
     * Static slot for a shared instance of this class.
     */
    public static InstanceHolder instance;

}
