/*
 * Turns a ViewPager into a banner that advances one page at a time on a fixed period and wraps
 * from the last page back to the first. startAutoScroll starts a java.util.Timer whose task runs
 * on a background thread and only posts message 0 to a UiHandler, which then calls scrollToNext on
 * the handler's thread. The touching and skippedTicks fields are shared between that task and
 * dispatchTouchEvent, so a tick is dropped while a finger is down and once more right after it
 * lifts. The view also sizes its height to its tallest child and swaps in a ScrollerCustomDuration
 * by reflection.
 */
package norsavio.baedaltong.season2.app.common.widget.rollingbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import norsavio.baedaltong.season2.app.common.bannercontrol.ScrollerCustomDuration;

/**
 * 자동롤링이 되도록 변환된 ViewPager
 */
public class RollingBannerViewPager extends ViewPager {


    /**
     * Variables
     */
    private volatile boolean touching = false;
    /**
     * Set to 1 when a touch ends, so the next tick is swallowed; e.g. with a 3000 ms period and a
     * release at 2900 ms, the 3000 ms tick is skipped and the page next moves at 6000 ms.
     */
    private int skippedTicks = 0;         //터치 후 건너뛸 자동 이동 횟수
    private boolean autoScrollEnabled = true;            //현재 자동 이동할 수 있는 상태인지?
    /**
     * Non-null only between startAutoScroll and stopAutoScroll; its presence is what blocks a
     * second timer.
     */
    private Timer timer;
    /**
     * Created in init, on the constructing thread, so its messages are handled on that thread's
     * Looper.
     */
    private UiHandler handler = null;
    private ScrollerCustomDuration scroller = null;     //scroller에 set함수가 없기 때문에 reflection으로 받아와야 한다.


    /**
     * Constructor
     *
     * @param context
     */
    public RollingBannerViewPager(Context context) {
        super(context);
        init();
    }

    public RollingBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 각종 변수의 초기화를 한다.
     */
    private void init() {
        // The handler must exist before any timer posts to it.
        handler = new UiHandler(this);
        replaceScroller();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Locks the view's monitor, as the timer task does, so the task never sees
                // touching cleared without skippedTicks set.
                synchronized (this) {
                    touching = false;
                    skippedTicks = 1;
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);

        // Each new adapter starts on its first page.
        setCurrentItem(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with an unbounded height, and the largest result becomes an exact
        // height for the pager; pages of 120 and 180 px give 180.
        int height = 0;
        int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        // finding the maximum height child
        for (int childId = 0; childId < getChildCount(); childId++) {
            View view = getChildAt(childId);
            view.measure(widthMeasureSpec, measureSpec);

            int h = view.getMeasuredHeight();
            if (h > height) height = h;
        }

        // exact or at most
        int exactSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        heightMeasureSpec = exactSpec == 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST) : exactSpec;


        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception ignored) {

        }

    }

    /**
     * 페이지를 단계적으로 넘긴다
     * 만약 adapter가 없거나, 갯수가 0 이면 아무 반응이 업다
     */
    public void scrollToNext() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 0)
            return;


        int current = getCurrentItem();
        current++;
        // Wraps to the start; with 3 pages, current 2 becomes 3, which is at least the count, so
        // page 0 is shown with a smooth scroll.
        if (current >= adapter.getCount()) {
            current = 0;
        }

        super.setCurrentItem(current, true);
    }


    /**
     * 자동 롤링 및 터치 사용 여부를 설정한다.
     *
     * @param enabled
     */
    public void setAutoScrollEnabled(boolean enabled) {
        // While false, touches are not handled and startAutoScroll does nothing, but a timer
        // already running keeps ticking until stopAutoScroll.
        autoScrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!autoScrollEnabled)
            return false;

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!autoScrollEnabled)
            return false;

        return super.onTouchEvent(ev);
    }


    /**
     * RefectionApi를 활용해 Scroller를 교환한다.
     */
    private void replaceScroller() {

        try {
            // mScroller is an instance field of ViewPager and sInterpolator a static one, hence
            // get(null) for the interpolator; if either lookup fails, the exception is dropped and
            // ViewPager keeps its own scroller.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interplatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interplatorField.setAccessible(true);


            scroller = new ScrollerCustomDuration(getContext(), (Interpolator) interplatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
        }
    }


    /**
     * scroller Duration Factor 를 설정한다.
     *
     * @param scrollFactor
     */
    public void setScrollDurationFactor(double scrollFactor) {
        // Passes the factor to the scroller that replaceScroller put into ViewPager.
        scroller.setScaleFactor(scrollFactor);
    }

    /**
     * 주기적으로 자동 이동을 시킨다.
     *
     * @param time 자동지연 시간(msec)
     */
    public void startAutoScroll(long time){
        if (!autoScrollEnabled)
            return;

        // A second call is ignored even with a different period; call stopAutoScroll first to
        // change it.
        if (timer != null) {
            return;
        }

        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                synchronized (RollingBannerViewPager.this) {
                    if (touching)
                        return;

                    // Both checks run under the view's lock so they pair with the update made when
                    // a touch ends.
                    if (skippedTicks > 0){
                        --skippedTicks;
                        return;
                    }
                }

                // The page change is left to the handler, as the view is changed only on the
                // handler's thread and not on the timer thread.
                handler.sendEmptyMessage(0);
            }
        };

        timer = new java.util.Timer();
        // First tick after one period, then one every period.
        timer.schedule(t, time, time);
    }

    /**
     * 자동 스크롤을 멈춘다.
     */
    public void stopAutoScroll(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // Drops a tick that was already posted but not yet handled.
        handler.removeMessages(0);

    }


    /**
     * Ui를 갱신 hanlder
     * 핸더러를 비트를 받아서 구성(switch문)에 추가하면 된다.
     */
    private static class UiHandler extends Handler {
        /**
         * Weak, so a queued message does not keep a detached view alive.
         */
        WeakReference<RollingBannerViewPager> pagerRef;

        UiHandler(RollingBannerViewPager pager) {
            this.pagerRef = new WeakReference<RollingBannerViewPager>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (pagerRef == null || pagerRef.get() == null)
                return;

            // 메시지 수신
            try {
                switch (msg.what) {
                    case 0:
                        RollingBannerViewPager pager = pagerRef.get();
                        if (pager != null) {
                            pager.scrollToNext();
                        }
                        break;
                }
            } catch (Exception ignored) {
            }

            super.handleMessage(msg);
        }
    }


}
