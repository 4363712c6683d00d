/*
 * Supplies ViewPager pages for the circle screen. Page 0 is a fixed main page, and each later page
 * shows one store from a list of string maps: its name, star rating, point or cashback badges, tag
 * sticker, logo, and call and mobile-order buttons. Logos are downloaded by ImageDownTask on a
 * background thread through a static LRU cache shared by every adapter instance, and each result
 * is set on the logo view if that view still exists. Clicks go to the two listeners passed in,
 * with the store's list index stored as each clickable view's tag.
 */
package norsavio.baedaltong.season2.quickcircle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.image.ImageUtils;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.util.StoreUtils;
import norsavio.baedaltong.season2.util.YnType;

public class QuickCircleListAdapter extends PagerAdapter {
    private static final String TAG = "QuickCircleListAdapter" ;

	private ArrayList<HashMap<String, String>> mStoreList;
    private LayoutInflater mInflater;
    private View.OnClickListener mCallBtnListener;
    private View.OnClickListener mMobileBtnListener;
	/**
	 * Static, so cached logos outlive a single adapter. It holds at most 30 bitmaps, because
	 * LruCache counts each entry as 1 by default. clearCache nulls it and the next constructor
	 * creates a new one.
	 */
	private static LruCache<String, Bitmap> sLogoCache;
	private float mDpi;
	
	/**
	 * Eleven entries for the indexes 0 to 10 computed in initStoreInfo; neighbouring pairs of
	 * indexes share an image, and only index 10 uses star5.
	 */
	private final int[] mStarImageResIds = { R.drawable.qc_list_cell_star0,
			R.drawable.qc_list_cell_star0, R.drawable.qc_list_cell_star1,
			R.drawable.qc_list_cell_star1, R.drawable.qc_list_cell_star2,
			R.drawable.qc_list_cell_star2, R.drawable.qc_list_cell_star3,
			R.drawable.qc_list_cell_star3, R.drawable.qc_list_cell_star4,
			R.drawable.qc_list_cell_star4, R.drawable.qc_list_cell_star5, };
		
    public QuickCircleListAdapter(LayoutInflater inflater, ArrayList<HashMap<String, String>> storeList, View.OnClickListener call, View.OnClickListener mobile, float dpi) {
        mInflater = inflater;
        mStoreList = storeList;
        mCallBtnListener = call;
        mMobileBtnListener = mobile;
		mDpi = dpi;
		if (sLogoCache == null) {
			sLogoCache = new LruCache<String, Bitmap>(30);
		}
    }

    /**
     * Evicts and then drops the shared cache; running tasks that find it null skip both the lookup
     * and the store.
     */
    public static void clearCache() {
    	if (sLogoCache != null)
    		sLogoCache.evictAll();
    	sLogoCache = null;
    }
    
	@Override
	public int getCount() {
		// Adds one page for the main page at position 0; an empty or null list gives no pages at
		// all, not even the main one.
		return (mStoreList == null || mStoreList.isEmpty()) ? 0 : mStoreList.size() + 1;
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		return v == obj;
	}

	@Override
    public Object instantiateItem(View pager, int position) {
		BLog.d(TAG, "viewpager instantiateItem() : " + position);
		View v;
		// Store pages use position - 1 as the list index, because position 0 is the main page.
		switch (position) {
		case 0:
			v = mInflater.inflate(R.layout.qc_list_item_main, (ViewPager)pager, false);
			break;
		default:
			v = mInflater.inflate(R.layout.qc_list_item, (ViewPager)pager, false);
			try {
				HashMap<String, String> data = mStoreList.get(position - 1);
				initStoreInfo(v, data);
				initStoreLogo(v, data, position - 1);
				initStoreTag(v, data, position - 1);
				initButton(v, data, position - 1);
			} catch (Exception e) {
				BLog.printStackTrace(TAG, TAG, e);
			}
			break;
		}
        ((ViewPager)pager).addView(v);
        return v;
    }
    
	/**
	 * 레이아웃의 매장정보파트 데이터 입력
	 * 
	 * @param v
	 * @param data
	 */

