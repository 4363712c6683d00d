/*
 * Shows banners from BannerList as a stack of image children in a LinearLayout, with only one
 * child visible at a time. setData reads the list for this view's type and appends one image per
 * item, with the first one visible. show rotates to the next child and slides the view up into
 * place, and hide slides it down and makes it GONE when the animation ends. The isShow flag tracks
 * the intended state alongside the real visibility, and a tap on any image goes to the
 * BannerClickListener with that item's index.
 */
package norsavio.baedaltong.season2.banner;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.image.ImageSyncView;
import norsavio.baedaltong.season2.log.BLog;

public class BannerView extends LinearLayout {
    private static final String TAG = "BannerView";
    private static final long DURATION_TIME = 350;

    private BannerClickListener mClickListener;

    private int mType = BannerList.TYPE_DEFAULT;

    private int mCurrentIndex = 0;
    private boolean isShow = false;

    public BannerView(Context context) {
        super(context);
        init(null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Without attributes, type stays 0, which setType turns into TYPE_DEFAULT. With attributes,
     * the first entry of the BannerView styleable is read with TYPE_DEFAULT as its default.
     */
    private void init(AttributeSet atts) {
        int type = 0;
        if (atts != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(atts, R.styleable.BannerView);
            type = typedArray.getInt(0, BannerList.TYPE_DEFAULT);
            typedArray.recycle();

            BLog.d(TAG, "type : " + type);
        }
        setType(type);
    }

    /**
     * Must run after BannerList holds the items for this type. Children are appended rather than
     * replaced while the index resets to 0, so earlier images stay unless removeAllViews ran
     * first. An empty list hides the view and returns.
     */
    public void setData() {

        mCurrentIndex = 0;

        if (!BannerList.hasList(getType())) {
            setVisibility(View.GONE);
            BLog.v(TAG, "bannerList is empty");
            return;
        }

        int size = BannerList.size(getType());
        BLog.d(TAG, "size : " + size);

        for (int i = 0; i < size; i++) {
            HashMap<String, String> item = BannerList.getItem(getType(), i);

            ImageSyncView imageView = new ImageSyncView(BdtApplication.getContext());
            LayoutParams ll = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(ll);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.IMAGE_TYPE = getType() == BannerList.TYPE_CATAGORY ? 4 : 44;
            
            String name = getType() == BannerList.TYPE_CATAGORY ? "m_ad_small_image" : "b_ad_banner_image_sub";
            // item is non-null here because the index is in range and BannerList.add drops null
            // maps, but the key may be absent, which gives a null URL.
            String imageUrl = item.get(name);
            BLog.d(TAG, "imageUrl : " + imageUrl);
            imageView.loadImageFromURL(imageUrl, 0);

            // The loop index is copied into a final local so each anonymous listener keeps its own
            // position.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onClick(v, position);
                    }
                }
            });

            addView(imageView);
            imageView.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            isShow = true;

        }

    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        if (BannerList.TYPE_CATAGORY == type) {
            mType = type;
        } else {
            mType = BannerList.TYPE_DEFAULT;
        }
        BLog.d(TAG, "type : " + type + " , mType : " + mType);
    }

    /**
     * Hides the current child and then advances. With three children and mCurrentIndex 2, (2 + 1)
     * % 3 gives 0 and the first image shows again. The slide starts one full view height below (Y
     * factor 1, relative to self) and ends at 0.
     */
    public void show() {
        int childCount = getChildCount();

        if (childCount <= 0) {
            setVisibility(View.GONE);
        } else {
            getChildAt(mCurrentIndex).setVisibility(View.GONE);
            mCurrentIndex = (mCurrentIndex + 1) % childCount;
            getChildAt(mCurrentIndex).setVisibility(View.VISIBLE);
            BLog.d(TAG, "currentIndex : " + mCurrentIndex);

            TranslateAnimation ta = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0
                    , TranslateAnimation.RELATIVE_TO_SELF, 0
                    , TranslateAnimation.RELATIVE_TO_SELF, 1
                    , TranslateAnimation.RELATIVE_TO_SELF, 0);
            ta.setDuration(DURATION_TIME);
            setVisibility(View.VISIBLE);
            isShow = true;
            startAnimation(ta);
        }
    }

    /**
     * Reverses the slide from show, moving from 0 down to one view height. Visibility becomes GONE
     * only in onAnimationEnd so the slide stays visible, while isShow is cleared at once.
     */
    public void hide() {

        int childCount = getChildCount();

        if (childCount <= 0) {
            setVisibility(View.GONE);
        } else {
            TranslateAnimation ta = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0
                    , TranslateAnimation.RELATIVE_TO_SELF, 0
                    , TranslateAnimation.RELATIVE_TO_SELF, 0
                    , TranslateAnimation.RELATIVE_TO_SELF, 1);
            ta.setDuration(DURATION_TIME);
            ta.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(View.GONE);
                }
            });

            isShow = false;
            startAnimation(ta);
        }
    }

    /**
     * True only when the view is VISIBLE, has children and isShow is set. During the hide
     * animation the view is still VISIBLE, but this already returns false.
     */
    public boolean isBannerShow() {
        boolean isShow = false;
        if (getVisibility() == View.VISIBLE && getChildCount() > 0) {
            isShow = this.isShow;
        }
        return isShow;
    }

    /**
     * Clears isShow even when there are no children, and skips the super call only in that empty
     * case.
     */
    @Override
    public void removeAllViews() {
        isShow = false;
        int childCount = getChildCount();
        if (childCount > 0) {
            super.removeAllViews();
        }
    }

    public interface BannerClickListener {
        public void onClick(View v, int position);
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type, so it sets only the
     * per-image callback and not a click handler on this layout.
     */
    public void setOnClickListener(BannerClickListener listener) {
        mClickListener = listener;
    }
}
