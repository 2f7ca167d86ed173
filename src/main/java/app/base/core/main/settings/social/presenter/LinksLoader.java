package app.base.core.main.settings.social.presenter;

import android.content.Context;

import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;

/**
 * What a social-links save needs: the screen, its progress view and the request tag.
 */
public class LinksLoader {

    public Context context;
    public ProgressActivity progressView;
    public String tag;

    /** Told how a save ended, after the answer has been shown; both do nothing unless overridden. */
    public interface LinksResultListener {
        default void onSaved(String message) {
        }

        default void onError(String message) {
        }
    }

    public LinksLoader(Context context, ProgressActivity progressView, String tag) {
        this.context = context;
        this.progressView = progressView;
        this.tag = tag;
    }
}
