/*
 * Shows a gift-coupon web page inside a WebView. onCreate reads the title and url extras, and init
 * sets up the WebView, builds a request address from the stored login info and fetches an XML
 * reply with ApiConnector. A gifttongurl attribute on the root's item child is loaded into the
 * WebView. Any other reply, or a failed connection, opens a dialog whose OK button closes the
 * screen.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.log.DebugNotification;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.JDomUtils;

public class Giftitong_MobileCoupon extends MyFragmentActivity {
    private static final String TAG = "Giftitong_MobileCoupon";
    WebView mWeb;
    /**
     * Shown in the navigation bar.
     */
    String title;
    /**
     * Never loaded itself; it is only compared with "mycoupon" to choose the request address.
     */
    String url;
    ProgressBar progressbar;

    ImageButton btn_menu_call;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no default center the activity closes before any layout is set.
        if (AppDefaultCenter.defaultCenter() == null) {
            finish();
        } else {
            setContentView(R.layout.storedetail_menu);

            Intent it = getIntent();
            title = it.getStringExtra("title");
            url = it.getStringExtra("url");
            init();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    void init() {
        TextView storedetail_menu_nav_title = (TextView) findViewById(R.id.storedetail_menu_nav_title);
        storedetail_menu_nav_title.setText(title);

        progressbar = (ProgressBar) findViewById(R.id.progressBar);
        mWeb = (WebView) findViewById(R.id.webview);
        // The page client is given the same progress bar found in the layout.
        MobileCouponClient mywc = new MobileCouponClient();
        mywc.progressbar = progressbar;
        mWeb.setWebViewClient(mywc);

        // Turns on JavaScript, DOM storage, multiple windows and zoom. The wide viewport together
        // with overview mode fits the page to the screen width.
        WebSettings set = mWeb.getSettings();
        set.setJavaScriptEnabled(true);
        set.setBuiltInZoomControls(true);
        set.setSupportMultipleWindows(true);
        set.setDomStorageEnabled(true);

        set.setSupportZoom(true);
        set.setUseWideViewPort(true);
        set.setLoadWithOverviewMode(true);

        mWeb.setHorizontalScrollBarEnabled(false);
        mWeb.setVerticalScrollBarEnabled(false);

        String address;

        // The two addresses differ only in the gate=B parameter used for "mycoupon". Only the
        // member name is URL-encoded, and login values that are not stored are sent as empty
        // strings.
        if ("mycoupon".equals(url)) {
            address = String.format("%s/MyBaedaltong_gifting.aspx?app_version=%s&m_usrcode=%s&m_name=%s&gate=B&device_kind=D02&identifier=%s"
                    , BdtApplication.getBaseUrl(),
                    BdtApplication.getAppVersion(),
                    BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", ""),
                    Uri.encode(BdtApplication.getInstance().getLoginInfo().getString("m_name", "")),
                    BdtApplication.getDeviceId_2());
        } else {
            address = String.format("%s/MyBaedaltong_gifting.aspx?app_version=%s&m_usrcode=%s&m_name=%s&device_kind=D02&identifier=%s"
                    , BdtApplication.getBaseUrl(),
                    BdtApplication.getAppVersion(),
                    BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", ""),
                    Uri.encode(BdtApplication.getInstance().getLoginInfo().getString("m_name", "")),
                    BdtApplication.getDeviceId_2());
        }

        ApiConnector ac = new ApiConnector(address);
        ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

            @Override
            public void didFinishConnectionWithDoc(Document doc) {
                Element root = doc.getRootElement();
                if (root != null) {
                    Element item = root.getChild("item");
                    if (item != null) {
                        // Reads the URL from the attributes of the first item child, not from its
                        // text.
                        String gifttongurl = (String) JDomUtils.getDictionaryByAttributeFromElement(item).get("gifttongurl");
                        if (gifttongurl != null) {

                            mWeb.loadUrl(gifttongurl);

                            DebugNotification debugNotification = new DebugNotification();
                            debugNotification.show(gifttongurl,"");

                            BLog.d(TAG, "Giftitong. change Coupon::url : " + gifttongurl);
                            // Returning here skips the error dialog; a missing root, item or
                            // gifttongurl falls through to the "no data" dialog.
                            return;
                        }
                    }
                }

                showErrorDialog(false);

            }

            @Override
            public void didFailedConnectionWithError(int error) {

                showErrorDialog(true);
            }
        });
        ac.start();
    }

    /**
     * true selects the network message and false the "no data" message. The dialog cannot be
     * cancelled, so its OK button, which calls onBackPressed, is the only way out and closes the
     * screen.
     */
    private void showErrorDialog(boolean isFail) {
        String s = "";
        if (isFail)
            s = "네트워크 연결상태가 불안정합니다. 나중에 다시 시도해 주세요.";
        else
            s = "데이터를 받지 못했습니다. 나중에 다시 시도해 주세요.";


        new AlertDialog.Builder(this).setTitle("배달통 알림").setMessage(s).setCancelable(false).setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        }).create().show();
    }

    /**
     * Closes the screen with the pop transition, the same as backAction.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.popedview, R.anim.popview);
    }

    public void backAction(View v) {
        finish();
        overridePendingTransition(R.anim.popedview, R.anim.popview);
    }

}
