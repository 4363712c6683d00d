/*
 * Progress dialog restyled after creation. The views around the spinner lose their backgrounds and
 * center horizontally, the bar is tinted with the theme's colorAccent, and without a message the
 * window background and message view are removed. It also enforces a minimum display time.
 * dismissSafely closes at once when minDisplayMillis have passed since the window attached;
 * otherwise it schedules the dismissal on the main thread for the remainder, and a pending
 * dismissal is dropped when the window detaches.
 */
package norsavio.baedaltong.season2.app.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import timber.log.Timber;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;
import norsavio.baedaltong.season2.app.helper.activity.ActivityUtils;

public class ContentProgressDialog extends ProgressDialog {

    /**
     * Kept locally because onCreate decides from it whether to strip the background.
     */
    private CharSequence message;
    private Handler handler;
    /**
     * Last scheduled dismissal, removed from the handler on detach.
     */
    private Runnable pendingDismiss;
    private long minDisplayMillis = 1000;
    /**
     * Set when the window attaches, which serves as the show time.
     */
    private long shownAtMillis;

    public ContentProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 기본 다이얼로그 layout 의 배경색을 제거하고, 중앙정렬
        Window rootWindow = getWindow();
        // Each lookup can fail, and the remaining styling is then skipped.
        if (rootWindow == null) {
            return;
        }

        View rootView = rootWindow.getDecorView();
        if (rootView == null) {
            return;
        }

        ProgressBar progressBar = rootView.findViewById(android.R.id.progress);
        if (progressBar == null) {
            return;
        }

        View target = (View) progressBar.getParent();
        // Walks up from the bar's parent to the decor view, clearing each background and centering
        // every LinearLayout met along the way.
        while (target != null && target != getWindow().getDecorView()) {
            target.setBackgroundResource(android.R.color.transparent);
            target = (View) target.getParent();
            if (target instanceof LinearLayout) {
                ((LinearLayout) target).setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }

        // progress bar 색상을 현재 테마의 색상으로 설정
        TypedValue typedValue = new TypedValue();
        TypedArray typedArray = getContext().obtainStyledAttributes(
                typedValue.data,
                new int[]{R.attr.colorAccent});
        // Reads colorAccent; if the attribute resolves to nothing, the default 0 is used.
        int color = typedArray.getColor(0, 0);
        typedArray.recycle();

        Drawable progressDrawable = progressBar.getProgressDrawable();
        if (progressDrawable != null) {
            progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
        if (indeterminateDrawable != null) {
            indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        // message 가 없으면 dialog 배경 제거
        if (TextUtils.isEmpty(message)) {
            // A fully transparent ColorDrawable replaces the window background, and the bar's
            // right margin is set to 0.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            View messageView = getWindow().getDecorView().findViewById(android.R.id.message);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) progressBar.getLayoutParams();
            params.rightMargin = 0;
            progressBar.setLayoutParams(params);

            if (messageView != null) {
                messageView.setVisibility(View.GONE);
            }
        }
    }

    private long elapsedSinceShown() {
        // Before any attach, shownAtMillis is 0, so the result is the whole current epoch time and
        // dismissSafely closes at once.
        return System.currentTimeMillis() - shownAtMillis;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        shownAtMillis = System.currentTimeMillis();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingDismiss != null) {
            // Keeps a delayed dismissal from running after the window is gone.
            handler.removeCallbacks(pendingDismiss);
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message = message;
        super.setMessage(message);
    }

    /**
     * Same as setMessage, but returns this for chaining.
     */
    public ContentProgressDialog setContentMessage(CharSequence message) {
        this.message = message;
        super.setMessage(message);
        return this;
    }

    public void dismissSafely() {
        long elapsedSinceShown = elapsedSinceShown();
        // Example: shown 300 ms ago with the 1000 ms minimum, the else branch posts the dismissal
        // 700 ms later; after 1200 ms it closes immediately.
        if (elapsedSinceShown >= minDisplayMillis) {
            try {
                if (isShowing()) {
                    super.dismiss();
                }
            } catch (Exception e) {
                Timber.e(e, "dialog dismiss error");
            }

        } else {
            // Each call replaces pendingDismiss, so only the latest one is removed on detach;
            // earlier posts stay queued.
            pendingDismiss = () -> {
                try {
                    if (isShowing()) {
                        super.dismiss();
                    }
                } catch (Exception e) {
                    Timber.e(e, "dialog dismiss error");
                }
            };
            handler.postDelayed(pendingDismiss, minDisplayMillis - elapsedSinceShown);
        }
    }

    @Override
    public void show() {
        // Repeated show calls while the dialog is visible are ignored.
        if (isShowing()) {
            return;
        }

        if (ActivityChecker.isAvailable(ActivityUtils.findActivity(getContext()))) {
            try {
                super.show();
            } catch (Exception e) {
                Timber.e(e, "dialog show error");
            }
        }
    }
}
