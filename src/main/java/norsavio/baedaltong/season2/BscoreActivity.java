/*
 * Shows five store figures from intent extras as numbers and as vertical bars that grow in steps.
 * onCreate reads the extras through initData and then binds the views in initUI. The first window
 * focus measures the graph area, computes each bar's target height and posts the first tick. Each
 * tick grows every bar by one step and clamps it to its target, then posts the next tick, until
 * onBackPressed or onDestroy removes the message.
 */
package norsavio.baedaltong.season2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.constant.ConstantGoogleAnalytics;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.util.CountUtils;
import norsavio.baedaltong.season2.util.StoreUtils;

public class BscoreActivity extends MyFragmentActivity {
    private static final String TAG = "BscoreActivity";

    /**
     * Extra keys the launching intent must use; any missing value reads as 0.
     */
    public static final String KEY_SHOP_NAME = "shop_name";

    // 전화 참여수, 주문 횟수, 별점, 톡톡 참여수, 즐겨찾기 수(좋아요)
    public static final String KEY_TEL_COUNT = "tel_count";
    public static final String KEY_ORDER_COUNT = "order_count";
    /**
     * Despite the name, this key carries a float rating, and its bar is scaled against 5.0.
     */
    public static final String KEY_RATING_COUNT = "rating_count";
    public static final String KEY_TALK_COUNT = "talk_count";
    public static final String KEY_FAV_COUNT = "fav_count";

    private static final int MSG_GRAPH = 717;

    /**
     * Indexes shared by mGraphTextView and mGraphHeight, so each must stay below MAX_GRAPH.
     */
    private static final int GRAPH_TEL = 0;
    private static final int GRAPH_ORDER = 1;
    private static final int GRAPH_RATING = 2;
    private static final int GRAPH_TALK = 3;
    private static final int GRAPH_FAV = 4;

    private static final int MAX_GRAPH = 5;

    private TextView[] mGraphTextView;
    /**
     * Target bar heights in pixels; they stay at 1 until startGraphAnimation measures the real
     * area.
     */
    private int[] mGraphHeight;
    private String mTitleText;

    /**
     * Cleared on the first focus gain so the animation starts only once, even when focus returns
     * later.
     */
    private boolean isFirst;

    private int mTelCount;
    private int mOrderCount;
    private float mRate;
    private int mTalkCount;
    private int mFavCount;

