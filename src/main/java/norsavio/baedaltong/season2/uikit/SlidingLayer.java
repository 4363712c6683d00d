package norsavio.baedaltong.season2.uikit;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The old main screen's layer that slides open and shut beside its parent's edge: open it lies
 * at its place, shut it moves aside so that only offsetWidth of it stays in view. It tells its
 * listener when it starts and ends opening or closing.
 */
public class SlidingLayer extends FrameLayout {

    public interface OnInteractListener {
        void onOpen();

        void onOpened();

        void onClose();

        void onClosed();
    }

    public static final int STICK_TO_RIGHT = -1;
    public static final int STICK_TO_LEFT = -2;

    /** set while the user touches the view that stands for the shut layer */
    public boolean isTrickView;
    /** the main banner's area, which the layer leaves to the banner's own touches */
    public Rect mMainBannerRect;

    private OnInteractListener listener;
    private int stickTo = STICK_TO_RIGHT;
    private int offsetWidth;
    private boolean slidingEnabled = true;
    private boolean opened;

    public SlidingLayer(Context context) {
        super(context);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInteractListener(OnInteractListener listener) {
        this.listener = listener;
    }

    public void setStickTo(int stickTo) {
        this.stickTo = stickTo;
    }

    public void setOffsetWidth(int offsetWidth) {
        this.offsetWidth = offsetWidth;
        if (!opened) setTranslationX(closedX());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!opened) setTranslationX(closedX());
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public boolean isOpened() {
        return opened;
    }

    public void openLayer(boolean smoothAnim) {
        move(true, smoothAnim);
    }

    public void closeLayer(boolean smoothAnim) {
        move(false, smoothAnim);
    }

    private float closedX() {
        float away = Math.max(0, getWidth() - offsetWidth);
        return stickTo == STICK_TO_LEFT ? -away : away;
    }

    private void move(final boolean open, boolean smoothAnim) {
        if (opened == open) return;
        opened = open;
        if (listener != null) {
            if (open) listener.onOpen();
            else listener.onClose();
        }
        Runnable done = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (open) listener.onOpened();
                    else listener.onClosed();
                }
            }
        };
        float target = open ? 0 : closedX();
        if (smoothAnim) {
            animate().translationX(target).setDuration(250).withEndAction(done);
        } else {
            setTranslationX(target);
            done.run();
        }
    }
}
