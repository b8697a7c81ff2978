/*
 * Subclasses s5.g_2 in the same pattern as AppRequestBuilder: each override calls the superclass
 * method of the same name and casts the result to AppRequestOptions. The exception is h, which
 * sets the inherited field v and returns this itself. applyOptions and a make the same super.a
 * call, and clone and c_5 make the same super.c_5 call.
 */
package app.dialogs;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

public final class AppRequestOptions extends s5.g_2 {

    @Override
    @CheckResult
    @NonNull
    public final s5.a_2 a(@NonNull s5.a_2 options) {
        return (AppRequestOptions) super.a(options);
    }

    /**
     * Makes the same call as a, but accepts s5.a_2<?> and declares AppRequestOptions as its return
     * type, so callers can keep chaining without a cast.
     */
    @CheckResult
    @NonNull
    public final AppRequestOptions applyOptions(@NonNull s5.a_2<?> options) {
        return (AppRequestOptions) super.a(options);
    }

    @NonNull
    @Override
    public final s5.a_2 b() {
        return (AppRequestOptions) super.b();
    }

    @CheckResult
    @Override
    public final s5.a_2 c_5() {
        return (AppRequestOptions) super.c_5();
    }

    /**
     * Calls super.c_5 directly rather than this class's c_5. The two give the same object, because
     * c_5 here only forwards and casts.
     */
    @CheckResult
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (AppRequestOptions) super.c_5();
    }

    /**
     * Does not delegate: it sets the inherited flag v and returns this instance rather than a new
     * one.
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
        return (AppRequestOptions) super.i();
    }

    @CheckResult
    @NonNull
    @Override
    public final s5.a_2 j() {
        return (AppRequestOptions) super.j();
    }

    @CheckResult
    @NonNull
    @Override
    public final s5.a_2 k() {
        return (AppRequestOptions) super.k();
    }

    /**
     * Width and height are forwarded unchanged.
     */
    @CheckResult
    @NonNull
    @Override
    public final s5.a_2 n(int width, int height) {
        return (AppRequestOptions) super.n(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public final s5.a_2 o(@NonNull com.bumptech.glide.h_2 priority) {
        return (AppRequestOptions) super.o(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public final s5.a_2 r(@NonNull a5.g_2 option, @NonNull Object value) {
        return (AppRequestOptions) super.r(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public final s5.a_2 s(@NonNull a5.f_2 signature) {
        return (AppRequestOptions) super.s(signature);
    }

    @CheckResult
    @NonNull
    @Override
    public final s5.a_2 d(@NonNull Class decodeClass) {
        return (AppRequestOptions) super.d(decodeClass);
    }

    @NonNull
    @Override
    @CheckResult
    public final s5.a_2 e(@NonNull c5.l_2 transform) {
        return (AppRequestOptions) super.e(transform);
    }

    @CheckResult
    @NonNull
    @Override
    public final s5.a_2 w() {
        return (AppRequestOptions) super.w();
    }

    @CheckResult
    @NonNull
    @Override
    public final s5.a_2 t() {
        return (AppRequestOptions) super.t();
    }

    @NonNull
    @Override
    @CheckResult
    public final s5.a_2 f(@NonNull j5.l_2 transform) {
        return (AppRequestOptions) super.f(transform);
    }

}
