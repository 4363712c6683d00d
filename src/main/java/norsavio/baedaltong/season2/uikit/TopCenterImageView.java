/*
 * Shows a bitmap fetched over HTTP, scaled through a matrix so it covers the view. Each load
 * starts a worker thread that downloads the whole body and decodes it, blurring it on the blurred
 * path, then posts the result to the handler, which sets the image on the thread that built the
 * view. A failed download posts code 2, which shows a blurred default drawable. setImageCategory
 * decides whether an empty URL shows that default blurred or plain. urlStr holds the latest
 * requested URL, which getImage checks so it can drop results replaced by a newer request.
 */
package norsavio.baedaltong.season2.uikit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.image.ImageUtils;

public class TopCenterImageView extends ImageView {
	private static final String TAG = "TopCenterImageView";

	Context context;

	public TopCenterImageView(Context context) {
		super(context);
		this.context = context;
		this.setScaleType(ImageView.ScaleType.MATRIX);
	}

	public TopCenterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setScaleType(ImageView.ScaleType.MATRIX);
	}

	public TopCenterImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// Without a drawable there is nothing to scale, so only the frame is applied.
		if (this.getDrawable() == null) {
			return super.setFrame(l, t, r, b);
		}

		Matrix matrix = this.getImageMatrix();
		float scale;
		int viewWidth = (r - l) - this.getPaddingLeft()
				- this.getPaddingRight();
		int viewHeight = (b - t) - getPaddingTop() - getPaddingBottom();

		int drawableWidth = this.getDrawable().getIntrinsicWidth();
		int drawableHeight = this.getDrawable().getIntrinsicHeight();

		// Takes the larger of the two fit scales so the image covers the content box. For example,
		// a 400x200 drawable in a 300x300 box gives 400*300 > 200*300, so the scale is 300/200 =
		// 1.5 and the image is drawn 600x300, with 300 pixels past the right edge cut off.
		if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
			scale = (float) viewHeight / (float) drawableHeight;
		} else {
			scale = (float) viewWidth / (float) drawableWidth;
		}

		// Only a scale is set, with no translation, so the image's top-left corner stays at the
		// content's top-left and any overflow is cropped on the right or at the bottom.
		matrix.setScale(scale, scale);
		this.setImageMatrix(matrix);

		return super.setFrame(l, t, r, b);
	}

	private void setImage(Bitmap bm) {
		setImageBitmap(bm);
	}

	String urlStr;
	String imgCategory = "c01";

	/**
	 * Built without a Looper argument, so it binds to the thread that constructs the view. Workers
	 * post here because Android views may only be changed on their UI thread. Code 0 marks the
	 * start of a load and does nothing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {

			} else if (msg.what == 1) {
				Bitmap bm = (Bitmap) msg.obj;
				TopCenterImageView.this.setImage(bm);

			} else if (msg.what == 2) {
				// download failed: show the blurred default image instead
				int resID = R.drawable.splash_default;

				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes the default at half width and height before blurring it with blur_code.
				// The original is recycled only when blur returned a different bitmap, because
				// recycling the bitmap about to be shown would leave nothing to draw.
				options.inSampleSize = 2;
				Bitmap image = BitmapFactory.decodeResource(
						TopCenterImageView.this.getResources(), resID, options);
				Bitmap newImg = ImageUtils.blur(
						TopCenterImageView.this.context, image,
						TopCenterImageView.blur_code);
				if (image != newImg) {
					image.recycle();
				}
				TopCenterImageView.this.setImage(newImg);
			}
		}
	};

	static final int blur_code = 7;

	/**
	 * Downsampling limits used by getImage; the blurred path ignores them and always decodes at
	 * half size.
	 */
	int maxResolutionX = 250;
	int maxResolutionY = 250;

	public void loadBlurImageFromURL(String url) {
		this.urlStr = url;
		// A null or empty URL skips the network. The user category shows the default drawable
		// blurred, as on a failed download; any other category shows it unblurred.
		if (TextUtils.isEmpty(this.urlStr)) {
			int resID = R.drawable.splash_default;
			if ("user".equals(imgCategory)) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				Bitmap image = BitmapFactory.decodeResource(getResources(),
						resID, options);
				Bitmap newImg = ImageUtils.blur(context, image, blur_code);
				if (image != newImg) {
					image.recycle();
				}
				this.setImage(newImg);

			} else {
				this.setImageResource(resID);
			}
		} else {
			this.getImageEffectBlur();
		}

	}

	public void loadImageFromURL(String url) {
		this.urlStr = url;
		this.getImage();
	}

	public void setImageCategory(String category) {
		this.imgCategory = category;
	}

	public void getImage() {
		// Copied to a final local so the thread keeps the URL it was started for. After decoding,
		// it is compared with urlStr to drop the bitmap if a later load call stored a different
		// URL.
		final String url = urlStr;

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					handler.sendEmptyMessage(0);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inScaled = false;
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inDither = false;

					URL aURL = new URL(url);
					HttpGet httpRequest = null;
					HttpClient httpclient = null;
					HttpResponse response = null;
					HttpEntity entity = null;
					BufferedHttpEntity bufHttpEntity = null;
					InputStream is = null;

					httpRequest = new HttpGet(aURL.toURI());
					// The connection manager is shut down whether execute succeeds or throws. The
					// body is already buffered in memory by then, so it can still be read
					// afterwards.
					httpclient = new DefaultHttpClient();
					try {
						response = httpclient.execute(httpRequest);
						entity = response.getEntity();
						// Buffering lets getContent be called twice: once for the bounds pass and
						// once for the pixel decode.
						bufHttpEntity = new BufferedHttpEntity(entity);
					} finally {
						httpclient.getConnectionManager().shutdown();
					}
					is = bufHttpEntity.getContent();
					is.mark(Integer.MAX_VALUE);

					// Bounds-only decode: it fills outWidth and outHeight without allocating
					// pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(is, null, options);
					int imageWidth = options.outWidth;
					int imageHeight = options.outHeight;

					// Both limits are 250, so the target is 250x250 whichever side is longer.
					float targetWidth = maxResolutionX;
					if (imageWidth > imageHeight)
						targetWidth = maxResolutionX;
					float targetHeight;
					if (targetWidth == maxResolutionX) {
						targetHeight = maxResolutionY;
					} else {
						targetHeight = maxResolutionX;
					}

					int ratioWidth, ratioHeight, ratio;

					// The sample size is the larger of the two ceilings. A 1000x600 image gives
					// ceil(4.0) = 4 and ceil(2.4) = 3, so inSampleSize is 4 and the bitmap comes
					// out about 250x150. An image no larger than 250 on either side gives 1, which
					// means full size.
					ratioWidth = (int) Math.ceil(imageWidth / targetWidth);
					ratioHeight = (int) Math.ceil(imageHeight / targetHeight);
					ratio = Math.max(ratioWidth, ratioHeight);

					options.inDither = false;
					options.inJustDecodeBounds = false;
					options.inSampleSize = ratio;
					is = bufHttpEntity.getContent();
					Bitmap bm = BitmapFactory.decodeStream(is, null, options);
					is.close();
					// Returns without posting if a load call stored a different URL while this
					// thread was downloading.
					if (!TextUtils.equals(url, urlStr))
						return;

					if (bm != null) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = bm;
						handler.sendMessage(msg);
					} else {
						// A null decode (a body that is not an image) shows the blurred default.
						// An IOException also shows it; the other exceptions below send no
						// message, so the view keeps its current image.
						handler.sendEmptyMessage(2);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					if (TextUtils.equals(url, urlStr))
						handler.sendEmptyMessage(2);
				} catch (OutOfMemoryError e) {

				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
		}

		).start();
	}

	public void getImageEffectBlur() {

		// This thread reads urlStr when it runs, not a copy taken at call time.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					handler.sendEmptyMessage(0);

					URL aURL = new URL(urlStr);
					HttpGet httpRequest = null;
					HttpClient httpclient = null;
					HttpResponse response = null;
					HttpEntity entity = null;
					BufferedHttpEntity bufHttpEntity = null;
					InputStream is = null;

					httpRequest = new HttpGet(aURL.toURI());
					httpclient = new DefaultHttpClient();
					try {
						response = httpclient.execute(httpRequest);
						entity = response.getEntity();
						bufHttpEntity = new BufferedHttpEntity(entity);
					} finally {
						httpclient.getConnectionManager().shutdown();
					}
					is = bufHttpEntity.getContent();
					is.mark(Integer.MAX_VALUE);

					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes at half size with no bounds pass, then blurs on this worker thread
					// so only the finished bitmap reaches the handler.
					options.inSampleSize = 2;
					is = bufHttpEntity.getContent();
					Bitmap bm = BitmapFactory.decodeStream(is, null, options);
					is.close();

					if (bm != null) {
						Message msg = new Message();
						msg.what = 1;
						Bitmap newImg = ImageUtils.blur(context, bm,
								blur_code);
						msg.obj = newImg;

						handler.sendMessage(msg);
					} else { 
						// A body that does not decode shows the blurred default; an IOException
						// below does the same, and other failures post nothing.
						handler.sendEmptyMessage(2);
					}
				} catch (FileNotFoundException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
					handler.sendEmptyMessage(2);
				} catch (OutOfMemoryError e) {

				} catch (URISyntaxException e) {

					e.printStackTrace();
				}
			}
		}

		).start();
	}

}
