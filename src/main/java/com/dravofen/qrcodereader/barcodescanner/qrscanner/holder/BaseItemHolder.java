package com.dravofen.qrcodereader.barcodescanner.qrscanner.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the row holders of the generic lists: the adapter builds a holder from its row layout
 * and binds each row with bindData (the row's item, its position, and the list's item count).
 */
public abstract class BaseItemHolder<T> extends RecyclerView.ViewHolder {

    public BaseItemHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bindData(T data, int position, int itemCount) {
    }
}
