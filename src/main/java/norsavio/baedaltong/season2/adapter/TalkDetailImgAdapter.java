/*
 * Backs a ViewPager with a list of review images. Each page is a new PhotoView that Glide fills
 * from the image's URL. The page view itself is the key object, so adding and removing pages needs
 * no bookkeeping.
 */
package norsavio.baedaltong.season2.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.List;

import norsavio.baedaltong.season2.app.model.ImageReview;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen pager over review images, one zoomable page per image. A tap on a page goes to the
 * listener given at construction.
 */
public class TalkDetailImgAdapter extends PagerAdapter {
    private Context mContext;
    private List<? extends ImageReview> mImageList;
    private PhotoViewAttacher.OnViewTapListener mViewTapListener;

    public TalkDetailImgAdapter(Context context, List<? extends ImageReview> imageList, PhotoViewAttacher.OnViewTapListener viewTapListener) {
        this.mContext = context;
        // The caller's list is held by reference, so changes to it need notifyDataSetChanged.
        this.mImageList = imageList;
        this.mViewTapListener = viewTapListener;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mImageList == null ? 0 : mImageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view is built for each page, and pages are not reused. position must be below
        // the list's size.
        PhotoView photoView = new PhotoView(mContext);
        photoView.setOnViewTapListener(mViewTapListener);
        Glide.with(mContext)
                .load(mImageList.get(position).getUrl())
                .into(photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the very view it added.
        return view == object;
    }
}
