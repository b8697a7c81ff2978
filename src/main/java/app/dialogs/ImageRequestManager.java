/*
 * Subclasses the Glide request manager so its request builders are AppRequestBuilder instances and
 * its options are held as AppRequestOptions. The g factory builds the app builder directly. The j,
 * k, m, n and o overrides call the parent and cast its result, which throws ClassCastException at
 * run time if the parent returns some other builder type.
 */
package app.dialogs;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import lifecycle.RequestLifecycle;
import lifecycle.RequestTreeNode;
import request.ImageOptions;

public final class ImageRequestManager extends RequestManager {
    /**
     * Options already of the app type pass through unchanged; any other options are first copied
     * into a new AppRequestOptions by applyOptions, so the parent only ever receives the app type.
     */
    @Override // com.bumptech.glide.RequestManager
    public final void r(@NonNull ImageOptions options) {
        if (options instanceof AppRequestOptions) {
            super.r(options);
        } else {
            super.r(new AppRequestOptions().applyOptions(options));
        }
    }

    public ImageRequestManager(@NonNull Glide glide, @NonNull RequestLifecycle lifecycle, @NonNull RequestTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override // com.bumptech.glide.RequestManager
    @CheckResult
    @NonNull
    public final RequestBuilder g(@NonNull Class cls) {
        // Hands the parent's fields b and c to the new builder together with this manager and the
        // requested resource class.
        return new AppRequestBuilder(this.b, this, cls, this.c);
    }

    @Override // com.bumptech.glide.RequestManager
    @CheckResult
    @NonNull
    public final RequestBuilder j() {
        return (AppRequestBuilder) super.j();
    }

    @Override // com.bumptech.glide.RequestManager
    @CheckResult
    @NonNull
    public final RequestBuilder k() {
        return (AppRequestBuilder) super.k();
    }

    @Override // com.bumptech.glide.RequestManager
    @CheckResult
    @NonNull
    public final RequestBuilder m(@Nullable Uri uri) {
        return (AppRequestBuilder) super.m(uri);
    }

    @Override // com.bumptech.glide.RequestManager
    @CheckResult
    @NonNull
    public final RequestBuilder n(@Nullable Integer num) {
        return (AppRequestBuilder) super.n(num);
    }

    @Override // com.bumptech.glide.RequestManager
    @CheckResult
    @NonNull
    public final RequestBuilder o(@Nullable String str) {
        return (AppRequestBuilder) super.o(str);
    }
}