    private TextView mTelCountTextView;
    private TextView mOrderCountTextView;
    private TextView mRatingCountTextView;
    private TextView mTalkCountTextView;
    private TextView mFavCountTextView;
    /**
     * Pixels added per tick; it stays 0 until the graph is measured.
     */
    private int mAnimationHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bscore);

        // initData must run first because initUI displays the counts it reads.
        initData();
        initUI();
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            GoogleAnalyticsManager.pageTrack(ConstantGoogleAnalytics.getRestaurantMenuBScore(getIntent()
                    .getStringExtra("s_code")));
        } catch (Exception e) {
            BLog.printStackTrace(TAG, e);
        }
    }

    private void initData() {
        mTitleText = getIntent().getStringExtra(KEY_SHOP_NAME);
        if (mTitleText == null)
            mTitleText = "";

        isFirst = true;

        mTelCount = 0;
        mOrderCount = 0;
        mRate = 0.0f;
        mTalkCount = 0;
        mFavCount = 0;

        mTelCount = getIntent().getIntExtra(KEY_TEL_COUNT, 0);
        mOrderCount = getIntent().getIntExtra(KEY_ORDER_COUNT, 0);
        mRate = getIntent().getFloatExtra(KEY_RATING_COUNT, 0.0f);

        mTalkCount = getIntent().getIntExtra(KEY_TALK_COUNT, 0);
        mFavCount = getIntent().getIntExtra(KEY_FAV_COUNT, 0);

        mAnimationHeight = 0;

        mGraphHeight = new int[MAX_GRAPH];
        for (int i = 0; i < MAX_GRAPH; i++) {
            mGraphHeight[i] = 1;
        }
    }

    private void initUI() {
        // Title 처리
        TextView titleTextView = (TextView) findViewById(R.id.text_title);
        titleTextView.setText(mTitleText);

        mTelCountTextView = (TextView) findViewById(R.id.text_tel_score);
        mTelCountTextView.setText(CountUtils.getCountString(mTelCount));

        mOrderCountTextView = (TextView) findViewById(R.id.text_order_score);
        mOrderCountTextView.setText(CountUtils.getCountString(mOrderCount));

        mRatingCountTextView = (TextView) findViewById(R.id.text_rating_score);
        // Shown as Float.toString, so 4.5 shows "4.5" and 4 shows "4.0", while the counts go
        // through CountUtils.
        mRatingCountTextView.setText(mRate + "");

        mTalkCountTextView = (TextView) findViewById(R.id.text_talk_score);
        mTalkCountTextView.setText(CountUtils.getCountString(mTalkCount));

        mFavCountTextView = (TextView) findViewById(R.id.text_fav_score);
        mFavCountTextView.setText(CountUtils.getCountString(mFavCount));

        mGraphTextView = new TextView[MAX_GRAPH];
        mGraphTextView[GRAPH_TEL] = (TextView) findViewById(R.id.text_tel_graph);
        mGraphTextView[GRAPH_ORDER] = (TextView) findViewById(R.id.text_order_graph);
        mGraphTextView[GRAPH_RATING] = (TextView) findViewById(R.id.text_rating_graph);
        mGraphTextView[GRAPH_TALK] = (TextView) findViewById(R.id.text_talk_graph);
        mGraphTextView[GRAPH_FAV] = (TextView) findViewById(R.id.text_fav_graph);

        String startDay = AppDefaultCenter.sBscoreStartDay;
        String endDay = AppDefaultCenter.sBscoreEndDay;
        // Both period ends are needed; otherwise the period label is cleared.
        if (!TextUtils.isEmpty(startDay) && !TextUtils.isEmpty(endDay)) {
            ((TextView) findViewById(R.id.text_period)).setText(getString(R.string.text_period_bscore, startDay,
                    endDay));
        } else {
            ((TextView) findViewById(R.id.text_period)).setText("");
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Views have real heights only after layout, and the first focus gain comes after layout,
        // so it is the point where the graph can be measured.
        if (isFirst && hasFocus) {
            isFirst = false;
            startGraphAnimation();
        }
    }


    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GRAPH:
                    for (int i = 0; i < MAX_GRAPH; i++) {
                        // The cast assumes each bar view sits inside a LinearLayout.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGraphTextView[i].getLayoutParams();
                        int h = lp.height;
                        // With a target of 100 and a step of 12, the height goes 0, 12, ..., 96,
                        // then 108, which is clamped to 100; a bar already taller than its target
                        // is cut to the target in one tick.
                        if (h < mGraphHeight[i]) {
                            h += mAnimationHeight;
                        }

                        if (h > mGraphHeight[i]) {
                            h = mGraphHeight[i];
                        }

                        lp.height = h;
                        mGraphTextView[i].setLayoutParams(lp);
                    }

                    // Re-posts itself unconditionally, so ticks go on after every bar has reached
                    // its target. They stop only when onBackPressed or onDestroy removes the message.
                    mHandler.sendEmptyMessage(MSG_GRAPH);
                    break;
                default:
                    break;
            }
            return true;
        }

    });


    private void startGraphAnimation() {
        View graphView = findViewById(R.id.layout_bscore_graph);
        int totalH = graphView.getHeight();
        totalH -= findViewById(R.id.text_tel_unit).getHeight();
        totalH -= mTelCountTextView.getHeight();

        // Integer division: a usable height of 450 gives a step of 15, so a full-height bar takes
        // about 30 ticks, while any height under 30 gives a step of 0 and the bars never grow.
        mAnimationHeight = totalH / 30;
        int maxValue = StoreUtils.bigValue(mTelCount, mOrderCount, mTalkCount, mFavCount);
        // Float division, so a zero maxValue throws nothing: 0/0 gives NaN, which casts to 0.
        // Example: totalH 300, mTelCount 20 and maxValue 40 give a 150 px bar.
        mGraphHeight[GRAPH_TEL] = (int) (((float) totalH * mTelCount) / maxValue);
        mGraphHeight[GRAPH_ORDER] = (int) (((float) totalH * mOrderCount) / maxValue);
        // The rating is left out of maxValue; a rating of 4.0 with totalH 300 gives a 240 px bar.
        mGraphHeight[GRAPH_RATING] = (int) ((totalH * mRate) / 5.0f);
        mGraphHeight[GRAPH_TALK] = (int) (((float) totalH * mTalkCount) / maxValue);
        mGraphHeight[GRAPH_FAV] = (int) (((float) totalH * mFavCount) / maxValue);

        mHandler.sendEmptyMessage(MSG_GRAPH);
    }

    @Override
    public void onBackPressed() {
        // Removes the pending tick so the self-reposting loop stops before the screen closes.
        mHandler.removeMessages(MSG_GRAPH);
        finish();
        overridePendingTransition(R.anim.popedview, R.anim.popview);
    }

    public void backAction(View v) {
        // Going through onBackPressed means this button also stops the tick loop.
        this.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the tick loop on destroy paths that do not go through onBackPressed.
        mHandler.removeMessages(MSG_GRAPH);
        super.onDestroy();
    }
}