	private void initStoreInfo(View v,
			HashMap<String, String> data) {
		TextView storeName = (TextView) v
				.findViewById(R.id.text_name);
		storeName.setText(data.get("s_name"));
		
		String str_average_num = "";
		ImageView ratingImg = (ImageView) v
				.findViewById(R.id.img_rating);
		TextView ratingText = (TextView) v
				.findViewById(R.id.text_rating);

		// 별점처리
		float f = Float.parseFloat(data.get("average"));
		// Maps the rating to an image index. f = 3.7 gives 37 + 2 = 39, which rounds down to the
		// multiple of 5 35, and 35 / 5 is index 7. f = 5.0 gives 52, then 50 and index 10. A
		// rating from 0 to 5 stays within 0 to 10.
		int ave_value = (int) (f * 10)+2; // 0~5까지의 n/10 값을 사용해서 별이미지 index를 구한다..
		int star_value = (ave_value - (ave_value % 5)) / 5;
		BLog.d(TAG, "ave_value : " + ave_value + " , star_value : "+star_value);
		ratingImg.setImageResource(mStarImageResIds[star_value]);
		str_average_num = String.format("%s / %s명",
				data.get("average"), data.get("average_num"));
		ratingText.setText(str_average_num);

		// 오케이 캐쉬백 프리미엄, 포인트
		ImageView ocbImg = (ImageView) v
				.findViewById(R.id.img_cashbag_icon);
		TextView ocbText = (TextView) v
				.findViewById(R.id.text_premium_ocb);
		ImageView pointImg = (ImageView) v
				.findViewById(R.id.img_point);
		TextView pointText = (TextView) v
				.findViewById(R.id.text_point);
		String preocb_yn = data.get("preocb_yn");
		// With premium cashback, its message replaces the point badge; otherwise the point badge
		// shows only when a point value is positive.
		if (YnType.getBoolean(preocb_yn)) {
			// 프리미엄 오케이 캐쉬백이 적용되는 매장인 경우
			ocbImg.setVisibility(View.VISIBLE);
			ocbText.setVisibility(View.VISIBLE);
			ocbText.setText(data.get("preocb_msg"));
			pointImg.setVisibility(View.GONE);
			pointText.setVisibility(View.GONE);
		} else {
			ocbImg.setVisibility(View.GONE);
			ocbText.setVisibility(View.GONE);
			String [] pointkeys = {"point", "okcashbag", "settelPoinRate", "settleOkCashbagRate"};
			boolean hasPoint = false;
			// Only the first non-empty key decides: the loop breaks there even when that value is
			// 0 or unparsable, so later keys are never checked.
			for(String key: pointkeys){
				String point = data.get(key);
				if(!TextUtils.isEmpty(point)){
					float p = 0;
					try{
						p = Float.parseFloat(point);
					}catch(Exception e){}
					if(p>0){
						hasPoint = true;
					}
					break;
				}
			}
			if(hasPoint){
				pointImg.setVisibility(View.VISIBLE);
				pointText.setVisibility(View.VISIBLE);
			}else{
				pointImg.setVisibility(View.GONE);
				pointText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 레이아웃의 매장로고파트 데이터 입력.
	 * 
	 * @param v
	 * @param data
	 * @param position
	 */
	private void initStoreLogo(View v, HashMap<String, String> data, int position) {

		// 매장로고 다운로드 및 설정
		String imgUrl = data.get("s_best_image");
		ImageView logo = (ImageView) v
				.findViewById(R.id.img_logo);

		// The task is stored under the R.id.img_logo tag key, separate from the plain tag that
		// holds the position below.
		if (!TextUtils.isEmpty(imgUrl)) {
			ImageDownTask downTask = new ImageDownTask(logo,
					imgUrl, ImageDownTask.TYPE_LOGO, mDpi);
			logo.setTag(R.id.img_logo, downTask);
			downTask.execute((Void) null, (Void) null);
		} else {
			// No URL means no download; the placeholder icon is shown at once.
			logo.setImageResource(R.drawable.qc_icon_empty);
		}
		logo.setTag(Integer.valueOf(position));
		// Tapping the logo goes to the mobile-order listener, with the same store index tag as the
		// mobile button.
		logo.setOnClickListener(mMobileBtnListener);
	}

	/**
	 * 레이아웃의 매장분류파트 데이터 입력
	 * 
	 * @param v
	 * @param data
	 * @param position
	 */
	private void initStoreTag(View v, HashMap<String, String> data, int position) {
		View tagView = v.findViewById(R.id.layout_tag);

		// 매장테그처리
		String title = data.get("sticker_text");
		if (TextUtils.isEmpty(title)) {
			tagView.setVisibility(View.GONE);
		} else {
			TextView tagTitle = (TextView) v
					.findViewById(R.id.text_tag_title);
			tagView.setVisibility(View.VISIBLE);
			int bgColor;
			int textColor;
			try {
				// If parsing either colour throws, both fall back to a black background and white
				// text.
				bgColor = StoreUtils.getColor(data.get("sticker_bgcolor"),
						null);
				textColor = StoreUtils.getColor(data.get("sticker_fontcolor"),
						null);
			} catch (Exception e) {
				bgColor = Color.BLACK;
				textColor = Color.WHITE;
				BLog.printStackTrace(TAG, e);
			}

			// The tag layout's background must be a GradientDrawable, since it is cast before
			// being recoloured.
			GradientDrawable d1 = (GradientDrawable) tagView.getBackground();
			d1.setColor(bgColor);
			tagTitle.setTextColor(textColor);
			tagTitle.setText(title);
		}
	}

	/**
	 * 레이아웃의 버튼영역 데이터 입력
	 * 
	 * @param v
	 * @param data
	 * @param position
	 */
	private void initButton(View v, HashMap<String, String> data, int position) {
		// 전화주문 활성화
		View call = v.findViewById(R.id.img_call_btn);
		View mobile = v.findViewById(R.id.img_mobile_btn);
		
		String callYn = data.get("telNowOpenYn");
		// Only when call orders are open does the button get the listener and position tag;
		// otherwise it is only marked selected.
		if (YnType.getBoolean(callYn)) {
			// 전화주문
			call.setOnClickListener(mCallBtnListener);
			call.setSelected(false);
			call.setTag(Integer.valueOf(position));
		} else {
			// 전화주문 버튼이 비활성화 상태.
			call.setSelected(true);
		}
		
		String mobileOpenYn = data.get("nowOpenYn");
		String mobileYn = data.get("s_online_order_yn");

		// Unlike the call button, the mobile button always gets its tag and listener; it is marked
		// selected unless both the open flag and the online-order flag are true.
		mobile.setTag(Integer.valueOf(position));
		mobile.setOnClickListener(mMobileBtnListener);
		if (YnType.getBoolean(mobileOpenYn) && YnType.getBoolean(mobileYn)) {
			mobile.setSelected(false);
		}else{
			mobile.setSelected(true);
		}
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		BLog.d(TAG, "viewpager destroyItem() : " + position);

		((ViewPager)container).removeView((View)object);
	}

	@Override
	public void finishUpdate(View container) {}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {}

	@Override
	public void startUpdate(View container) {}
	
	/**
	 * lru 캐쉬 + 웹 이미지 다운 처리
	 *
	 */
	private static class ImageDownTask extends AsyncTask<Void, Void, Bitmap> {
		private static final int TYPE_LOGO = 1;
		private static final int TYPE_TAG = 2;
        private String mUrl;
        /**
         * Held weakly, so a pending download does not keep a discarded page's ImageView alive;
         * onPostExecute drops the result when the view is gone.
         */
        private WeakReference<ImageView> mImageView;
        private int mType;
        private float dpi;

        private ImageDownTask(ImageView iv, String url, int type, float dpi) {
            mUrl = url;
            mImageView = new WeakReference<ImageView>(iv);
            mType = type;
			this.dpi = dpi;
        }
        
    	@Override
    	protected Bitmap doInBackground(Void... params) {
    		BLog.d(TAG, "doInBackground mUrl : " + mUrl);
			Bitmap bmp = null;
    		// Read into a local once, so a concurrent clearCache cannot null the field between the
    		// null check and the get.
    		LruCache<String, Bitmap> cache = sLogoCache;
    		if (cache != null) {
    			bmp = cache.get(mUrl);
    		}
			Thread.currentThread().setName(
					"QCircle " + "ImageDownTask" + " : " + mUrl);
			BLog.d(TAG, "doInBackground thread : " + BLog.getThreadIds());

            // 캐시에 없을 때만 다운로드한다.
            if (bmp == null) {
            	HttpURLConnection con = null;
    			try {
    				URL url = new URL(mUrl);
    				con = (HttpURLConnection) url.openConnection();
    				con.setConnectTimeout(10 * 1000);
    				con.setReadTimeout(10 * 1000);
    				con.setRequestMethod("GET");
    				con.setDoOutput(false);
    				con.setDoInput(true);

    				con.connect();

    				int responseCode = con.getResponseCode();
    				if (responseCode == HttpURLConnection.HTTP_OK) {
    					BitmapFactory.Options options = new BitmapFactory.Options();
    					options.inJustDecodeBounds = true;
    					
    					// Bounds are read from a second stream opened by url.openStream, so the
    					// connection's own stream is still unread for the full decode below.
    					InputStream boundsIn = url.openStream();
    					try {
    						BitmapFactory.decodeStream(boundsIn, null, options);
    					} finally {
    						boundsIn.close();
    					}
    					int imageWidth = options.outWidth;
    					int imageHeight = options.outHeight;

						BLog.d(TAG, "dpi : " + dpi);
						int imageview_sizeX = (int)(62f * dpi);
						int imageview_sizeY = (int)(80f * dpi);
						// Starting sample size from the whole-number ratio of the image to a 62 x
						// 80 dp box; BitmapFactory treats a result of 0 for a small image as 1. It
						// is replaced below on old SDK levels, or when either side exceeds the
						// smaller box side.
						int scaleFactor = Math.min(imageWidth/imageview_sizeX, imageHeight/imageview_sizeY);

		    			if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1)
		    				scaleFactor = 4;
		    			else{
		    				int MAX_IMAGE_SIZE = Math.min(imageview_sizeX, imageview_sizeY);
		    				// Picks a power of two near the ratio of the longer side to
		    				// MAX_IMAGE_SIZE. At dpi 2 the box is 124 x 160 and MAX is 124, so a
		    				// 500 x 400 image gives log2(500 / 124) = 2.01, which rounds to 2 and
		    				// yields scaleFactor 4.
		    				if((imageHeight>MAX_IMAGE_SIZE) || (imageWidth > MAX_IMAGE_SIZE))
		    					scaleFactor = (int)Math.pow(2, (int)Math.round(Math.log(MAX_IMAGE_SIZE / (double)Math.max(imageHeight, imageWidth)) / Math.log(0.5)));
		    			}

    					BLog.d(TAG, "scaleFactor : "+scaleFactor + ", imageWidth : "+imageWidth +  ", imageHeight : " + imageHeight);

    					options.inJustDecodeBounds = false;
    					BLog.d(TAG, "scale Factor : " + scaleFactor);
    	    			options.inSampleSize = scaleFactor;
    	    			options.inPurgeable = true;
						Bitmap origin = BitmapFactory.decodeStream(con.getInputStream(), null, options);
						if (mType == TYPE_LOGO) {
							// Logos get rounded corners; the undecorated bitmap is recycled, and
							// only the rounded one is cached and returned.
							bmp = ImageUtils.cornerRound(origin, R.color.store_logo_frame, 4, 0.3f, BdtApplication.getContext());
							origin.recycle();
						}else{
							bmp = origin;
						}

						// Checked again because clearCache may have run during the download; a
						// null cache just skips storing.
						if (sLogoCache != null) {
							sLogoCache.put(mUrl, bmp);
						}
    				}
    			} catch (Exception e) {
    				BLog.printStackTrace(TAG, "ImageDownTask", e);
    			} finally {
    				if (con != null) {
    					con.disconnect();
    				}
    			}
            }
    		
    		return bmp;
    	}
    	
		@Override
		protected void onCancelled() {
			BLog.d(TAG, "ImageDownTask onCancelled() : " + mUrl);
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			try {
				ImageView iv = mImageView.get();
				if (iv != null) {
					BLog.d(TAG, "ImageDownTask onPostExecute() : " + mUrl);
					// A failed download shows the placeholder icon instead of leaving the previous
					// image.
					if (result != null) {
						iv.setImageBitmap(result);
					} else {
						iv.setImageResource(R.drawable.qc_icon_empty);
					}
				}
			} catch (Exception e) {
				BLog.printStackTrace(TAG, "ImageDownTask", e);
			}

			super.onPostExecute(result);
		}
	}
}
