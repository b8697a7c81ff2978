/*
 * Holds a zzkj barcode and, when zza is called, builds a zznp from it. A zzkl builder receives the
 * thick or thin zzki type chosen by ClientMode, plus the value that zzla produces after taking the
 * barcode. The field holds an Object and is cast back to zzkj on each call.
 */
package app.dialogs;

import com.google.android.gms.internal.mlkit_vision_barcode.zzki;
import com.google.android.gms.internal.mlkit_vision_barcode.zzkj;
import com.google.android.gms.internal.mlkit_vision_barcode.zzkl;
import com.google.android.gms.internal.mlkit_vision_barcode.zzla;
import com.google.android.gms.internal.mlkit_vision_barcode.zznk;
import com.google.android.gms.internal.mlkit_vision_barcode.zznp;

import detection.ClientMode;

public final class BarcodeResultProvider implements zznk {
    public Object source;

    public BarcodeResultProvider(zzkj barcode) {
        this.source = barcode;
    }

    @Override
    public final zznp zza() {
        // source is public, so if it is reassigned to anything but a zzkj, this cast throws
        // ClassCastException.
        zzkj from = (zzkj) this.source;
        zzkl builder = new zzkl();
        builder.zze(ClientMode.isThick() ? zzki.TYPE_THICK : zzki.TYPE_THIN);

        zzla helper = new zzla();
        helper.zzb(from);

        builder.zzh(helper.zzc());

        return zznp.zzd(builder);
    }
}
