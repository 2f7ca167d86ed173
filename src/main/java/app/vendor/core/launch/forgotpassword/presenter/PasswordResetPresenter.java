package app.vendor.core.launch.forgotpassword.presenter;

import android.content.Context;

import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;

/**
 * What a password-reset request needs: the screen, its progress view and the request tag.
 */
public class PasswordResetPresenter {

    public Context context;
    public ProgressActivity progressView;
    public String tag;

    /**
     * Told how the request ended, after the answer has been shown; both do nothing unless
     * overridden.
     */
    public interface PasswordResetListener {
        default void onSuccess(String message) {
        }

        default void onError(String message) {
        }
    }

    public PasswordResetPresenter(Context context, ProgressActivity progressView, String tag) {
        this.context = context;
        this.progressView = progressView;
        this.tag = tag;
    }
}
