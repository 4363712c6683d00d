/*
 * Full-screen pager over the TalkImgBean list passed in the intent, opened at the given position,
 * with a panel showing the current image's author, orderer status, rating and text. Every page
 * change, whether from swiping or from the prev and next arrows, goes through onPageSelected,
 * which stores the new position and refreshes the panel and arrows through setTalkData. Tapping
 * the photo fades the panel out or in. On the first window focus, once the views are measured, the
 * text area is capped at a third of the pager height.
 */
package norsavio.baedaltong.season2;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import norsavio.baedaltong.season2.adapter.TalkDetailImgAdapter;
import norsavio.baedaltong.season2.data.TalkImgBean;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.uikit.SBPager;

import uk.co.senab.photoview.PhotoViewAttacher;

public class StoreDetail_TalkImgView extends MyFragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{

    /**
     * Index of the image being shown; it is set from the intent and then by each onPageSelected.
     */
    private static int mCurrentPosition;
    private TalkDetailImgAdapter mAdapter;
    private SBPager mPager;
    private ImageView mPrevView;
    private ImageView mNextView;

    private View mTalkLayout;
    private TextView mPositionTextView;
    private TextView mNameTextView;
    private TextView mContentTextView;
    private TextView mOrderTextView;
    private ImageView mRatingView;

    /**
     * Makes the size check in onWindowFocusChanged run only on the first focus gain.
     */
    private boolean isFirst;
    private String mStoreName;

    /**
     * Page count read from the adapter after it is built; it is used for the position label and
     * the arrow bounds.
     */
    private int mTotalSize;

    private ArrayList<TalkImgBean> mImageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storedetail_talkimgview);
        initData();
        initUI();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Heights are read here because views have no measured size before layout.
        if(isFirst && hasFocus) {
            isFirst = false;
            int pagerH = mPager.getHeight();
            int contentH = mContentTextView.getHeight();

            // Text taller than a third of the pager is put in a scroll area of that height. For
            // example, a 900 px pager with 400 px of text gets a 300 px area with a 5 dp top
            // margin.
            if(pagerH/3 < contentH) {
                View scroll = findViewById(R.id.scroll_contents);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, pagerH/3);
                lp.setMargins(0, getResources().getDimensionPixelSize(R.dimen.dp_5), 0, 0);

                scroll.setLayoutParams(lp);
            }


        }

    }

    private void initData() {
        mImageList = getIntent().getParcelableArrayListExtra("TalkImgBean");

        mCurrentPosition = getIntent().getIntExtra("position", 0);

        isFirst = true;

        // Taps on a photo reach mViewTapListener, which toggles the info panel.
        mAdapter = new TalkDetailImgAdapter(this, mImageList, mViewTapListener);
        mStoreName = getIntent().getStringExtra("s_name");

        mTotalSize = mAdapter.getCount();
    }

    private void initUI() {
        mPager = (SBPager)findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        // The listener is attached after the start page is set, so onPageSelected is not called
        // for it; initUI therefore calls setTalkData directly.
        mPager.setCurrentItem(mCurrentPosition);
        mPager.setOnPageChangeListener(this);

        mTalkLayout = (View)findViewById(R.id.layout_info);
        mPositionTextView = (TextView)findViewById(R.id.text_position);
        mNameTextView = (TextView)findViewById(R.id.text_name);
        mOrderTextView = (TextView)findViewById(R.id.text_isorder);
        mContentTextView = (TextView)findViewById(R.id.text_contents);

        mRatingView = (ImageView)findViewById(R.id.img_rating);

        findViewById(R.id.ImgBtn_Back).setOnClickListener(this);

        mPrevView = (ImageView)findViewById(R.id.img_prev);
        mPrevView.setOnClickListener(this);

        mNextView = (ImageView)findViewById(R.id.img_next);
        mNextView.setOnClickListener(this);

        TextView titleView = (TextView)findViewById(R.id.text_title);
        titleView.setText(mStoreName);

        setTalkData();
    }

    private void setTalkData() {
        // The label is 1-based, so position 2 of 10 shows 3 / 10. The prev arrow is hidden on the
        // first image and the next arrow on the last.
        mPositionTextView.setText((mCurrentPosition+1) + " / " + mTotalSize);

        if(mCurrentPosition<=0){
            mPrevView.setVisibility(View.GONE);
        }else {
            mPrevView.setVisibility(View.VISIBLE);
        }

        if(mCurrentPosition>=mTotalSize-1){
            mNextView.setVisibility(View.GONE);
        }else {
            mNextView.setVisibility(View.VISIBLE);
        }

        TalkImgBean item = mImageList == null ? null : mImageList.get(mCurrentPosition);
        if(item != null) {
            // 0: unknown, 1: orderer, 2: not an orderer
            int isOrderer = item.isOrderer();
            mNameTextView.setText(item.getName() + "님");
            // Status 0 hides the label, 1 shows the orderer text in red, and 2 shows the
            // not-orderer text in gray.
            if(isOrderer != 0) {
                mOrderTextView.setVisibility(View.VISIBLE);
                mOrderTextView.setText(isOrderer == 1 ? R.string.text_orderer : R.string.text_not_orderer);
                mOrderTextView.setTextColor(getResources().getColor(isOrderer==1 ? R.color.bdt_red : R.color.bdt_gray));
            }else {
                mOrderTextView.setVisibility(View.GONE);
            }

            mContentTextView.setText(item.getContent());

            mRatingView.setVisibility(View.VISIBLE);
            // rating drawables are consecutive resources, offset by the rating value
            mRatingView.setImageResource(R.drawable.list_cell_star0+item.getRating());
        }else {
            mNameTextView.setText("");
            mOrderTextView.setText("");
            mContentTextView.setText("");
            mRatingView.setVisibility(View.GONE);
        }
    }

    private PhotoViewAttacher.OnViewTapListener mViewTapListener = new PhotoViewAttacher.OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            toggleTalkLayout();
        }
    };

    private void toggleTalkLayout() {
        // Fade-out hides the panel only when the animation ends, so the panel stays visible while
        // it fades. Fade-in makes it visible first so that the animation can be seen.
        if(mTalkLayout.getVisibility() == View.VISIBLE) {
            Animation fadeout = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            fadeout.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTalkLayout.setVisibility(View.GONE);
                }
            });
            mTalkLayout.startAnimation(fadeout);
        }else {
            Animation fadein = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            mTalkLayout.setVisibility(View.VISIBLE);
            mTalkLayout.startAnimation(fadein);
        }
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.ImgBtn_Back) {
            finish();
        }else if(v == mPrevView) {
            // The arrows only move the pager; the position and panel are updated when the pager
            // reports the new page through onPageSelected.
            if(mCurrentPosition>0){
                mPager.setCurrentItem(mCurrentPosition - 1, true);
            }
        }else if(v == mNextView) {
            if(mCurrentPosition < mTotalSize-1){
                mPager.setCurrentItem(mCurrentPosition + 1, true);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.popedview, R.anim.popview);
    }

    @Override
    public void onPageScrolled(int position, float positionOffest, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        setTalkData();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
