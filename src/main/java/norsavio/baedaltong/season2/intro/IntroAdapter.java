/*
 * Pager adapter for intro pages whose content was built ahead of time and stored in a cache keyed
 * by page URL. The constructor turns each item into a view once. A "web" item reuses the cached
 * agree layout, and an "image" item gets a new ImageView around the cached bitmap. A page whose
 * cache entry is missing or of another kind stays null, and instantiateItem adds nothing for it.
 * disableInput later locks every built page.
 */
package norsavio.baedaltong.season2.intro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import norsavio.baedaltong.season2.log.BLog;

public class IntroAdapter extends PagerAdapter {
    private static final String TAG = "IntroAdapter";

    /**
     * One slot per intro item, in item order; stays null for a null or empty list, which makes
     * getCount return 0.
     */
    private View[] mViews = null;

    @SuppressLint("SetJavaScriptEnabled")
    public IntroAdapter(Activity activity, ArrayList<IntroPageItem> mIntroPageItems, LruCache<String, Object> mIntroCache, View.OnClickListener onClickListener) {

        if (mIntroPageItems != null && !mIntroPageItems.isEmpty()) {
            int size = mIntroPageItems.size();
            // The length equals the item count, so uncached pages still count. E.g. 3 items with
            // one bitmap missing give 3 pages, one of them empty.
            mViews = new View[size];
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            for (int position = 0; position < size; position++) {
                IntroPageItem introPageItem = mIntroPageItems.get(position);

                if ("web".equals(introPageItem.getType())) {
                    String urlString = introPageItem.getUrl();
                    // The cached layout object itself becomes the page, so the same view lives in
                    // both the cache and the pager.
                    Object agreeObj = mIntroCache.get(urlString);
                    if (agreeObj instanceof IntroAgreeLayout) {
                        IntroAgreeLayout agreeLayout = (IntroAgreeLayout) agreeObj;
                        if (agreeLayout != null) {
                            mViews[position] = agreeLayout;
                        }
                    }
                } else if ("image".equals(introPageItem.getType())) {
                    String urlString = introPageItem.getUrl();
                    Object imageObj = mIntroCache.get(urlString);
                    if (imageObj instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) imageObj;
                        if (bitmap != null) {
                            ImageView imageView = new ImageView(activity);
                            // The page index is stored as the tag, where the shared click listener
                            // can read it.
                            imageView.setTag(position);
                            imageView.setLayoutParams(params);
                            imageView.setBackgroundColor(Color.TRANSPARENT);
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            imageView.setOnClickListener(onClickListener);
                            imageView.setImageBitmap(bitmap);
                            BLog.d(TAG, urlString);
                            mViews[position] = imageView;
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mViews != null ? mViews.length : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup pager, int position) {
        BLog.d(TAG, "position : " + position);
        if (mViews != null) {
            // The position comes from the pager and is below getCount.
            View view = mViews[position];
            if (view != null) {
                pager.addView(view);
                return view;
            }
        }

        // Null is returned for an empty page; destroyItem skips null objects.
        return null;
    }

    @Override
    public void destroyItem(ViewGroup pager, int position, Object obj) {
        if (obj != null) {
            // The cast holds because instantiateItem returns only views or null.
            pager.removeView((View) obj);
        }
    }

    @Override
    public boolean isViewFromObject(View pager, Object obj) {
        // Each page object is its own view, so an identity check is enough.
        return pager == obj;
    }

    /**
     * Turns off click, long-click and focus on image pages and hands agree pages to their own
     * disableInput.
     */
    public void disableInput() {
        if (mViews != null) {
            for (View view : mViews) {
                if (view != null) {
                    if (view instanceof ImageView) {
                        view.setEnabled(false);
                        view.setClickable(false);
                        view.setFocusable(false);
                        view.setLongClickable(false);
                        view.setFocusableInTouchMode(false);
                    } else if (view instanceof IntroAgreeLayout) {
                        IntroAgreeLayout introAgreeLayout = (IntroAgreeLayout) view;
                        introAgreeLayout.disableInput();
                    }
                }
            }
        }
    }
}
