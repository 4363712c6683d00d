/*
 * Wraps any content in a shared themed frame. Each setContentView variant and inflateBinding
 * inflates the base layout, inserts the content as the first child of its contentLayout and
 * installs the frame as the real content. onCreate sizes the window to wrap content, gives the
 * content a 20 dp margin and the chosen background, and shows or hides the frame's dismiss button.
 * As a lifecycle owner it mirrors, through its own registry, the events of any lifecycle it
 * observes, and it dismisses itself when that lifecycle is destroyed.
 */
package norsavio.baedaltong.season2.app.common.dialog;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import timber.log.Timber;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.helper.DpPxConverter;
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;
import norsavio.baedaltong.season2.app.helper.activity.ActivityUtils;

/**
 * 공통으로 사용할 테마를 적용하는 다이얼로그
 */

public class BdtThemeDialog extends AbsCustomDialog implements LifecycleObserver, LifecycleOwner {

    /**
     * Root of the inflated base layout; it and content must both be set before onCreate.
     */
    private ViewGroup container;
    private View content;
    /**
     * Applied to the content view in onCreate, so setBackgroundRes takes effect only when called
     * before the dialog is first created.
     */
    private int backgroundRes = R.drawable.dialog_background;
    private boolean showDismissButton;
    /**
     * Receives every event that onStateEvent observes, so getLifecycle reports the observed
     * owner's state.
     */
    private LifecycleRegistry registry = new LifecycleRegistry(this);

    public BdtThemeDialog(Context context, boolean showDismissButton) {
        super(context, R.style.AppTheme_Dialog_Transparent);
        this.showDismissButton = showDismissButton;
    }

    @SuppressLint("InflateParams")
    @Override
    public void setContentView(int layoutResID) {
        container = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_bdt_theme_base, null);
        LinearLayout linearLayout = container.findViewById(R.id.contentLayout);
        // Inflated against the container so the layout's root params are kept, but attached only
        // by the explicit addView below.
        content = LayoutInflater.from(getContext()).inflate(layoutResID, container, false);
        linearLayout.addView(content, 0);
        super.setContentView(container);
    }

    @SuppressLint("InflateParams")
    @Override
    public void setContentView(View view) {
        this.content = view;
        container = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_bdt_theme_base, null);
        LinearLayout linearLayout = container.findViewById(R.id.contentLayout);
        linearLayout.addView(view, 0);
        super.setContentView(container);
    }

    /**
     * 다이얼로그 background
     */
    public void setBackgroundRes(int drawableRes) {
        this.backgroundRes = drawableRes;
    }

    /**
     * for DataBinding
     */
    @SuppressLint("InflateParams")
    public <T extends ViewDataBinding> T inflateBinding(int layoutID) {
        container = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_bdt_theme_base, null);
        LinearLayout linearLayout = container.findViewById(R.id.contentLayout);

        T binding = DataBindingUtil
                .inflate(LayoutInflater.from(getContext()), layoutID, container, false);
        // The binding's root becomes the content, so onCreate styles it exactly like a view passed
        // to setContentView.
        content = binding.getRoot();
        linearLayout.addView(content, 0);
        super.setContentView(container);
        return binding;
    }

    @Override
    public void setContentView(View contentView, ViewGroup.LayoutParams params) {
        // The params are stored on the view, then the single-argument overload adds it to the
        // frame.
        contentView.setLayoutParams(params);
        setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both dimensions wrap content, so the dialog takes the size of the frame instead of the
        // theme's default width.
        WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
        lpWindow.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lpWindow);

        super.onCreate(savedInstanceState);

        // Neither setContentView nor inflateBinding has been called, so there is nothing to
        // decorate.
        if (container == null || content == null) {
            throw new IllegalStateException("Call setContentView() first.");
        }

        // The content sits in a LinearLayout, whose child params are margin params, so this cast
        // holds for every path that fills content.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        int margin = (int) DpPxConverter.dpToPx(getContext(), 20);
        params.setMargins(margin, margin, margin, margin);
        content.setLayoutParams(params);
        content.setBackgroundResource(backgroundRes);

        // If the base layout lacks this button, findView returns null and the whole block is
        // skipped.
        View v = findView(R.id.dialog_dismiss_image_button);
        if (v != null) {
            if (showDismissButton) {
                findView(R.id.dialog_dismiss_image_button).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.dialog_dismiss_image_button).setVisibility(View.GONE);
            }
            // Clicks go through onDismissClick, which same-package subclasses can override.
            v.setOnClickListener(v1 -> onDismissClick());
        }
    }

    void onDismissClick() {
        dismiss();
    }

    @Override
    public void show() {
        // The dialog is shown only while its activity is available. A failure in super.show goes
        // to Timber.e instead of being thrown.
        if (ActivityChecker.isAvailable(ActivityUtils.findActivity(getContext()))) {
            try {
                super.show();
            } catch (Exception e) {
                Timber.e(e, "dialog show error");
            }
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    private void onStateEvent(LifecycleOwner owner, Lifecycle.Event event) {
        // Any event from an owner this dialog observes is replayed into its own registry.
        registry.handleLifecycleEvent(event);
    }

    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        // Destruction of the observed owner closes the dialog.
        dismiss();
    }
}
