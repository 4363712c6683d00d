/*
 * Toolbar that inflates a data-bound layout with a left button container, a middle title and a
 * right button container, and lets callers add views to either side. Each add through the
 * WithListener methods recomputes the middle container's padding, so the title stays centred
 * against the wider side. The three-argument constructor takes an IDialog from the Context and
 * then calls the overridable initToolbar. This runs during construction, so subclass fields with
 * initializers are assigned only after it.
 */
package norsavio.baedaltong.season2.app.common.widget.toolbar;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.databinding.ViewBaseToolbarBinding;

public class BdtTitleToolBar extends Toolbar implements BdtToolbarView {

    /**
     * Implemented by the hosting Context to show a message by string resource. dialogListener
     * stays null when the Context does not implement it.
     */
    public interface IDialog {
        void showMessage(int messageId);
    }

    /**
     * setTitleAndButton inflates button_back for BTN_BACK and button_close for any other value.
     */
    public enum Type {
        BTN_CLOSE, BTN_BACK
    }

    /**
     * Null until initToolbar inflates the layout. Only setTopDivider checks it before use.
     */
    protected ViewBaseToolbarBinding binding = null;
    protected IDialog dialogListener;

    public BdtTitleToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (context instanceof IDialog) dialogListener = (IDialog) context;

        initToolbar();
    }

    public BdtTitleToolBar(Context context, AttributeSet attrs) {
        // Uses the theme's toolbarStyle attribute as the default style.
        this(context, attrs, R.attr.toolbarStyle);
    }

    protected void initToolbar() {
        // Attaching to root makes the inflated layout a child of this Toolbar.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_base_toolbar, this, true);

        // Fixed start and end insets from dimens replace the Toolbar's default content insets.
        setContentInsetsAbsolute(
                getResources().getDimensionPixelOffset(R.dimen.appbar_default_content_inset_left),
                getResources().getDimensionPixelOffset(R.dimen.appbar_default_content_inset_right)
        );
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.appbar_default_bg_color));
    }

    /**
     * 구분선 표시 설정 (true 이면 숨기고, false 이면 표시한다)
     *
     */
    public void setTopDivider(boolean visible) {
        if (binding != null) {
            binding.bottomDivider.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 좌측 버튼 영역에 뷰를 추가합니다.
     * @param view 추가할 뷰
     * @return 추가된 뷰
     */
    public View addLeftView(View view) {
        return addLeftViewWithListener(view, null);
    }

    /**
     * 좌측 버튼 영역에 레이아웃을 추가합니다.
     */
    public View addLeftLayout(int layoutRes, View.OnClickListener listener) {
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        return addLeftViewWithListener(view, listener);
    }

    /**
     * 좌측 버튼 영역에 View을 추가합니다.(기존 추가된 뷰는 삭제)
     *
     * @param view 추가할 뷰
     */
    public void replaceLeftView(View view, View.OnClickListener listener) {
        clearLeftViews();
        addLeftViewWithListener(view, listener);
    }


    /**
     * 좌측버튼 영역에 View을 추가합니다.(클릭 이벤트 같이 입력)
     *
     * @param view 추가할 뷰
     * @return 추가된 뷰
     */
    public View addLeftViewWithListener(View view, View.OnClickListener listener) {
        // A null listener leaves the view's own click handling as it is; BdtMainToolBar relies on
        // this, because its navigation button sets its listener on a child view.
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        binding.leftMenuButton.addView(view);
        updateContentInsets();
        return view;
    }

    public void clearLeftViews() {
        // binding must already be non-null here; only the container is checked.
        if (binding.leftMenuButton != null) {
            binding.leftMenuButton.removeAllViews();
        }
    }

    @Override
    public void setTitle(int resId) {
        binding.titleTextView.setText(resId);
        // A TextView scrolls marquee text only while it is selected, so this keeps a long title
        // moving if the layout uses marquee ellipsizing.
        binding.titleTextView.setSelected(true); // 필수
    }

    @Override
    public void setTitle(CharSequence title) {
        binding.titleTextView.setText(title);
        binding.titleTextView.setSelected(true); // 필수
    }

    public void addRightLayout(int layoutRes) {
        View v = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addRightViewWithListener(v, null);
    }

    /**
     * 우측 버튼 영역에 뷰를 추가합니다.
     * @param view 추가할 뷰
     */
    public void addRightView(View view) {
        addRightViewWithListener(view, null);
    }

    /**
     * 우측 버튼 영역에 레이아웃을 추가합니다.
     */
    public View addRightLayoutWithListener(int layoutRes, View.OnClickListener listener) {
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        return addRightViewWithListener(view, listener);
    }

    /**
     * 우측 버튼 영역에 View을 추가합니다.(클릭 이벤트 같이 입력)
     *
     * @param view 추가할 뷰
     * @return 추가된 뷰
     */
    public View addRightViewWithListener(View view, View.OnClickListener listener) {
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        binding.rightButton.addView(view);
        updateContentInsets();
        return view;
    }


    /**
     * 중앙 제목의 빈공간 영역을 update 한다.
     */
    protected void updateContentInsets() {
        // measure(0, 0) passes an UNSPECIFIED spec, so each container reports its natural content
        // width regardless of the toolbar.
        binding.leftMenuButton.measure(0, 0);
        binding.rightButton.measure(0, 0);

        int leftMeasureWidth = binding.leftMenuButton.getMeasuredWidth();
        int rightMeasureWidth = binding.rightButton.getMeasuredWidth();

        int measureWidth = (leftMeasureWidth < rightMeasureWidth) ? rightMeasureWidth : leftMeasureWidth;
        // Equal padding from the larger width keeps the title centred: left 48px and right 96px
        // give 96px on both sides.
        binding.middleContainer.setPadding(measureWidth, 0, measureWidth, 0);
    }

    /**
     * 타이틀과 버튼 세팅
     */
    public void setTitleAndButton(int titleResId, Type btnType, View.OnClickListener backButtonListener) {
        setTitle(titleResId);
        // Goes through replaceLeftView, so any views already on the left are removed first.
        addCloseOrBackButton(btnType, backButtonListener);
    }

    private void addCloseOrBackButton(Type type, View.OnClickListener listener) {
        if (type == Type.BTN_BACK) {
            replaceLeftView(LayoutInflater.from(getContext()).inflate(R.layout.button_back, this, false), listener);
        } else {
            replaceLeftView(LayoutInflater.from(getContext()).inflate(R.layout.button_close, this, false), listener);
        }
    }
}
