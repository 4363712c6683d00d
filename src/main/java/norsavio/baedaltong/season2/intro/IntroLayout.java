/*
 * Shows an intro tutorial as a swipeable pager and reports the user's agreement back to a
 * RequestListener. setData requests page descriptions from a tutorial endpoint, sending the
 * device's screen metrics. The returned XML document goes to IntroThread, which yields the page
 * list and a map from every distinct URL to its type. Each URL then gets one entry in a shared
 * LruCache: "web" entries become IntroAgreeLayout views at once, and the rest start
 * IntroDownloadThread downloads that are replaced by their results. The pager is built and the
 * layout shown only when the count of ready entries reaches the cache size, and any failure hides
 * the layout and reports through callError.
 */
package norsavio.baedaltong.season2.intro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jdom2.Document;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.RequestListener;

public class IntroLayout extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "IntroLayout";

    private ViewPager mIntroViewpager = null;
    private LinearLayout mIntro_bottom_button = null;
    private LinearLayout mIntro_agree_start_btn = null;

    private IntroThread mIntroThread = null;
    private ApiConnector mApiConnector = null;
    private IntroAdapter mIntroAdapter = null;
    private RequestListener mRequestListener = null;
    private ArrayList<IntroPageItem> mIntroPageItems = null;
    /**
     * Keyed by URL. It holds IntroAgreeLayout views, running IntroDownloadThread objects, and the
     * downloaded results that replace those threads. Its maximum size is the number of distinct
     * URLs.
     */
    private LruCache<String, Object> mIntroCache = null;

    /**
     * Counts URLs whose content is ready. It is compared against the cache's maximum size to
     * decide when the pager can be built.
     */
    private int position = 0;

    public IntroLayout(Context context) {
        super(context);
        init();
    }

    public IntroLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IntroLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates the layout into this view and registers this class as the click listener for the
     * two bottom buttons. Every constructor calls it, so the views exist before setData runs.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.intro_layout, this, true);
        mIntroViewpager = (ViewPager) findViewById(R.id.intro_viewpager);
        mIntroViewpager.setPageMargin(0);

        mIntro_bottom_button = (LinearLayout)findViewById(R.id.intro_bottom_button);
        mIntro_bottom_button.setOnClickListener(this);

        mIntro_agree_start_btn = (LinearLayout)findViewById(R.id.intro_agree_start_btn);
        mIntro_agree_start_btn.setOnClickListener(this);
    }

    /**
     * Tears down in a fixed order. It aborts the pending request, stops the parsing thread, then
     * evicts the cache, which stops running downloads and recycles bitmaps through entryRemoved.
     * Only after that are the view and listener references dropped.
     */
    public void release() {
        disconnectApi();
        stopIntroThread();
        stopAllDownloadBitmapThread();

        mIntroAdapter = null;
        mIntroViewpager = null;
        mIntro_bottom_button = null;
        mIntro_agree_start_btn = null;
        mRequestListener = null;
        if (mIntroPageItems != null) {
            mIntroPageItems.clear();
            mIntroPageItems = null;
        }
    }

    private void disconnectApi() {
        if (mApiConnector != null) {
            mApiConnector.abort();
            mApiConnector = null;
        }
    }

    private void stopIntroThread() {
        if (mIntroThread != null) {
            mIntroThread.StopThread();
            mIntroThread = null;
        }
    }

    /**
     * Evicting every entry runs entryRemoved on each one, and that is how pending downloads get
     * stopped before the cache reference is dropped.
     */
    private void stopAllDownloadBitmapThread() {
        if (mIntroCache != null) {
            mIntroCache.evictAll();
            mIntroCache = null;
        }
    }

    /**
     * Starts the tutorial request. The listener later receives onError with a message on any
     * failure, or onSuccess once the user taps the agree button.
     */
    public void setData(RequestListener listener) {
        mRequestListener = listener;

        // The ratio is scaled by 10000 and sent as a float, so a ratio of 0.5625 would appear as
        // ratio=5625.0 in the query.
        float screen_ratio = (BdtApplication.getDeviceRatio() * 10000);
        int deviceWidth = BdtApplication.getDeviceWidth();
        int deviceHeight = BdtApplication.getDeviceHeight();
        float deviceDensity = BdtApplication.getDeviceDensity();
        int deviceDensityDpi = BdtApplication.getDeviceDensityDpi();
        mApiConnector = new ApiConnector("http://m.intro-service.example/api/Tutorial.php"
                + "?ratio=" + screen_ratio
                + "&width=" + deviceWidth
                + "&height=" + deviceHeight
                + "&density=" + deviceDensity
                + "&densitydpi=" + deviceDensityDpi);
        mApiConnector.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
            @Override
            public void didFinishConnectionWithDoc(Document doc) {
                // The connector is cleared before the hand-off, so a later release has nothing
                // left to abort.
                disconnectApi();
                parseData(doc);
            }

            @Override
            public void didFailedConnectionWithError(int error_code) {
                disconnectApi();
                String strMsg = getContext().getString(R.string.msg_fail_network);
                callError(strMsg);
            }
        });
        mApiConnector.start();
    }

    private void parseData(final Document doc) {
        mIntroThread = new IntroThread(doc, new RequestListener() {
            @Override
            public void onSuccess(int nReqType, Object... result_object) {
                stopIntroThread();

                // result_object carries the page list first and the URL-to-type map second, in the
                // order IntroThread builds them.
                mIntroPageItems = (ArrayList<IntroPageItem>)result_object[0];
                HashMap<String, String> introHashmap = (HashMap<String, String>)result_object[1];
                int size = introHashmap.size();
                // There is one slot per distinct URL, so a page that reuses another page's image
                // URL adds only one entry.
                mIntroCache = new LruCache<String, Object>(size) {
                    @Override
                    protected void entryRemoved(boolean evicted, String key, Object oldValue, Object newValue) {
                        if (oldValue != null) {
                            if (oldValue instanceof Bitmap) {
                                ((Bitmap) oldValue).recycle();
                            } else if (oldValue instanceof IntroDownloadThread) {
                                IntroDownloadThread introDownloadThread = (IntroDownloadThread) oldValue;
                                introDownloadThread.StopThread();
                            }
                            oldValue = null;
                        }

                        super.entryRemoved(evicted, key, oldValue, newValue);
                    }
                };
                // Button image URLs arrive with a null type, so they never match "web" and are
                // always downloaded.
                for (Map.Entry<String, String> entry : introHashmap.entrySet()) {
                    String url = entry.getKey();
                    String type = entry.getValue();
                    BLog.d(TAG, type + ", " + url);
                    // Web pages need no download, so each one counts as ready as soon as its view
                    // is cached.
                    if ("web".equals(type)) {
                        IntroAgreeLayout introAgreeLayout = new IntroAgreeLayout(getContext());
                        mIntroCache.put(url, introAgreeLayout);
                        position++;
                        // With two web pages and one image URL, the maximum size is 3. The web
                        // pages bring position to 2, and the download's success brings it to 3,
                        // which builds the pager.
                        if (position == mIntroCache.maxSize()) {
                            setViewPager();
                        }

                    } else {
                        IntroDownloadThread introDownloadThread = new IntroDownloadThread(url, new RequestListener() {
                            @Override
                            public void onSuccess(int nReqType, Object... result_object) {
                                // The result carries its URL first and the downloaded content
                                // second. Storing the content under the same key replaces the
                                // thread entry.
                                String url = String.valueOf(result_object[0]);
                                BLog.d(TAG, url);
                                mIntroCache.put(url, result_object[1]);
                                position++;
                                if (position == mIntroCache.maxSize()) {
                                    setViewPager();
                                }
                            }

                            @Override
                            public void onError(int nReqType, Object error_message) {
                                // One failed download cancels every other entry and reports the
                                // failure value as the message.
                                stopAllDownloadBitmapThread();

                                String url = String.valueOf(error_message);
                                callError(url);
                            }
                        });
                        // The thread is cached before it starts, so an eviction can stop it while
                        // it runs.
                        mIntroCache.put(url, introDownloadThread);
                        introDownloadThread.StartThread();
                    }
                }
            }

            @Override
            public void onError(int nReqType, Object error_message) {
                stopIntroThread();

                String strMsg = String.valueOf(error_message);
                callError(strMsg);
            }
        });
        mIntroThread.StartThread();
    }

    /**
     * Builds the adapter from the page list and the filled cache, then links the indicator to the
     * pager. Page changes keep the bottom buttons in step with the selected page, and the layout
     * becomes visible only here.
     */
    private void setViewPager() {
        mIntroAdapter = new IntroAdapter((Activity) getContext(), mIntroPageItems, mIntroCache, this);
        mIntroViewpager.setAdapter(mIntroAdapter);

        IntroIndicatorLayout mIntroIndicatorLayout = (IntroIndicatorLayout) findViewById(R.id.intro_indicator);
        mIntroIndicatorLayout.setData(mIntroPageItems.size(), null, null);
        mIntroIndicatorLayout.setViewPager(mIntroViewpager);
        mIntroIndicatorLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setBottomButton(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Sets the buttons for the first page, which is shown before any page change is reported.
        setBottomButton(0);

        setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when no listener is set, as after release. Otherwise it hides the layout before
     * passing the message on.
     */
    private void callError(String str) {
        if (mRequestListener != null) {
            setVisibility(View.GONE);

            mRequestListener.onError(0, str);
        }
    }

    /**
     * On the last page the agree button replaces the bottom button. With four pages, position 3
     * shows the agree button and positions 0 to 2 show the bottom button. INVISIBLE keeps the
     * space of both buttons in the layout.
     */
    private void setBottomButton(int position) {
        if (mIntroPageItems != null) {
            if (position == mIntroPageItems.size() - 1) {
                mIntro_bottom_button.setVisibility(View.INVISIBLE);
                mIntro_agree_start_btn.setVisibility(View.VISIBLE);

            } else {
                mIntro_bottom_button.setVisibility(View.VISIBLE);
                mIntro_agree_start_btn.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns null for a missing or empty list and for any position outside 0 to size minus one.
     */
    private IntroPageItem getItem(int position) {
        if (mIntroPageItems != null && !mIntroPageItems.isEmpty() && position >= 0 && position < mIntroPageItems.size()) {
            return mIntroPageItems.get(position);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Guards against clicks after release, which clears the pager reference.
        if (mIntroViewpager != null) {
            int currentPosition = mIntroViewpager.getCurrentItem();
            switch (v.getId()) {
            case R.id.intro_bottom_button:
                // Jumps straight to the last page unless the pager is already there.
                if (currentPosition >= 0 && currentPosition < mIntroAdapter.getCount() - 1) {
                    mIntroViewpager.setCurrentItem(mIntroAdapter.getCount() - 1, true);
                }
                break;

            case R.id.intro_agree_start_btn:
                // Records agreement under "isAgree4" in the "common" preferences. commit writes
                // synchronously, before the listener is told.
                SharedPreferences common_prefs = BdtApplication.getContext().getSharedPreferences("common", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor common_prefs_editor = common_prefs.edit();
                common_prefs_editor.putBoolean("isAgree4", true);
                common_prefs_editor.commit();

                // Input and both buttons are disabled and the progress bar is shown before the
                // caller is notified of success.
                if (mIntroAdapter != null) {
                    mIntroAdapter.disableInput();
                }
                v.setEnabled(false);
                mIntro_bottom_button.setEnabled(false);
                findViewById(R.id.intro_progressbar).setVisibility(View.VISIBLE);

                if (mRequestListener != null) {
                    mRequestListener.onSuccess(0);
                }
                break;
            default:
                // Clicks from any other view advance one page, stopping at the last page.
                if (currentPosition >= 0 && currentPosition < mIntroAdapter.getCount() - 1) {
                    mIntroViewpager.setCurrentItem(++currentPosition, true);
                }
                break;
            }
        }
    }
}
