/*
 * Implements a screen for writing a store review ("배달톡") with a star rating, text and up to four
 * photos, then sends it to the server in three chained steps. The submit button checks the text
 * and shows the progress dialog. It then calls init_filtering, whose callback calls talk_write,
 * whose success calls http_image, which either finishes at once or uploads the bitmaps on a
 * background thread before didSuccessWriteTalk. The steps share contents, str_average, image1 to
 * image4, talk_imageUrl and the single progress dialog pd. Photos are picked through
 * onTalkImageClick, which uses the view tag as request code; onActivityResult then decodes the
 * picture into the matching slot.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.image.ImageUtils;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.BDTUtils;
import norsavio.baedaltong.season2.util.JDomUtils;

public class Store_WriteBaedalTalk extends MyFragmentActivity {
	private static final String TAG = "Store_WriteBaedalTalk";
	private Button btn_baedaltalk_write_bottom;
	private EditText edittext_baedaltalk_contents;
	private LinearLayout linearlayout_star;
	/**
	 * Last touch x on the star bar in density-independent units, written on every touch event.
	 */
	private int oldcx;
	private View[] mSelectImgView;
	/**
	 * Rating sent as the average parameter; stays "5.0" if the user never touches the star bar.
	 */
	private String str_average = "5.0";
	private ImageView imageview1, imageview2, imageview3, imageview4, imageview_baedaltalk_star;
	/**
	 * image1 to image4 hold the resized picked bitmaps, not the rounded thumbnails; only the
	 * non-null ones are uploaded, each under its own slot number.
	 */
	private Bitmap image1 = null;
	private Bitmap image2 = null;
	private Bitmap image3 = null;
	private Bitmap image4 = null;
	private String contents = ""; // 내용
	private String s_code = ""; // 가게코드
	/**
	 * Name returned by the write call; http_image derives one upload file name per slot from it.
	 */
	private String talk_imageUrl = "";
	/**
	 * One dialog spans filtering, writing and uploading; http_image swaps its message before the
	 * upload.
	 */
	private ProgressDialog pd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without a default center the activity closes before any layout is set, so no views or
		// listeners exist.
		AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
		if(adc == null) {
			finish();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.store_writebaedaltalk);
			
			pd = new ProgressDialog(this);
			pd.setMessage("배달톡을 등록 중입니다.");
			pd.setCancelable(false);
			s_code = getIntent().getStringExtra("s_code");
			init();
			init_button();
		}
	}
	
	private void init() {
		// Slot hint views are indexed 0 to 3, matching request codes 1 to 4 minus one; they stay
		// hidden until a picture fills the slot.
		mSelectImgView = new View[4];
		mSelectImgView[0] = findViewById(R.id.text_img1);
		mSelectImgView[1] = findViewById(R.id.text_img2);
		mSelectImgView[2] = findViewById(R.id.text_img3);
		mSelectImgView[3] = findViewById(R.id.text_img4);
		
		for(View view : mSelectImgView) {
			view.setVisibility(View.GONE);
		}
		
		imageview1 = (ImageView) findViewById(R.id.btn_beadaltalk_save_img1);
		imageview2 = (ImageView) findViewById(R.id.btn_beadaltalk_save_img2);
		imageview3 = (ImageView) findViewById(R.id.btn_beadaltalk_save_img3);
		imageview4 = (ImageView) findViewById(R.id.btn_beadaltalk_save_img4);
		linearlayout_star = (LinearLayout) findViewById(R.id.linearlayout_star);
		imageview_baedaltalk_star = (ImageView) findViewById(R.id.imageview_baedaltalk_star);
		
		linearlayout_star.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				
				int action = event.getAction();
				float dpi = BdtApplication.getDeviceDensity();
				// Pixel x divided by density gives dp; the bar is split into 48 dp bands. Example:
				// x = 300 px at density 2.0 gives 150 dp, which falls in 144–192, so the rating
				// becomes "4.0".
				oldcx = (int) (event.getX() / dpi);
				
				if (action == MotionEvent.ACTION_DOWN	// 터치
						|| action == MotionEvent.ACTION_MOVE) {
					// Positions at 0 or at 240 dp and beyond match no band, so the previous rating
					// and image are kept, but the event is still consumed.
					if (oldcx < 240 && oldcx >= 192) { // 별 5개
						str_average = "5.0";
						imageview_baedaltalk_star.setImageResource(R.drawable.write_star_5);
					} else if (oldcx < 192 && oldcx >= 144) { // 별 4개
						str_average = "4.0";
						imageview_baedaltalk_star.setImageResource(R.drawable.write_star_4);
					} else if (oldcx < 144 && oldcx >= 96) { // 별 3개
						str_average = "3.0";
						imageview_baedaltalk_star.setImageResource(R.drawable.write_star_3);
					} else if (oldcx < 96 && oldcx >= 48) { // 별 2개
						str_average = "2.0";
						imageview_baedaltalk_star.setImageResource(R.drawable.write_star_2);
					} else if (oldcx < 48 && oldcx > 0) { // 별 1개
						str_average = "1.0";
						imageview_baedaltalk_star.setImageResource(R.drawable.write_star_1);
					}
					// Returning true on ACTION_DOWN keeps ACTION_MOVE events coming, so dragging
					// along the bar keeps updating the rating.
					result = true;
				} else if(action == MotionEvent.ACTION_UP) {
					result = true;
				}
				
				return result;
			}
		});

		edittext_baedaltalk_contents = (EditText) findViewById(R.id.edittext_baedaltalk_contents);
	}
	
	public void onTalkImageClick(View v) {
		// The view tag must be an integer; it becomes the request code, and onActivityResult acts
		// only on codes 1 to 4. A non-numeric tag throws NumberFormatException.
		int tag = Integer.parseInt(v.getTag().toString());
		Intent intent=new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"vnd.android.cursor.dir/image");
		intent.setType("image/*");
		startActivityForResult(intent, tag);
	}

	private void init_button() {
		// 배달톡 등록 버튼 (밑에)
		btn_baedaltalk_write_bottom = (Button) findViewById(R.id.btn_baedaltalk_write_bottom);
		btn_baedaltalk_write_bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contents = edittext_baedaltalk_contents.getText().toString();
				// Only ASCII spaces are stripped before counting. Example: twelve characters with
				// three spaces count as 9 and are rejected.
				String result_contents = contents.replaceAll(" ", "").trim();

				if (result_contents.length() < 10) {
					new AlertDialog.Builder(Store_WriteBaedalTalk.this)
							.setTitle("내용을 10글자 이상 적어주세요.")
							.setPositiveButton("확인", null)
							.show();
				} else {
					// The button stays disabled until a filter hit or a write failure re-enables
					// it; on success the activity finishes instead.
					pd.show();
					btn_baedaltalk_write_bottom.setEnabled(false);	// 버튼 비활성화
					init_filtering();
				}
			}
		});
		
		// 배달톡 등록 버튼 (맨 위에)
		findViewById(R.id.btn_save_top).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The top button reuses the bottom button's click, so validation and submission
				// run through a single path.
				if(btn_baedaltalk_write_bottom != null) {
					btn_baedaltalk_write_bottom.performClick();
				}
			}
		});
	}
	
	private void showAlertWithMessage(String msg, DialogInterface.OnClickListener ocl) {
		new AlertDialog.Builder(this)
			.setTitle("배달통 알림")
			.setMessage(msg)
			.setPositiveButton("확인", ocl)
			.show();
	};
	
	private void init_filtering() {
		String address = BdtApplication.getBaseUrl() + "Filtering.aspx?";
		String param = "";

		try {
			// If encoding fails, param stays empty and the filter request is sent without a
			// message.
			param = "msg=" + URLEncoder.encode(contents, "utf-8");	// contents 내용 금지어 필터링
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	
		
		ApiConnector ac = new ApiConnector(address, param, false);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			@Override
			public void didFinishConnectionWithDoc(Document doc) {
				// 금지어 필터링 성공시 (네트워크 연결 성공)
				Element item = doc.getRootElement().getChild("item");
				// Only filtering == "1" stops the flow with the offending word. Any other value,
				// or a reply with no item, goes on to talk_write.
				if (item != null) {	// 금지어 필터링 성공시 item 있음
					HashMap<String, String> result = JDomUtils.getDictionaryFromChildrenElementFromElement(item);
					if ("1".equals(result.get("filtering"))){
						String msg = "바르고 고운말을 써주세요^^\r\n[금지어 : " + result.get("word") +"]";
						showAlertWithMessage(msg, null);
						pd.dismiss();
						btn_baedaltalk_write_bottom.setEnabled(true);	// 버튼 활성화
					} else {
						talk_write();	// status_filtering 결과 바른 말이면 talk_write() 만들기 진행
					}
				} else {	// 금지어 필터링 성공시 주객체인 item 없음! 성공은 성공이니 무조건 bdt웹서버로 talk_write() 만듦.
					talk_write();
				}
			}
			
			@Override
			public void didFailedConnectionWithError(int error) {
				// On a connection failure the progress dialog is dismissed first, so the write
				// proceeds without it while the error alert is shown.
				pd.dismiss();
				
				// 금지어 필터링 실패시 (네트워크 연결 실패)
				talk_write();	// 이때도 그냥 talk_write() 진행
				showAlertWithMessage("금지어 필터링 오류", null);
			}
		});
		ac.start();
	}

	private void talk_write() {
		// Logged-in users send their stored m_name and m_usrid. Guests send "비회원" and ids from
		// BDTUtils, plus m_usrcode.
		boolean isLogin = BdtApplication.isLogin();

		String name = "비회원";
		if(isLogin) {
			name = BdtApplication.getInstance().getLoginInfo().getString("m_name", "");
		}
		
		String userId = isLogin ? 
				BdtApplication.getInstance().getLoginInfo().getString("m_usrid", "")
				: BDTUtils.getNoMemberUserId(this);
		// 배달톡 등록
		String address = BdtApplication.getBaseUrl() + "BaedalTalk_Write.aspx?";
		// Only name and contents pass through encodeParam; s_code, average and userId are
		// concatenated as they are.
		String Parameter = "s_code=" + s_code + "&average=" + str_average + "&m_name="
				+ encodeParam(name) + "&contents=" + encodeParam(contents) + "&m_device_kind=D02&usrid=" + userId;
		// 비회원일 때 m_usrcode파라미터 추가
		if (!isLogin) {
			Parameter += "&m_usrcode=" + BDTUtils.getNoMemberUserCode(this);
		}
		
		
		ApiConnector ac = new ApiConnector(address, Parameter, true);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			@Override
			public void didFinishConnectionWithDoc(Document doc) {
				// 배달톡 등록 성공 시
				Element item = doc.getRootElement().getChild("item");
				if (item != null) {
					HashMap<String, String> result = JDomUtils.getDictionaryFromChildrenElementFromElement(item);
					// Success requires both an item element and cmd == "ok". Everything else falls
					// through to the failure alert below and re-enables the button.
					if ("ok".equals(result.get("cmd"))) {	// 네트워크 성공 했지만 알려준 코드는 ok면 일단 성공!
						talk_imageUrl = result.get("talk_imageUrl");
						http_image();	// http_image 이미지 업로드 진행
						return;
					}
				}
				btn_baedaltalk_write_bottom.setEnabled(true);	// 버튼 활성화
				showAlertWithMessage("배달톡 작성에 실패하였습니다. 다시 시도해주세요.", null);
				pd.dismiss();
			}
			
			@Override
			public void didFailedConnectionWithError(int error) {
				btn_baedaltalk_write_bottom.setEnabled(true);	// 버튼 활성화
				// 배달톡 등록 실패(네트워크)
				String msg = "배달톡 작성에 실패하였습니다. 다시 시도해주세요.";
				showAlertWithMessage(msg, null);
				pd.dismiss();
			}
		});
		ac.start();
	}

	/**
	 * Returns an empty string if encoding fails, so the request can still be built.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	private void http_image() {
		// 등록된 이미지 보내주기
		String url1 = talk_imageUrl.replace(".", "_1.");
		String url2 = talk_imageUrl.replace(".", "_2.");
		String url3 = talk_imageUrl.replace(".", "_3.");
		String url4 = talk_imageUrl.replace(".", "_4.");
		
		// The two lists are parallel: name i belongs to bitmap i. Slot numbers stay fixed, so a
		// lone image3 is still sent as _3.
		ArrayList<String> upload_str_arr = new ArrayList<String>();
		ArrayList<Bitmap> upload_bm_arr = new ArrayList<Bitmap>();
		if (image1 != null) {
			upload_str_arr.add(url1);
			upload_bm_arr.add(image1);
		}
		if (image2 != null) {
			upload_str_arr.add(url2);
			upload_bm_arr.add(image2);
		}
		if (image3 != null) {
			upload_str_arr.add(url3);
			upload_bm_arr.add(image3);
		}
		if (image4 != null) {
			upload_str_arr.add(url4);
			upload_bm_arr.add(image4);
		}
		// With no pictures the flow skips straight to the success dialog, which also dismisses pd.
		if(upload_str_arr.size() == 0) {
			didSuccessWriteTalk();
		} else {
			pd.setMessage("이미지를 업로드 중입니다.");
			pd.show();
			imageUpload(upload_str_arr, upload_bm_arr);
		}
	}

	private void imageUpload(final ArrayList<String> upload_str_arr, final ArrayList<Bitmap> upload_bm_arr) {
		// Network I/O runs off the main thread; the result returns to the UI only through
		// runOnUiThread below.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String lineEnd = "\r\n";
				String twoHyphens = "--";

				HttpURLConnection conn = null;
				try {
					// The same boundary appears in the Content-Type header and in every part
					// separator, and the closing one must match it.
					String boundary = "*****";
					String urlString = BdtApplication.getBaseUrl() + "BaedalTalk_Write_Image.aspx";

					conn = (HttpURLConnection) new URL(urlString).openConnection();
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);

					conn.setRequestMethod("POST");
					conn.setRequestProperty("Connection", "Keep-Alive");
					conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

					DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

					for (int i = 0; i < upload_str_arr.size(); i++) {
						// 이미지를 PNG로 변환해서 전송
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						// PNG is lossless, so the quality argument 0 has no effect on the output.
						upload_bm_arr.get(i).compress(Bitmap.CompressFormat.PNG, 0, bos);
						byte[] bitmapdata = bos.toByteArray();

						ByteArrayInputStream imageStream = new ByteArrayInputStream(bitmapdata);

						dos.writeBytes(twoHyphens + boundary + lineEnd);
						// Each part uses the field name "uploadedfile" and carries the derived
						// slot name as its filename.
						dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""
								+ upload_str_arr.get(i) + "\"" + lineEnd);

						dos.writeBytes(lineEnd);

						// For a byte-array stream, available() is the whole remaining length, so
						// the buffer is 1024 bytes unless the image is smaller.
						int bytesAvailable = imageStream.available();
						int maxBufferSize = 1024;
						int bufferSize = Math.min(bytesAvailable, maxBufferSize);
						byte[] buffer = new byte[bufferSize];

						int bytesRead = 0;

						while ((bytesRead = imageStream.read(buffer)) != -1) {
							dos.write(buffer, 0, bytesRead);
						}

						dos.writeBytes(lineEnd);
						imageStream.close();
					}

					// The boundary followed by two hyphens closes the multipart body after the
					// last part.
					dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
					dos.flush();
					dos.close();

					// Reading the response code sends the request. The body is only logged on 200,
					// or written to talk.html in external storage otherwise; it never changes the
					// flow.
					int responseCode = conn.getResponseCode();
					BLog.d(TAG, "ImageUpload responseCode : " + responseCode);

					if (responseCode == 200) {
						InputStream is = conn.getInputStream();

						StringBuffer responseBuffer = new StringBuffer();

						int ch;
						while ((ch = is.read()) != -1) {
							responseBuffer.append((char) ch);
						}

						String response = responseBuffer.toString();
						BLog.d(TAG, "ImageUpload content:" + response);
						
						is.close();
					} else {
						InputStream is = conn.getErrorStream();
						
						byte[] buf = new byte[2048];
						ByteArrayOutputStream bao = new ByteArrayOutputStream();
						int len;
						while ( (len=is.read(buf)) != -1 )
						{
						    bao.write(buf, 0, len);
						}
						byte[] origin = bao.toByteArray();
						bao.close();
						
						String utf8 = new String(origin, "utf-8");
						PrintWriter pw = new PrintWriter(Environment.getExternalStorageDirectory().getAbsolutePath() + "/talk.html");
						pw.print(utf8);
						pw.close();
						is.close();
					}
				} catch (Exception e) {
					// Any exception is only logged; the success step below still runs.
					BLog.printStackTrace(TAG, e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				
				// Runs whether the upload succeeded or not. After a one-second delay on the main
				// thread it shows the thank-you dialog.
				runOnUiThread(new Runnable() {	// 실행시키는 부분 UI에 관여하므로 프로그래스 종료를 UI에서 실행하도록 처리
					
					@Override
					public void run() {
						new Handler().postDelayed(new Runnable() {	// 1초 딜레이로 실행
							
							@Override
							public void run() {
								didSuccessWriteTalk();
							}
						}, 1000);
					}
				});
			}
		}).start();
	}
	
	/**
	 * Scales the picture so its shorter side is 53 dp, center-crops a square, rounds the corners
	 * and shows that thumbnail. The uncropped bm is what gets stored for upload.
	 */
	private void setTalkPicWithBitmap(Bitmap bm, int index) {
		Bitmap resize = null, dstbm = null, round = null;

		try {
			int imageWidth = bm.getWidth();
			int imageHeight = bm.getHeight();
			int imageview_sizeX = (int)(53 * BdtApplication.getDeviceDensity());
			int imageview_sizeY = (int)(53 * BdtApplication.getDeviceDensity());

			if(imageWidth > imageHeight) {
				// Example: at density 2.0 the base is 106 px, and a 480×360 image scales to
				// 141×106. Then cropX = 70 − 53 = 17, cropY = 0, and the crop is 106×106.
				imageview_sizeX = (int) (imageview_sizeY * ((float) imageWidth / imageHeight));
			} else {
				imageview_sizeY = (int) (imageview_sizeX * ((float) imageHeight / imageWidth));
			}

			// 크기 변경
			resize = Bitmap.createScaledBitmap(bm, imageview_sizeX, imageview_sizeY, true);
			int cropX = (imageview_sizeX > imageview_sizeY) ? imageview_sizeX / 2 - imageview_sizeY / 2: 0;
			int cropY = (imageview_sizeX < imageview_sizeY) ? imageview_sizeY / 2 - imageview_sizeX / 2: 0;
			int cropSize = (imageview_sizeX > imageview_sizeY) ? imageview_sizeY: imageview_sizeX;
			// After the check below, cropBottom always equals the shorter side, so the crop is
			// square.
			int cropBottom = (imageview_sizeX > imageview_sizeY) ? imageview_sizeY: imageview_sizeY;
			
			if(imageview_sizeX <= imageview_sizeY) {
				cropBottom = imageview_sizeX;
			}
			
			// 가운데 정사각형으로 자르기
			dstbm = Bitmap.createBitmap(resize, cropX, cropY, cropSize, cropBottom);
			round = ImageUtils.cornerRound(dstbm, R.color.clear_color, imageview_sizeX / 2, 0, this);

			// Only the intermediates are recycled; round stays in the view and bm stays in the
			// image field.
			resize.recycle();
			dstbm.recycle();
			
			if(index == 1) {
				image1 = bm;
				imageview1.setImageBitmap(round);
			} else if(index == 2) {
				image2 = bm;
				imageview2.setImageBitmap(round);
			} else if(index == 3) {
				image3 = bm;
				imageview3.setImageBitmap(round);
			} else if(index == 4) {
				image4 = bm;
				imageview4.setImageBitmap(round);
			}
			
			// Reveals the hint view for the filled slot; an index outside 1 to 4 changes nothing.
			if(index >= 1 && index <= 4) {
				mSelectImgView[index - 1].setVisibility(View.VISIBLE);
			}
		} catch(Exception e) {
			
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; a cancelled pick returns null data and is ignored here.
		if (requestCode >= 1 && requestCode <= 4 && data != null) {
			// 사진 선택
			Bitmap selPhoto = null;

			try {
			// 선택한 사진 파일 열기
			AssetFileDescriptor afd = getContentResolver().openAssetFileDescriptor(data.getData(), "r");
			if (data != null) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Sampling by 2 halves each dimension, a quarter of the pixels. The result is
					// passed with 480 to ImageUtils.resizeBitmapImage, and the decoded bitmap is
					// recycled.
					options.inSampleSize = 2;	// 등록할 사진 이미지 비율이 2배수(원본의 1/2)로 등록된다.
					selPhoto = BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(),
							null, options);
					afd.close();
				Bitmap resizeSelPhoto = ImageUtils.resizeBitmapImage(selPhoto, 480);
				selPhoto.recycle();
				selPhoto = resizeSelPhoto;
				setTalkPicWithBitmap(selPhoto, requestCode);
				}
			} catch (Exception e) {
				// Any failure while opening or decoding ends here, for example a null bitmap from
				// decoding causing an exception. It shows the photo-not-found alert, and the slot
				// stays unchanged.
				BLog.printStackTrace(TAG, e);
				showAlertWithMessage("사진을 찾을 수 없습니다.", null);
			}
		}
	}
	
	private void didSuccessWriteTalk() {
		// -1 is Activity.RESULT_OK. Observers are notified under the "Baedaltalk" key so other
		// screens can refresh.
		setResult(-1);
		AppDefaultCenter.defaultCenter().notifyInfoChangingObservers("Baedaltalk");
		DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
		
		boolean isLogin = BdtApplication.isLogin();

		
		String name = "비회원";
		if(isLogin) {
			name = BdtApplication.getInstance().getLoginInfo().getString("m_name", "");
		}
		
		String msg = name + "님. 배달톡을 작성해주셔서 감사합니다.";
		// Both the OK button and cancelling the dialog finish the activity; pd is dismissed only
		// after the dialog is shown.
		new AlertDialog.Builder(this)
			.setTitle("배달통 알림")
			.setMessage(msg)
			.setPositiveButton("확인", ocl)
			.setCancelable(true)
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			})
			.show();
		pd.dismiss();
	}

	/**
	 * The on-screen back button and the system back key both close with the same transition
	 * animation.
	 */
	public void backAction(View v) {
		finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}
}
