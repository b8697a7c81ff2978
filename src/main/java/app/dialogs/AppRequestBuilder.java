package app.dialogs;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.j_2 {

    /**
     * Declares AppRequestBuilder as its return type, so clone and direct callers get this class
     * without casting.
     */
    @Override
    @CheckResult
    public final AppRequestBuilder<TranscodeType> c_5() {
        return (AppRequestBuilder<TranscodeType>) super.c_5();
    }

    /**
     * Goes through the c_5 override above rather than Object.clone, so the copy comes from the
     * superclass c_5 and is cast to this class.
     */
    @Override
    @CheckResult
    public final Object clone() throws CloneNotSupportedException {
        return c_5();
    }


    /**
     * Passes all four arguments unchanged to the superclass; transcodeClass fixes TranscodeType
     * for the builder.
     */
    public AppRequestBuilder(@NonNull com.bumptech.glide.c_2 glide, @NonNull com.bumptech.glide.k_2 requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    /**
     * E and x both take an s5.f_2 listener but reach different superclass methods.
     */
    @CheckResult
    @NonNull
    @Override
    public final com.bumptech.glide.j_2 E(@Nullable s5.f_2 requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.E(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public final com.bumptech.glide.j_2 x(@Nullable s5.f_2 requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.x(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public final com.bumptech.glide.j_2 F(@Nullable Uri resourceUri) {
        return (AppRequestBuilder<TranscodeType>) J(resourceUri);
    }

    @NonNull
    @CheckResult
    @Override
    public final com.bumptech.glide.j_2 G(@Nullable Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.G(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public final com.bumptech.glide.j_2 H(@Nullable Object obj) {
        return (AppRequestBuilder<TranscodeType>) J(obj);
    }

    @NonNull
    @CheckResult
    @Override
    public final com.bumptech.glide.j_2 I(@Nullable String str) {
        return (AppRequestBuilder<TranscodeType>) J(str);
    }

    @NonNull
    @CheckResult
    @Override
    public final com.bumptech.glide.j_2 L(@NonNull com.bumptech.glide.l_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.L(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public final com.bumptech.glide.j_2 y_4(@NonNull s5.a_2 options) {
        return (AppRequestBuilder<TranscodeType>) super.y_4(options);
    }


    /**
     * Calls super.y_4 rather than super.a, so applying options through a or through y_4 runs the
     * same superclass code.
     */
    @CheckResult
    @NonNull
    @Override
    public final s5.a_2 a(@NonNull s5.a_2 options) {
        return (AppRequestBuilder<TranscodeType>) super.y_4(options);
    }

    /**
     * The only override that does not delegate: it sets the inherited flag v and returns this same
     * instance, so calls chained after it act on this builder.
     */
    @NonNull
    @Override
    public final s5.a_2 h() {
        v = true;
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public final s5.a_2 i() {
        return (AppRequestBuilder<TranscodeType>) super.i();
    }

    @CheckResult
    @NonNull
    @Override
    public final s5.a_2 j() {
        return (AppRequestBuilder<TranscodeType>) super.j();
    }

    @CheckResult
    @NonNull
    @Override
    public final s5.a_2 k() {
        return (AppRequestBuilder<TranscodeType>) super.k();
    }

    /**
     * Width and height are passed through unchanged, with no range check here.
     */
    @CheckResult
    @NonNull
    @Override
    public final s5.a_2 n(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.n(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public final s5.a_2 o(@NonNull com.bumptech.glide.h_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.o(priority);
    }

    /**
     * The value is passed as a plain Object and is not checked against the option here.
     */
    @NonNull
    @Override
    @CheckResult
    public final s5.a_2 r(@NonNull a5.g_2 option, @NonNull Object value) {
        return (AppRequestBuilder<TranscodeType>) super.r(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public final s5.a_2 s(@NonNull a5.f_2 signature) {
        return (AppRequestBuilder<TranscodeType>) super.s(signature);
    }

    @CheckResult
    @NonNull
    @Override
    public final s5.a_2 d(@NonNull Class decodeClass) {
        return (AppRequestBuilder<TranscodeType>) super.d(decodeClass);
    }

    @NonNull
    @Override
    @CheckResult
    public final s5.a_2 e(@NonNull c5.l_2 transform) {
        return (AppRequestBuilder<TranscodeType>) super.e(transform);
    }

    @CheckResult
    @NonNull
    @Override
    public final s5.a_2 w() {
        return (AppRequestBuilder<TranscodeType>) super.w();
    }

    @CheckResult
    @NonNull
    @Override
    public final s5.a_2 t() {
        return (AppRequestBuilder<TranscodeType>) super.t();
    }

    @NonNull
    @Override
    @CheckResult
    public final s5.a_2 f(@NonNull j5.l_2 transform) {
        return (AppRequestBuilder<TranscodeType>) super.f(transform);
    }
}
