/*
 * Shows a remote image in an ImageView subclass. For each IMAGE_TYPE it picks a scale type, a
 * pixel target size (dp times device density) and one of three loaders: Glide, the MyNetworkTask
 * AsyncTask, or a plain thread that reports to a main-thread Handler. The two hand-written loaders
 * decode in two passes, bounds first and then a subsampled decode, and may crop, round or rescale
 * the result. They store member and talk thumbnails in ImageCache and recycle intermediate
 * bitmaps. Callers set IMAGE_TYPE, plus mScreenWidth, tapListener or isCeo where those are used,
 * before calling loadImageFromURL, which records the urlStr and current_index that the loaders
 * read.
 */
package norsavio.baedaltong.season2.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.ViewAnimationFactory;



import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import norsavio.baedaltong.season2.AppDefaultCenter;
import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.util.ImageCache;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageSyncView extends ImageView {

    /**
     * Values for IMAGE_TYPE. Each one selects a branch in loadImageFromURL and, for the types
     * loaded by hand, the post-processing in the download code.
     */
    public final static int IMAGE_TYPE_STORE_LOGO = 1;
    public final static int IMAGE_TYPE_MEMBER_IMG = 2;
    public final static int IMAGE_TYPE_MEMBER_IMG_OFF = 22;    // 회원 이미지 OFFLINE
    public final static int IMAGE_TYPE_MAINEVENT = 4;
    public final static int IMAGE_TYPE_MAINEVENT_SUB = 44;
    public final static int IMAGE_TYPE_BAEDALTALK_IMG = 5;        // 배달톡 최근이미지
    public final static int IMAGE_TYPE_BAEDALTALK_TALK_IMAGE = 6;    // 배달톡 대화박스에 있는 이미지 (ImageView 크기에 상관없이 ImageView 크기를 결정)
    public final static int IMAGE_TYPE_BAEDALTALK_TALK_IMAGE_LARGE = 66;    // 배달톡 대화박스에 있는 이미지
    public final static int IMAGE_TYPE_MAINPOPUP1 = 7;
    public final static int IMAGE_TYPE_MAINPOPUP2 = 8;
    public final static int IMAGE_TYPE_MAINPOPUP3 = 9;
    public final static int IMAGE_TYPE_PAYMENT_TYPE = 10;
    public final static int IMAGE_TYPE_STORE_BESTIMG = 11;
    public final static int IMAGE_TYPE_TALK_IMG_THUMB = 100;
    public final static int IMAGE_TYPE_TALK_IMG_ORIGIN = 101;
    public final static int IMAGE_TYPE_EVENT_HOME = 102;

    /**
     * The default 0 matches no branch in loadImageFromURL, so nothing is loaded until a caller
     * assigns one of the constants above.
     */
    public int IMAGE_TYPE = 0;
    String imgCategory = "c01";
    /**
     * The AsyncTask in flight for this view. loadImageFromURL and getImage cancel it before a new
     * load starts.
     */
    MyNetworkTask myTask;
    public String urlStr;
    /**
     * Target size in pixels. Both download paths divide the photo's bounds by these values to
     * choose inSampleSize. Some branches also rewrite them to follow the photo's aspect ratio.
     * Each loadImageFromURL branch that downloads overwrites them, so the defaults apply only if
     * getImage runs first.
     */
    int imageview_sizeX = 65;
    int imageview_sizeY = 110;
    /**
     * Set true once a bitmap is shown and false after a failed load. A cache hit for member images
     * also sets it.
     */
    public boolean hasImageBitmap = false;
    /**
     * Fade-in length in milliseconds for anim, which the store-logo Glide transition uses.
     */
    int alphaDuration = 150;

    /**
     * Request number given to loadImageFromURL. Results posted to the handler carry it in arg1 so
     * the handler can tell whether they are current.
     */
    public int current_index;
    private static final String TAG = "ImageSyncView";
    /**
     * Attached to the zoom attacher that setImage creates for IMAGE_TYPE_TALK_IMG_ORIGIN. It may
     * be left null.
     */
    public PhotoViewAttacher.OnViewTapListener tapListener;
    public Context mContext;
    /**
     * Only the thumbnail branch reads this, using a quarter of it as the width, so the caller must
     * set it before loading that type.
     */
    public int mScreenWidth;

    /**
     * Chooses the placeholder a member image shows while it is not cached. Every constructor
     * resets it to false.
     */
    public boolean isCeo;

    /**
     * Built with no explicit Looper, so it is bound to the thread that constructs the view,
     * normally the UI thread. Worker code posts here instead of touching the view. what 1 carries
     * a bitmap in obj and the request index in arg1, and what 2 means the load failed. Returning
     * true marks each message as handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // A result whose index differs from current_index belongs to an earlier load of
                // this view, for example a reused list row. It is dropped so an old image does not
                // replace the new one.
                if (msg.arg1 != current_index) {
                    return true;
                }
                Bitmap msg_bm = (Bitmap) msg.obj;
                if (msg_bm != null) {
                    if (IMAGE_TYPE != IMAGE_TYPE_TALK_IMG_THUMB) {
                        setImage(msg_bm);
                    }
                }
                hasImageBitmap = true;
            } else if (msg.what == 2) {            // not found !!
                // Failure shows a type-specific default drawable. Types with no case here keep
                // whatever image they already had.
                hasImageBitmap = false;
                if (IMAGE_TYPE == IMAGE_TYPE_STORE_LOGO) {
                    setImageResource(R.drawable.list_cell_loading);
                } else if (IMAGE_TYPE == IMAGE_TYPE_MEMBER_IMG) {
                    setImageResource(R.drawable.listcell_talk_user_default_img_on);
                } else if (IMAGE_TYPE == IMAGE_TYPE_MEMBER_IMG_OFF) {
                    setImageResource(R.drawable.listcell_talk_user_default_img_off);
                } else if (IMAGE_TYPE == IMAGE_TYPE_BAEDALTALK_IMG) {

                }
            }

            return true;
        }
    });

    /**
     * Replaced on each call to downloadFromNewThread. It is used only to start the thread.
     */
    private Thread downloadThread = null;

    /**
     * Fades from fully transparent to opaque. One instance is shared by every load of this view,
     * and each constructor sets its duration.
     */
    AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);

    /**
     * Reached through getImage for the popup and talk-image types. Runs the bounds pass and the
     * subsampled decode off the UI thread, builds the bitmap to show, and posts either message 1
     * with that bitmap and the captured index, or message 2.
     */
    public void downloadFromNewThread() {
        // Captures the index when the thread is created. The message then carries the index of
        // the request that started it, even if current_index changes meanwhile.
        final int index = current_index;
        downloadThread = new Thread(new Runnable() {
            public void run() {

                try {
                    URL networkUrl = new URL(urlStr);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With this flag set, decodeStream allocates no pixels and only fills outWidth
                    // and outHeight, which are needed to choose the sample size.
                    options.inJustDecodeBounds = true;

                    // The first pass consumes the stream, so the URL is opened a second time for
                    // the real decode. The finally blocks close each stream even when decoding
                    // throws.
                    InputStream boundsStream = networkUrl.openStream();
                    try {
                        BitmapFactory.decodeStream(boundsStream, null, options);
                    } finally {
                        boundsStream.close();
                    }

                    final int photoW = options.outWidth;
                    final int photoH = options.outHeight;

                    // Integer division, taking the smaller ratio so neither side ends up below its
                    // target. Example: a 1200x900 photo with a 300x300 target gives min(4, 3) = 3.
                    // A photo smaller than the target on one side gives 0, which the next lines
                    // raise to 1. The decoder uses a power of two no larger than the value it
                    // gets, so 3 decodes at half size.
                    final int scaleFactor = Math.min(photoW / imageview_sizeX, photoH / imageview_sizeY);

                    options.inJustDecodeBounds = false;
                    options.inSampleSize = scaleFactor > 0 ? scaleFactor : 1;
                    options.inPurgeable = true;

                    Bitmap bm;
                    InputStream imageStream = networkUrl.openStream();
                    try {
                        bm = BitmapFactory.decodeStream(imageStream, null, options);
                    } finally {
                        imageStream.close();
                    }
                    // When this returns null, no message is posted at all: the view keeps its
                    // current image and hasImageBitmap is unchanged.
                    if (AppDefaultCenter.defaultCenter() != null) {
                        if (bm != null) {
                            Bitmap msg_bm = null;
                            if (IMAGE_TYPE == IMAGE_TYPE_STORE_BESTIMG) {
                                final Bitmap resize = Bitmap.createScaledBitmap(bm, imageview_sizeX, imageview_sizeY, true);

                                // The offsets center the crop along the longer side. For
                                // IMAGE_TYPE_STORE_BESTIMG, loadImageFromURL sets both sizes to
                                // 80dp, so both offsets are 0 and the crop covers the whole scaled
                                // bitmap.
                                final Bitmap dstbm = Bitmap.createBitmap(resize,
                                        (imageview_sizeX > imageview_sizeY ? imageview_sizeX / 2 - imageview_sizeY / 2 : 0),
                                        (imageview_sizeX < imageview_sizeY ? imageview_sizeY / 2 - imageview_sizeX / 2 : 0),
                                        imageview_sizeX, imageview_sizeX);

                                final Bitmap corner_rounded = ImageUtils.cornerRound(dstbm, R.color.white_color, imageview_sizeX / 2, 1.0f, mContext);
                                msg_bm = corner_rounded;

                                // createScaledBitmap and createBitmap may hand back their source
                                // when nothing changes. Each recycle therefore checks identity, so
                                // the bitmap about to be posted is never recycled.
                                if (msg_bm != resize)
                                    resize.recycle();
                                if (msg_bm != dstbm)
                                    dstbm.recycle();

                            } else if (IMAGE_TYPE == IMAGE_TYPE_MEMBER_IMG || IMAGE_TYPE == IMAGE_TYPE_BAEDALTALK_IMG) {
                                //정사각형 앞으로 이미지를 만들어냄
                                if (photoW > photoH) {
                                    // This version writes the size fields themselves, stretching
                                    // the longer side to keep the photo's aspect ratio before the
                                    // centered square crop below.
                                    imageview_sizeX = (int) (imageview_sizeY * ((float) photoW / photoH));
                                } else {
                                    imageview_sizeY = (int) (imageview_sizeX * ((float) photoH / photoW));
                                }

                                final Bitmap resize = Bitmap.createScaledBitmap(bm, imageview_sizeX, imageview_sizeY, true);

                                final Bitmap dstbm = Bitmap.createBitmap(resize,
                                        (imageview_sizeX > imageview_sizeY ? imageview_sizeX / 2 - imageview_sizeY / 2 : 0),
                                        (imageview_sizeX < imageview_sizeY ? imageview_sizeY / 2 - imageview_sizeX / 2 : 0),
                                        (imageview_sizeX > imageview_sizeY ? imageview_sizeY : imageview_sizeX),
                                        (imageview_sizeX > imageview_sizeY ? imageview_sizeY : imageview_sizeX));

                                if (IMAGE_TYPE == IMAGE_TYPE_BAEDALTALK_IMG) {
                                    msg_bm = dstbm;
                                    if (msg_bm != resize)
                                        resize.recycle();
                                } else {
                                    final Bitmap corner_rounded = ImageUtils.cornerRound(dstbm, R.color.clear_color, (photoW > photoH ? imageview_sizeX / 2 : imageview_sizeY / 2), 0.0f, mContext);
                                    msg_bm = corner_rounded;

                                    if (msg_bm != resize)
                                        resize.recycle();
                                    if (msg_bm != dstbm)
                                        dstbm.recycle();
                                }

                            } else if (IMAGE_TYPE == IMAGE_TYPE_BAEDALTALK_TALK_IMAGE) {
                                // Local copies leave the fields unchanged. Example with a 600x600
                                // target: an 800x600 photo becomes 800x600 (600*800/600), and a
                                // 600x800 photo becomes 600x800. In both cases the shorter side
                                // equals the target and the aspect ratio is kept.
                                // IMAGE_TYPE_BAEDALTALK_TALK_IMAGE_LARGE and the popup types have
                                // no case here and post the subsampled decode as it is.
                                int sizeX = imageview_sizeX;
                                int sizeY = imageview_sizeY;
                                if (photoW > photoH) {
                                    sizeX = (int) (sizeY * ((float) photoW / photoH));
                                } else {
                                    sizeY = (int) (sizeX * ((float) photoH / photoW));
                                }

                                final Bitmap resize = Bitmap.createScaledBitmap(bm, sizeX, sizeY, true);
                                msg_bm = resize;
                            } else {
                                msg_bm = bm;
                            }

                            // The cache key is the string form of the downloaded URL. For
                            // IMAGE_TYPE_MEMBER_IMG that URL came from urlStr, which
                            // loadImageFromURL also uses for its lookup.
                            if (IMAGE_TYPE == IMAGE_TYPE_MEMBER_IMG) {
                                ImageCache.putUserImage(networkUrl.toString(), msg_bm);
                            } else if (IMAGE_TYPE == IMAGE_TYPE_MEMBER_IMG_OFF) {
                                // 본인 이미지는 캐시에 저장하지 않음
                                if (!BdtApplication.getInstance().getLoginInfo().getString("m_image", "").equals(urlStr)) {
                                    ImageCache.putUserImage(networkUrl.toString(), msg_bm);
                                }
                            } else if (IMAGE_TYPE == IMAGE_TYPE_BAEDALTALK_IMG) {
                                ImageCache.putBaeDalTalkImage(networkUrl.toString(), msg_bm);
                            }

                            // The original decode is recycled only when a different bitmap was
                            // derived from it. When it is the one being posted, it must stay
                            // alive.
                            if (msg_bm != bm) {
                                if (bm != null) {
                                    if (!bm.isRecycled())
                                        bm.recycle();
                                }
                            }

                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = msg_bm;
                            // Uses the index captured when the thread was created, not the current
                            // field, so the handler can compare the two.
                            msg.arg1 = index;
                            handler.sendMessage(msg);
                        } else {
                            // decodeStream returned null, meaning the bytes did not decode as an
                            // image.
                            handler.sendEmptyMessage(2);
                        }
                    }
                } catch (FileNotFoundException e) {
                    handler.sendEmptyMessage(2);
                } catch (IOException e) {
                    handler.sendEmptyMessage(2);
                } catch (OutOfMemoryError e) {
                    handler.sendEmptyMessage(2);
                }
            }
        });

        downloadThread.start();
    }

    /**
     * Each constructor sets the fade duration and keeps the context that Glide and cornerRound
     * use.
     */
    public ImageSyncView(Context context) {
        super(context);
        anim.setDuration(alphaDuration);
        mContext = context;
        isCeo = false;
    }

    public ImageSyncView(Context context, AttributeSet attrs) {
        // Passes defStyle 0, as the three-argument form does when given no style.
        super(context, attrs, 0);
        anim.setDuration(alphaDuration);
        mContext = context;
        isCeo = false;
    }

    public ImageSyncView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        anim.setDuration(alphaDuration);
        mContext = context;
        isCeo = false;
    }

    /**
     * Runs on the UI thread, from the handler or onPostExecute, or directly on a cache hit. For
     * IMAGE_TYPE_TALK_IMG_ORIGIN it attaches a new PhotoViewAttacher on each call for pinch zoom.
     * update() makes the attacher fit the bitmap that was just set.
     */
    private void setImage(Bitmap bm) {
        setImageBitmap(bm);
        if (IMAGE_TYPE == IMAGE_TYPE_TALK_IMG_ORIGIN) {

            if (bm != null) {
                PhotoViewAttacher mAttacher;

                mAttacher = new PhotoViewAttacher(this);

                if (tapListener != null) {
                    mAttacher.setOnViewTapListener(tapListener);
                }

                mAttacher.update();
            }
        }

    }

    /**
     * Entry point for a load. Records url and index for the loaders, then sets scale type and
     * target size by IMAGE_TYPE and either shows a cached bitmap, starts Glide, or calls getImage.
     * An empty url usually leaves the current image in place.
     */
    public void loadImageFromURL(String url, int index) {

        urlStr = url;
        current_index = index;
        if (myTask != null) {
            // A reused view's earlier download no longer lands over the image it is given now.
            myTask.cancel(true);
            myTask = null;
        }

        // Density multiplier. At density 3.0, 73dp becomes 219 px and 90dp becomes 270 px. The int
        // cast truncates.
        final float dpi = BdtApplication.getDeviceDensity();
        if (IMAGE_TYPE == IMAGE_TYPE_STORE_LOGO) {
            setScaleType(ScaleType.FIT_XY);

            imageview_sizeX = (int) (73 * dpi);
            imageview_sizeY = (int) (90 * dpi);

            // Glide tracks its own request for this view and replaces it when into is called
            // again, so this path does not use myTask or the handler. The loading drawable is used
            // both as placeholder and as error image.
            Glide.with(mContext)
                    .load(url)
                    .apply(new RequestOptions()
                            .override(imageview_sizeX, imageview_sizeY)
                            .placeholder(R.drawable.list_cell_loading)
                            .error(R.drawable.list_cell_loading)
                            .transform(new RoundedConnersTransformation(mContext, 4, 0.3f, R.color.store_logo_frame)))
                    .transition(GenericTransitionOptions.with(new ViewAnimationFactory<Drawable>(anim)))
                    .into(ImageSyncView.this);

        } else if (IMAGE_TYPE == IMAGE_TYPE_STORE_BESTIMG) {
            setScaleType(ScaleType.CENTER_CROP);

            imageview_sizeX = (int) (80 * dpi);
            imageview_sizeY = (int) (80 * dpi);

            // With an empty url nothing is fetched and the previous image stays.
            if(!TextUtils.isEmpty(url)){
                getImage();
            }

        } else if (IMAGE_TYPE == IMAGE_TYPE_MEMBER_IMG) {
            setScaleType(ScaleType.CENTER_CROP);

            imageview_sizeX = (int) (50 * dpi);
            imageview_sizeY = (int) (50 * dpi);

            // Null or empty becomes "", so contains and the cache lookup below never see null.
            if (TextUtils.isEmpty(url)) {
                url = "";
            }

            // The prefix is removed only for URLs containing graph.facebook.com. The rewritten
            // value is used for the cache lookup and, through urlStr, for the download.
            if (url.contains("graph.facebook.com")) {
                // The rewritten value is used both for the cache lookup and, through urlStr, for
                // the download, so the cached key and the looked-up key match.
                url = url.replace("http://img.delivery-app.example", "");
                urlStr = url;
            }

            // A cache hit is shown at once with no network use. On a miss a placeholder is shown
            // first and the download replaces it.
            Bitmap bitmap = ImageCache.getUserImage(url);
            if (bitmap != null) {
                setImage(bitmap);
                hasImageBitmap = true;
            } else {
                if (isCeo) {
                    setImageResource(R.drawable.icon_talk_ceo);
                } else {
                    setImageResource(R.drawable.listcell_talk_user_default_img_on);
                }

                // url cannot be null at this point, so this amounts to a length check. An empty
                // url keeps the placeholder.
                if (url != null && url.length() != 0) {
                    getImage();
                }
            }

        } else if (IMAGE_TYPE == IMAGE_TYPE_MEMBER_IMG_OFF) {
            setScaleType(ScaleType.CENTER_CROP);

            imageview_sizeX = (int) (50 * dpi);
            imageview_sizeY = (int) (50 * dpi);

            if (url == null) {
                url = "";
            }
            // Here the rewritten value is used only for the cache lookup. urlStr keeps the url as
            // passed, and getImage downloads from that.
            if (url.contains("graph.facebook.com")) {
                url = url.replace("http://img.delivery-app.example", "");
            }

            Bitmap bitmap = ImageCache.getUserImage(url);
            if (bitmap != null) {
                setImage(bitmap);
                hasImageBitmap = true;
            } else {
                // While loading, this type shows the "on" default image. A failed load switches it
                // to the "off" image.
                setImageResource(R.drawable.listcell_talk_user_default_img_on);

                if (url != null && url.length() != 0) {
                    getImage();
                }
            }

        } else if (IMAGE_TYPE == IMAGE_TYPE_MAINEVENT) {
            // The width comes from the screen and the height from a fixed dp value. Glide loads at
            // that size.
            imageview_sizeX = ImageUtils.getScreenWidth();
            imageview_sizeY = (int) (69 * dpi);

            Glide.with(mContext)
                    .load(url)
                    .apply(RequestOptions.overrideOf(imageview_sizeX, imageview_sizeY))
                    .into(ImageSyncView.this);
        } else if (IMAGE_TYPE == IMAGE_TYPE_MAINEVENT_SUB) {

            // Same Glide path as above, with the device width from the application and a smaller
            // fixed height.
            imageview_sizeX = BdtApplication.getDeviceWidth();
            imageview_sizeY = (int) (40 * dpi);

            Glide.with(mContext)
                    .load(url)
                    .apply(RequestOptions.overrideOf(imageview_sizeX, imageview_sizeY))
                    .into(ImageSyncView.this);

        } else if (IMAGE_TYPE == IMAGE_TYPE_BAEDALTALK_IMG) {
            setScaleType(ScaleType.CENTER_CROP);

            //모양이 있을 경우만 설정
            if (!TextUtils.isEmpty(url)) {
                // Sizes are set only when a url is present. An empty url leaves the view and its
                // fields as they were.
                imageview_sizeX = (int) (35 * dpi);
                imageview_sizeY = (int) (35 * dpi);

                BLog.d(TAG, "imagesyncview sizeX : " + imageview_sizeX + ", sizeY : " + imageview_sizeY + ", URL : " + urlStr);

                // Talk images use their own cache, which the download fills with the square crop.
                Bitmap bitmap = ImageCache.getBaeDalTalkImage(url);
                if (bitmap != null) {
                    setImage(bitmap);
                } else {
                    getImage();
                }
            }

        } else if (IMAGE_TYPE == IMAGE_TYPE_BAEDALTALK_TALK_IMAGE) {
            // 1. 배달톡 메세지 아이템에서 이미지 등록
            // 2. 리샘플링이미지 가져옴 sx = 300
            setScaleType(ScaleType.CENTER_CROP);

            // Example: at density 2.0 the target is 600x600 px. A 4000x3000 photo gives min(6, 5)
            // = 5, decodes at a quarter size, and the thread then rescales it to 800x600.
            imageview_sizeX = (int) (300 * dpi);    // 다운받은 이미지 크기 제한
            imageview_sizeY = (int) (300 * dpi);

            if (!TextUtils.isEmpty(url)) {
                getImage();
            }
        } else if (IMAGE_TYPE == IMAGE_TYPE_BAEDALTALK_TALK_IMAGE_LARGE) {

            setScaleType(ScaleType.CENTER_CROP);

            // getImage sends this type to the thread, which has no case for it, so the subsampled
            // decode is shown without rescaling.
            imageview_sizeX = (int) (300 * dpi);    // 다운받은 이미지 크기 제한
            imageview_sizeY = (int) (300 * dpi);

            if (!TextUtils.isEmpty(url)) {
                getImage();
            }


        } else if (IMAGE_TYPE == IMAGE_TYPE_MAINPOPUP1) {    //소식용 팝업이미지1

            // The popup types go to the thread. Their decode is subsampled toward these sizes and
            // then stretched to the view's bounds by FIT_XY.
            setScaleType(ScaleType.FIT_XY);

            imageview_sizeX = (int) (300 * dpi);
            imageview_sizeY = (int) (300 * dpi);

            if (!TextUtils.isEmpty(url)) {
                getImage();
            }


        } else if (IMAGE_TYPE == IMAGE_TYPE_MAINPOPUP2) {

            setScaleType(ScaleType.FIT_XY);

            imageview_sizeX = (int) (300 * dpi);
            imageview_sizeY = (int) (140 * dpi);

            if (!TextUtils.isEmpty(url)) {
                getImage();
            }

        } else if (IMAGE_TYPE == IMAGE_TYPE_MAINPOPUP3) {

            setScaleType(ScaleType.FIT_XY);

            imageview_sizeX = (int) (300 * dpi);
            imageview_sizeY = (int) (90 * dpi);

            if (!TextUtils.isEmpty(url)) {
                getImage();
            }

        } else if (IMAGE_TYPE == IMAGE_TYPE_PAYMENT_TYPE) {

            setScaleType(ScaleType.FIT_XY);

            // This type is not on getImage's thread list, so it goes to MyNetworkTask and its
            // decode is shown as it is.
            imageview_sizeX = (int) (25 * dpi);
            imageview_sizeY = (int) (25 * dpi);

            if (!TextUtils.isEmpty(url)) {
                getImage();
            }

        } else if (IMAGE_TYPE == IMAGE_TYPE_TALK_IMG_THUMB) {
            setScaleType(ScaleType.FIT_XY);
            //모양이 있을 경우만 설정
            if (!TextUtils.isEmpty(url)) {
                // A quarter of mScreenWidth with a height of 1 is the size Glide is asked to load.
                // Nothing here goes through the handler.
                imageview_sizeX = mScreenWidth / 4;    // 다운받은 이미지 크기 제한
                imageview_sizeY = 1;

                Glide.with(mContext)
                        .load(url)
                        .apply(RequestOptions.overrideOf(imageview_sizeX, imageview_sizeY))
                        .into(ImageSyncView.this);
            }
        } else if (IMAGE_TYPE == IMAGE_TYPE_TALK_IMG_ORIGIN) {
            setScaleType(ScaleType.CENTER_INSIDE);
            //모양이 있을 경우만 설정
            if (!TextUtils.isEmpty(url)) {
                // These values are not passed to getCacheBitmapTask.
                imageview_sizeX = Integer.MIN_VALUE;
                imageview_sizeY = Integer.MIN_VALUE;

                // The callback posts through the handler, so setImage runs on the handler's thread
                // whatever thread the callback uses. arg1 takes current_index as it stands when
                // the callback runs.
                ImageUtils.getCacheBitmapTask(url, new CacheBitmapListener() {

                    @Override
                    public void onResult(int reason, String url, Bitmap resultBitmap) {
                        if (resultBitmap != null) {

                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = resultBitmap;
                            msg.arg1 = current_index;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    }
                });
            }
        } else if (IMAGE_TYPE == IMAGE_TYPE_EVENT_HOME) {
            // FIT_END scales the image to fit and aligns it to the end (right and bottom) of the
            // view.
            setScaleType(ScaleType.FIT_END);

            if (!TextUtils.isEmpty(url)) {
                imageview_sizeX = (int) (40 * dpi);    // 다운받은 이미지 크기 제한
                imageview_sizeY = (int) (40 * dpi);

                Glide.with(mContext)
                        .load(url)
                        .apply(RequestOptions.overrideOf(imageview_sizeX, imageview_sizeY))
                        .into(ImageSyncView.this);

            }
        }
    }

    public void setImageCategory(String cat) {
        imgCategory = cat;
    }

    /**
     * Dispatches a download. The popup and talk-image types use downloadFromNewThread and every
     * other type uses MyNetworkTask. Both read urlStr and the size fields, so loadImageFromURL
     * must have set them first.
     */
    public void getImage() {
        if (IMAGE_TYPE == IMAGE_TYPE_MAINPOPUP1 || IMAGE_TYPE == IMAGE_TYPE_MAINPOPUP2 || IMAGE_TYPE == IMAGE_TYPE_MAINPOPUP3 || IMAGE_TYPE == IMAGE_TYPE_BAEDALTALK_TALK_IMAGE || IMAGE_TYPE == IMAGE_TYPE_BAEDALTALK_TALK_IMAGE_LARGE) {
            downloadFromNewThread();
        } else {
            // Reads urlStr, which loadImageFromURL sets. A malformed or empty URL is only logged,
            // and the view keeps its current image.
            try {
                // Reads urlStr, which loadImageFromURL sets (for a member image, without the
                // prefix it removes), so urlStr must be set first. A malformed or empty URL is
                // only logged.
                final URL networkUrl = new URL(urlStr);
                // AsyncTask.cancel(true) also interrupts the worker if it is running, and
                // isCancelled then returns true, which doInBackground and onPostExecute both
                // check.
                if (myTask != null) {
                    myTask.cancel(true);
                    myTask = null;
                }
                myTask = new MyNetworkTask(this);
                myTask.execute(networkUrl);

            } catch (MalformedURLException e) {
                BLog.printStackTrace(TAG, e);
            }
        }
    }

    /**
     * Background decode for the types not sent to the thread. doInBackground returns the processed
     * bitmap or null, and onPostExecute applies it on the UI thread. Unlike the thread path, a
     * failure here is reported as a null result rather than a handler message.
     */
    private class MyNetworkTask extends AsyncTask<URL, Void, Bitmap> {
        /**
         * Holds the view that created the task, which is this ImageSyncView.
         */
        ImageView tIV = null;

        public MyNetworkTask(ImageView iv) {
            super();
            tIV = iv;
        }

        @Override
        protected Bitmap doInBackground(URL... param) {

            try {
                final URL networkUrl = param[0];

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                InputStream boundsStream = networkUrl.openStream();
                try {
                    BitmapFactory.decodeStream(boundsStream, null, options);
                } finally {
                    boundsStream.close();
                }

                final int photoW = options.outWidth;
                final int photoH = options.outHeight;
                // Not clamped here. inSampleSize values of 1 or less decode at full size. Example:
                // a 50dp target at density 3.0 is 150 px, and a 100x100 photo gives 0, so it
                // decodes at 100x100.
                final int scaleFactor = Math.min(photoW / imageview_sizeX, photoH / imageview_sizeY);

                BLog.d(TAG, "scaleFactor : " + scaleFactor + " URL : " + networkUrl.getPath());

                options.inJustDecodeBounds = false;
                options.inSampleSize = scaleFactor;
                options.inPurgeable = true;

                Bitmap bm = null;
                InputStream imageStream = networkUrl.openStream();
                try {
                    bm = BitmapFactory.decodeStream(imageStream, null, options);
                } finally {
                    imageStream.close();
                }

                // A null return reaches onPostExecute like any failure and shows the default
                // image.
                if (AppDefaultCenter.defaultCenter() == null) {
                    return null;
                }

                // A cancelled task skips processing and caching, and the method returns null.
                if (!this.isCancelled() && bm != null) {

                    Bitmap msg_bm = null;
                    if (IMAGE_TYPE == IMAGE_TYPE_STORE_BESTIMG) {
                        final Bitmap resize = Bitmap.createScaledBitmap(bm, imageview_sizeX, imageview_sizeY, true);

                        final Bitmap dstbm = Bitmap.createBitmap(resize,
                                (imageview_sizeX > imageview_sizeY ? imageview_sizeX / 2 - imageview_sizeY / 2 : 0),
                                (imageview_sizeX < imageview_sizeY ? imageview_sizeY / 2 - imageview_sizeX / 2 : 0),
                                imageview_sizeX, imageview_sizeX);

                        final Bitmap corner_rounded = ImageUtils.cornerRound(dstbm, R.color.white_color, imageview_sizeX / 2, 1.0f, mContext);
                        msg_bm = corner_rounded;

                        if (msg_bm != resize)
                            resize.recycle();
                        if (msg_bm != dstbm)
                            dstbm.recycle();
                    } else if (IMAGE_TYPE == IMAGE_TYPE_MEMBER_IMG || IMAGE_TYPE == IMAGE_TYPE_BAEDALTALK_IMG) {
                        //정사각형 앞으로 이미지를 만들어냄
                        BLog.d(TAG, "imageWidth : " + photoW + ", imageHeight : " + photoH + ", URL : " + networkUrl.getPath());
                        int sizeX = imageview_sizeX;
                        int sizeY = imageview_sizeY;
                        if (photoW > photoH) {
                            sizeX = (int) (sizeY * ((float) photoW / photoH));
                        } else {
                            sizeY = (int) (sizeX * ((float) photoH / photoW));
                        }
                        BLog.d(TAG, "imageview_sizeX : " + sizeX + ", imageview_sizeY : " + sizeY + ", URL : " + networkUrl.getPath());
                        final Bitmap resize = Bitmap.createScaledBitmap(bm, sizeX, sizeY, true);

                        // Centered square crop. Example: a 150x150 target and a 600x400 photo give
                        // sizeX 225 and sizeY 150. The x offset is 225/2 - 150/2 = 112 - 75 = 37
                        // and the side is 150, giving a 150x150 square from the middle.
                        final Bitmap dstbm = Bitmap.createBitmap(resize,
                                (sizeX > sizeY ? sizeX / 2 - sizeY / 2 : 0),
                                (sizeX < sizeY ? sizeY / 2 - sizeX / 2 : 0),
                                (sizeX > sizeY ? sizeY : sizeX),
                                (sizeX > sizeY ? sizeY : sizeX));

                        if (IMAGE_TYPE == IMAGE_TYPE_BAEDALTALK_IMG) {
                            BLog.d(TAG, "dstbm.getWidth() : " + dstbm.getWidth() + ", dstbm.getHeight() : " + dstbm.getHeight() + ", URL : " + networkUrl.getPath());
                            msg_bm = dstbm;
                            if (msg_bm != resize)
                                resize.recycle();
                        } else {
                            final Bitmap corner_rounded = ImageUtils.cornerRound(dstbm, R.color.clear_color, (photoW > photoH ? sizeX / 2 : sizeY / 2), 0.0f, mContext);
                            msg_bm = corner_rounded;

                            if (msg_bm != resize)
                                resize.recycle();
                            if (msg_bm != dstbm)
                                dstbm.recycle();
                        }

                    } else if (IMAGE_TYPE == IMAGE_TYPE_BAEDALTALK_TALK_IMAGE) {
                        if (photoW > photoH) {
                            // This version writes the size fields, so a later load of this view
                            // uses the widened size unless a branch of loadImageFromURL resets it.
                            imageview_sizeX = (int) (imageview_sizeY * ((float) photoW / photoH));
                        } else {
                            imageview_sizeY = (int) (imageview_sizeX * ((float) photoH / photoW));
                        }

                        final Bitmap resize = Bitmap.createScaledBitmap(bm, imageview_sizeX, imageview_sizeY, true);
                        msg_bm = resize;
                    } else {
                        msg_bm = bm;
                    }

                    // Uses the same cache rules as the thread path: member images go under the URL
                    // string unless the URL is the user's own image, and talk thumbnails go in the
                    // talk cache.
                    if (IMAGE_TYPE == IMAGE_TYPE_MEMBER_IMG) {
                        ImageCache.putUserImage(networkUrl.toString(), msg_bm);
                    } else if (IMAGE_TYPE == IMAGE_TYPE_MEMBER_IMG_OFF) {
                        // 본인 이미지는 캐시에 저장하지 않음
                        if (!BdtApplication.getInstance().getLoginInfo().getString("m_image", "").equals(urlStr)) {
                            ImageCache.putUserImage(networkUrl.toString(), msg_bm);
                        }
                    } else if (IMAGE_TYPE == IMAGE_TYPE_BAEDALTALK_IMG) {
                        ImageCache.putBaeDalTalkImage(networkUrl.toString(), msg_bm);
                    }

                    // Recycles the original only when a derived bitmap is being returned in its
                    // place.
                    if (msg_bm != bm) {
                        if (bm != null) {
                            if (!bm.isRecycled())
                                bm.recycle();
                        }
                    }

                    return msg_bm;
                }
            } catch (FileNotFoundException e) {
                BLog.printStackTrace(TAG, e);
            } catch (IOException e) {
                BLog.printStackTrace(TAG, e);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the UI thread. A null result is treated as failure and shows the type's default
         * drawable.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            // A cancelled task's bitmap is recycled because no view will show it.
            if (this.isCancelled()) {
                if (result != null) {
                    result.recycle();
                }
            } else {
                if (result != null) {
                    setImage(result);
                    hasImageBitmap = true;
                } else {
                    hasImageBitmap = false;
                    if (IMAGE_TYPE == IMAGE_TYPE_MEMBER_IMG) {
                        // tIV is this view, so this matches calling setImageResource directly.
                        tIV.setImageResource(R.drawable.listcell_talk_user_default_img_on);
                    } else if (IMAGE_TYPE == IMAGE_TYPE_MEMBER_IMG_OFF) {
                        tIV.setImageResource(R.drawable.listcell_talk_user_default_img_off);
                    } else if (IMAGE_TYPE == IMAGE_TYPE_BAEDALTALK_IMG) {

                    }
                }
            }
        }
    }
}
