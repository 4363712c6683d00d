/*
 * Loads the reviews that carry images for one store from Detail_BaedalTalk_all.aspx and shows
 * every image as a TalkImgBean in either a grid or a list, switched by a button. onCreate must run
 * initData, initUI and connectServer in that order, because initUI reads the store name and
 * connectServer shows loadingView, which initUI looks up. Each review element can give up to four
 * beans, one per image URL, and each bean carries that review's author, date, orderer flag, rating
 * and text. Both views get adapters over the same mImageList, only one view is visible at a time,
 * and the chosen mode is kept in default shared preferences. Tapping an image opens
 * StoreDetail_TalkImgView at that position with the whole list.
 */
package norsavio.baedaltong.season2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.adapter.TalkImgAdapter;
import norsavio.baedaltong.season2.data.TalkImgBean;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.BDTUtils;
import norsavio.baedaltong.season2.util.JDomUtils;

public class StoreDetail_TalkImages extends MyFragmentActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private static final String TAG = "StoreDetail_TalkImages";
    /**
     * Preference key for the last chosen view mode, so the screen reopens in the same layout;
     * VIEW_GRID is the default.
     */
    private static final String KEY_VIEW_MODE = "view_mode";
    private static final int VIEW_GRID = 1;
    private static final int VIEW_LIST = 2;
    RelativeLayout loadingView;
    AnimationDrawable frame;
    private GridView mGridView;
    private ListView mListView;
    private TalkImgAdapter mGridAdapter = null;
    private TalkImgAdapter mListAdapter = null;
    /**
     * Device width, passed to both adapters.
     */
    private int mScreenWidth;

    private ImageButton mViewModeButton;

    private int mViewMode;

    private String mStoreName;

    /**
     * Flat list of the images from all reviews, in response order. Both adapters and the detail
     * screen work on this one list.
     */
    private ArrayList<TalkImgBean> mImageList;

    private SharedPreferences mPreference;
    private SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storedetail_talkimages);
        initData();
        initUI();
        connectServer();
    }

    private void initData() {
        mPreference = PreferenceManager.getDefaultSharedPreferences(this);
        if(mPreference != null) {
            mEditor = mPreference.edit();
        }

        mScreenWidth = BdtApplication.getDeviceWidth();
        // Without preferences the mode falls back to the grid.
        mViewMode = mPreference != null? mPreference.getInt(KEY_VIEW_MODE, VIEW_GRID) : VIEW_GRID;

        mImageList = new ArrayList<>();

        mStoreName = getIntent().getStringExtra("s_name");
    }

    public void connectServer() {


        loadingView.setVisibility(View.VISIBLE);

        String address = BdtApplication.getBaseUrl() + "Detail_BaedalTalk_all.aspx";
        // The request asks for page 1 only, and no further pages are fetched.
        String post = String.format("s_code=%s&orderby=1&pageno=1&only_img_yn=Y",
                getIntent().getStringExtra("s_code"));

        ApiConnector ac = new ApiConnector(address, post, true);
        ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

            @Override
            public void didFinishConnectionWithDoc(Document doc) {

                Element root = doc.getRootElement();
                List<Element> item_arr = root.getChildren();

                for (Element item : item_arr) {
                    HashMap<String, String> dict = JDomUtils.getDictionaryByAttributeFromElement(item);

                    // The first image comes under the key image, so it is copied to image1 and the
                    // loop can read image1 to image4 by number. For example, a review with image
                    // and image3 set gives two beans.
                    dict.put("image1", dict.get("image"));

                    for (int i=1;i<5;i++) {
                        String url = dict.get("image"+i);
                        if(!TextUtils.isEmpty(url)) {
                            TalkImgBean bean = getBean(dict, url);
                            // getBean returns null when a field cannot be parsed, and that image
                            // is skipped instead of failing the whole response.
                            if (bean != null) {
                                mImageList.add(bean);
                            }
                        }
                    }

                }
                // The adapters are built only after the whole response is parsed; on failure no
                // adapter is set and the loading view is just hidden.
                setImageList();

                loadingView.setVisibility(View.GONE);

            }

            @Override
            public void didFailedConnectionWithError(int error) {
                loadingView.setVisibility(View.GONE);
            }
        });
        ac.start();
    }

    private TalkImgBean getBean(HashMap<String, String> data, String url) {
        try {
            TalkImgBean item = new TalkImgBean();
            item.setUrl(url);
            item.setName(data.get("m_name"));
            String date = BDTUtils.getDateText(data.get("regdt"));

            item.setDate(date);

            // 0: unknown, 1: orderer, 2: not an orderer
            int isOrderer = 0;
            // order_yn is matched case-insensitively: y or Y gives 1, any other value gives 2, and
            // a missing attribute leaves 0.
            Object orderYN = data.get("order_yn");
            if(orderYN != null) {
                if("y".equals(orderYN.toString().toLowerCase(Locale.getDefault()))) {
                    isOrderer = 1;
                }else {
                    isOrderer = 2;
                }
            }

            item.setOrderer(isOrderer);

            String rate = data.get("average");

            // A missing average counts as 1; a value such as 4.5 is truncated to 4, and text that
            // is not a number throws, so the bean is dropped.
            item.setRating(rate == null ? 1 : (int) Double.parseDouble(rate));

            item.setContent(data.get("contents"));

            return item;
        } catch (Exception e) {
            BLog.printStackTrace(TAG, e);
        }

        return null;
    }

    private void initUI() {
        loadingView = (RelativeLayout)findViewById(R.id.loading_view);
        ImageView animImg = (ImageView) findViewById(R.id.app_loadingview);
        frame = (AnimationDrawable) animImg.getBackground();
        frame.start();

        ((TextView)findViewById(R.id.storedetail_talkimages_nav_title)).setText(mStoreName);

        mGridView = (GridView)findViewById(R.id.grid_talk_img);
        mListView = (ListView)findViewById(R.id.list_talk_img);

        mViewModeButton = (ImageButton)findViewById(R.id.btn_viewmode);
        mViewModeButton.setOnClickListener(this);

        // This first call runs before any data arrives, so it only applies the saved mode to the
        // button and to view visibility.
        changeViewMode();
    }

    private void changeViewMode() {
        if(mViewMode == VIEW_GRID) {
            mViewModeButton.setImageResource(R.drawable.selector_talkimage_sort_list);

            // The first visible position of the view being hidden is carried to the view being
            // shown, so the user stays near the same image; for example, a grid starting at item
            // 12 opens the list at position 12.
            int first = mListView.getFirstVisiblePosition();

            mListView.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);

            mGridView.setSelection(first);

        }else {
            mViewModeButton.setImageResource(R.drawable.selector_talkimage_sort_grid);

            int first = mGridView.getFirstVisiblePosition();

            mGridView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            mListView.setSelection(first);

        }

        // The mode is saved on every change, including the first call from initUI.
        if(mEditor != null) {
            mEditor.putInt(KEY_VIEW_MODE, mViewMode);
            mEditor.commit();
        }
    }

    private void setImageList() {
        // The last argument picks grid or list cells. Both adapters wrap the same list, so a
        // position means the same image in either view.
        mGridAdapter = new TalkImgAdapter(getLayoutInflater(), mImageList, mScreenWidth, true);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(this);

        mListAdapter = new TalkImgAdapter(getLayoutInflater(), mImageList, mScreenWidth, false);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);
    }

    public void backAction(View v){
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // finish is overridden so that every exit, including backAction, uses the pop transition.
        overridePendingTransition(R.anim.popedview, R.anim.popview);
    }

    @Override
    public void onClick(View v) {

        // Switches to the other mode; changeViewMode then updates the button, the visibility and
        // the saved preference.
        if(mViewMode == VIEW_GRID) {
            mViewMode = VIEW_LIST;
        }else {
            mViewMode = VIEW_GRID;
        }

        changeViewMode();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent detail = new Intent(this, StoreDetail_TalkImgView.class);
        detail.putExtra("s_name", mStoreName);
        // The position indexes mImageList, and the whole list is sent along so the viewer can page
        // through every image.
        detail.putExtra("position", position);
        detail.putParcelableArrayListExtra("TalkImgBean", mImageList);
        startActivity(detail);
        overridePendingTransition(R.anim.pushview, R.anim.pushedview);
    }


}
