/*
 * Lets the user look up an OK Cashbag point balance from a 16-character card number typed as four
 * 4-character blocks plus a password. initUI finds the views, starts the spinner and pre-fills the
 * blocks from stored login info. A shared focus listener records the active block in focused_ed,
 * and a shared text watcher reads it to move focus forward when a block fills and back when one
 * empties. onBtnClick checks the input and calls inquiryPoint, which shows the loading box,
 * disables the button and sends the request after a one-second delay. The ApiConnector callbacks
 * then fill in or zero the two point values and turn the button back on.
 */
package norsavio.baedaltong.season2;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.CountUtils;
import norsavio.baedaltong.season2.util.JDomUtils;

public class Giftitong_CashbagInquiry extends MyFragmentActivity {
    private static final String TAG = "Giftitong_CashbagInquiry";
    /**
     * The four blocks are joined in order et1, et2, et3, et4 to form the card number, both when
     * pre-filling and in onBtnClick.
     */
    EditText giftitong_cashbag_inquiry_cashbag_et1;
    EditText giftitong_cashbag_inquiry_cashbag_et2;
    EditText giftitong_cashbag_inquiry_cashbag_et3;
    EditText giftitong_cashbag_inquiry_cashbag_et4;
    /**
     * Only one of the result box and the loading box is visible at a time: inquiryPoint shows the
     * loading box and each callback path switches back to the result box.
     */
    LinearLayout giftitong_cashbag_inquiry_result_box;
    RelativeLayout giftitong_cashbag_inquiry_loading_box;

    Button giftitong_cashbag_inquiry_btn;

    /**
     * The password text is checked only for a length of at least four in onBtnClick and is then
     * placed in the request address.
     */
    private EditText mPasswordEdit;

    /**
     * The listener sets this whether focus is gained or lost, so it holds whichever block reported
     * last. The text watcher reads it instead of the edited text it is given.
     */
    EditText focused_ed;
    View.OnFocusChangeListener ofc = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            focused_ed = (EditText) v;
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.giftitong_cashbag_inquiry);

        // With no default center the activity closes straight after setting its layout, and initUI
        // never runs.
        if (AppDefaultCenter.defaultCenter() == null) {
            finish();
        } else {
            initUI();
        }
    }


    public void initUI() {

        Interpolator interpolator = new LinearInterpolator();
        // Rotates the spinner about its own centre, one full turn every 2000 ms. A repeat count of
        // -1 equals Animation.INFINITE, so it spins until the view is removed.
        RotateAnimation mRotateAnimation = new RotateAnimation(0.f, 360.f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(interpolator);
        mRotateAnimation.setDuration(2000);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        mRotateAnimation.setRepeatCount(-1);

        ImageView mImageView = (ImageView) findViewById(R.id.giftitong_cashbag_inquiry_loading_circle);
        mImageView.startAnimation(mRotateAnimation);

        giftitong_cashbag_inquiry_result_box = (LinearLayout) findViewById(R.id.giftitong_cashbag_inquiry_result_box);
        giftitong_cashbag_inquiry_loading_box = (RelativeLayout) findViewById(R.id.giftitong_cashbag_inquiry_loading_box);
        // The screen opens on the result box; the loading box, with its spinner already running,
        // stays hidden until a query starts.
        giftitong_cashbag_inquiry_result_box.setVisibility(View.VISIBLE);
        giftitong_cashbag_inquiry_loading_box.setVisibility(View.GONE);

        giftitong_cashbag_inquiry_cashbag_et1 = (EditText) findViewById(R.id.giftitong_cashbag_inquiry_cashbag_et1);
        giftitong_cashbag_inquiry_cashbag_et2 = (EditText) findViewById(R.id.giftitong_cashbag_inquiry_cashbag_et2);
        giftitong_cashbag_inquiry_cashbag_et3 = (EditText) findViewById(R.id.giftitong_cashbag_inquiry_cashbag_et3);
        giftitong_cashbag_inquiry_cashbag_et4 = (EditText) findViewById(R.id.giftitong_cashbag_inquiry_cashbag_et4);

        // Gives the watcher a block to read before any focus event has happened.
        focused_ed = giftitong_cashbag_inquiry_cashbag_et1;

        giftitong_cashbag_inquiry_cashbag_et1.setOnFocusChangeListener(ofc);
        giftitong_cashbag_inquiry_cashbag_et2.setOnFocusChangeListener(ofc);
        giftitong_cashbag_inquiry_cashbag_et3.setOnFocusChangeListener(ofc);
        giftitong_cashbag_inquiry_cashbag_et4.setOnFocusChangeListener(ofc);


        // All four blocks share one watcher instance, so its shouldEdit flag is shared too.
        giftitong_cashbag_inquiry_cashbag_et1.addTextChangedListener(cashbag_watcher);
        giftitong_cashbag_inquiry_cashbag_et2.addTextChangedListener(cashbag_watcher);
        giftitong_cashbag_inquiry_cashbag_et3.addTextChangedListener(cashbag_watcher);
        giftitong_cashbag_inquiry_cashbag_et4.addTextChangedListener(cashbag_watcher);

        giftitong_cashbag_inquiry_btn = (Button) findViewById(R.id.giftitong_cashbag_inquiry_btn);
        String m_okcashbag_cardno = BdtApplication.getInstance().getLoginInfo().getString("m_okcashbag_cardno", "");

        // Only a stored number of exactly 16 characters is split, for example "1111222233334444"
        // into "1111", "2222", "3333", "4444". Each setText runs the watcher while focused_ed is
        // still et1, so filling et1 can post a delayed move of focus to et2.
        if (m_okcashbag_cardno.length() == 16) {
            String num1 = m_okcashbag_cardno.substring(0, 4);
            String num2 = m_okcashbag_cardno.substring(4, 8);
            String num3 = m_okcashbag_cardno.substring(8, 12);
            String num4 = m_okcashbag_cardno.substring(12, 16);

            giftitong_cashbag_inquiry_cashbag_et1.setText(num1);
            giftitong_cashbag_inquiry_cashbag_et2.setText(num2);
            giftitong_cashbag_inquiry_cashbag_et3.setText(num3);
            giftitong_cashbag_inquiry_cashbag_et4.setText(num4);

        }

        // The loading caption includes the member's stored name only when logged in.
        if (!BdtApplication.isLogin()) {
            TextView giftitong_cashbag_inquiry_loading_title = (TextView) findViewById(R.id.giftitong_cashbag_inquiry_loading_title);
            giftitong_cashbag_inquiry_loading_title.setText("OK캐쉬백 포인트 조회 중...");
        } else {
            String m_name = BdtApplication.getInstance().getLoginInfo().getString("m_name", "");
            TextView giftitong_cashbag_inquiry_loading_title = (TextView) findViewById(R.id.giftitong_cashbag_inquiry_loading_title);
            giftitong_cashbag_inquiry_loading_title.setText(m_name + " 님의 OK캐쉬백 포인트 조회 중...");
        }

        mPasswordEdit = (EditText) findViewById(R.id.edit_ocb_pw);

    }

    TextWatcher cashbag_watcher = new TextWatcher() {
        // Set in beforeTextChanged for each edit. It is true unless the focused block already held
        // four characters before the change, so edits to a block that was already full never move
        // focus.
        boolean shouldEdit = true;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Four or more characters counts as full. For example, typing the fourth digit into
            // et2 gives a length before the edit of 3, so shouldEdit is true and focus moves to
            // et3.
            if (focused_ed.length() > 3) {

                // a full block of four digits moves focus to the next field
                if (shouldEdit) {
                    // The Runnable reads focused_ed again after 100 ms, so it acts on whichever
                    // block is active at that moment. A full et4 matches no move and keeps focus.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (focused_ed.getId() == R.id.giftitong_cashbag_inquiry_cashbag_et1 ) {
                                giftitong_cashbag_inquiry_cashbag_et2.requestFocus();
                            } else if (focused_ed.getId() == R.id.giftitong_cashbag_inquiry_cashbag_et2 ) {
                                giftitong_cashbag_inquiry_cashbag_et3.requestFocus();
                            } else if (focused_ed.getId() == R.id.giftitong_cashbag_inquiry_cashbag_et3 ) {
                                giftitong_cashbag_inquiry_cashbag_et4.requestFocus();
                            } else if (focused_ed.getId() == R.id.giftitong_cashbag_inquiry_cashbag_et4 ) {
                            }
                        }
                    }, 100);
                }



            } else if (focused_ed.length() == 0) {

                // an emptied field moves focus back to the previous one
                if (shouldEdit) {

                        // Unlike the forward move, this runs at once. It puts the cursor at the
                        // end of the previous block, so further deletes continue there. et1 has no
                        // previous block and stays focused.
                        if (focused_ed.getId() == R.id.giftitong_cashbag_inquiry_cashbag_et2) {
                            giftitong_cashbag_inquiry_cashbag_et1.requestFocus();
                            giftitong_cashbag_inquiry_cashbag_et1.setSelection(giftitong_cashbag_inquiry_cashbag_et1.length());
                        } else if (focused_ed.getId() == R.id.giftitong_cashbag_inquiry_cashbag_et3) {
                            giftitong_cashbag_inquiry_cashbag_et2.requestFocus();
                            giftitong_cashbag_inquiry_cashbag_et2.setSelection(giftitong_cashbag_inquiry_cashbag_et2.length());
                        } else if (focused_ed.getId() == R.id.giftitong_cashbag_inquiry_cashbag_et4) {
                            giftitong_cashbag_inquiry_cashbag_et3.requestFocus();
                            giftitong_cashbag_inquiry_cashbag_et3.setSelection(giftitong_cashbag_inquiry_cashbag_et3.length());
                        }

                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // A length of exactly 4 before the edit blocks both focus moves for this change.
            if (focused_ed.length() == 4) shouldEdit = false;
            else shouldEdit = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public void showAlertWithMessage(String msg) {
        // a reply that comes after the screen was left has no window to show in
        if (isFinishing()) return;
        // The OK button has a null listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("배달통 알림")
                .setMessage(msg)
                .setPositiveButton("확인", null)
                .show();
    }

    /**
     * Expects a 16-character number and a password of at least four characters, as checked by
     * onBtnClick.
     */
    public void inquiryPoint(String cash_num) {
        giftitong_cashbag_inquiry_result_box.setVisibility(View.GONE);
        giftitong_cashbag_inquiry_loading_box.setVisibility(View.VISIBLE);

        // The button stays disabled until one of the callbacks turns it back on, which blocks a
        // second request while one is pending.
        giftitong_cashbag_inquiry_btn.setEnabled(false);

        // The card number and the password text go into the query string through String.format
        // exactly as typed. m_usrcode is sent empty.
        final String address = String.format("https://m.delivery-app.example/okcashbag/InquiryPoint.php?svc_fg=A1&reg_fg=R1&m_usrcode=&identity=%s&enc_passwd=%s", cash_num, mPasswordEdit.getText().toString());
        Handler delayHandler = new Handler();
        // The loading box stays up for 1000 ms before the connection starts.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                ApiConnector ac = new ApiConnector(address);
                ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
                    @Override
                    public void didFinishConnectionWithDoc(Document doc) {

                        Element root = doc.getRootElement();
                        if (root != null) {
                            // The root's child elements become a name-to-text map, from which
                            // succ_fail and the point fields are read.
                            HashMap<String, String> result = JDomUtils.getDictionaryFromChildrenElementFromElement(root);

                            String succ_fail = result.get("succ_fail");

                            // Any succ_fail other than "1", including a missing one, is handled as
                            // wrong card details.
                            if ("1".equals(succ_fail)) {
                                int useable_point = Integer.parseInt(result.get("avl_pnt_1").replace(",",""));
                                // Commas are removed before parsing, and the unusable amount is
                                // the accumulated total minus the usable points. For example,
                                // avl_pnt_1 "12,500" and acum_pnt_1 "15,000" give 12500 usable and
                                // 2500 unusable.
                                int notuseable_point = Integer.parseInt(result.get("acum_pnt_1").replace(",","")) - useable_point;

                                TextView giftitong_cashbag_inquiry_result1 = (TextView) findViewById(R.id.giftitong_cashbag_inquiry_result1);
                                TextView giftitong_cashbag_inquiry_result2 = (TextView) findViewById(R.id.giftitong_cashbag_inquiry_result2);

                                giftitong_cashbag_inquiry_result1.setText(CountUtils.getCountString(useable_point) + " P");
                                giftitong_cashbag_inquiry_result2.setText(CountUtils.getCountString(notuseable_point) + " P");

                                giftitong_cashbag_inquiry_result_box.setVisibility(View.VISIBLE);
                                giftitong_cashbag_inquiry_loading_box.setVisibility(View.GONE);

                            } else {

                                showAlertWithMessage("카드번호와 오프라인 비밀번호가 맞지 않습니다. 확인 후 다시 시도해주세요.");

                                giftitong_cashbag_inquiry_result_box.setVisibility(View.VISIBLE);
                                giftitong_cashbag_inquiry_loading_box.setVisibility(View.GONE);

                                TextView giftitong_cashbag_inquiry_result1 = (TextView) findViewById(R.id.giftitong_cashbag_inquiry_result1);
                                TextView giftitong_cashbag_inquiry_result2 = (TextView) findViewById(R.id.giftitong_cashbag_inquiry_result2);

                                giftitong_cashbag_inquiry_result1.setText("0 P");
                                giftitong_cashbag_inquiry_result2.setText("0 P");

                            }
                        }


                        // Runs after either branch, and also when there is no root element, in
                        // which case the loading box stays on screen.
                        giftitong_cashbag_inquiry_btn.setEnabled(true);
                    }

                    @Override
                    public void didFailedConnectionWithError(int error) {
                        // A connection failure shows a network alert, restores the result box and
                        // resets both values to "0 P".
                        showAlertWithMessage("네트워크 상태가 좋지 않습니다. 나중에 다시 시도해주세요.");
                        giftitong_cashbag_inquiry_btn.setEnabled(true);

                        giftitong_cashbag_inquiry_result_box.setVisibility(View.VISIBLE);
                        giftitong_cashbag_inquiry_loading_box.setVisibility(View.GONE);

                        TextView giftitong_cashbag_inquiry_result1 = (TextView) findViewById(R.id.giftitong_cashbag_inquiry_result1);
                        TextView giftitong_cashbag_inquiry_result2 = (TextView) findViewById(R.id.giftitong_cashbag_inquiry_result2);

                        giftitong_cashbag_inquiry_result1.setText("0 P");
                        giftitong_cashbag_inquiry_result2.setText("0 P");
                    }
                });
                ac.start();
            }
        },1000);

    }

    /**
     * Joins the four blocks, for example "1234", "5678", "9012" and "345", into 15 characters,
     * which fails the length check and shows the card number prompt. Only a total of exactly 16
     * reaches the password check, and only a password of at least four characters reaches
     * inquiryPoint.
     */
    public void onBtnClick(View v) {


        String num1 = giftitong_cashbag_inquiry_cashbag_et1.getText().toString();
        String num2 = giftitong_cashbag_inquiry_cashbag_et2.getText().toString();
        String num3 = giftitong_cashbag_inquiry_cashbag_et3.getText().toString();
        String num4 = giftitong_cashbag_inquiry_cashbag_et4.getText().toString();

        String cash_num = String.format("%s%s%s%s", num1, num2, num3, num4);

        if (cash_num.length() != 16) {
            showAlertWithMessage("OK캐쉬백 번호를 입력해주세요.");
        } else {

            String pw = mPasswordEdit.getText().toString();
            if (pw.length() < 4) {
                showAlertWithMessage("OK캐쉬백 오프라인 비밀번호 4자리를 입력해주세요.");
            }else {
                inquiryPoint(cash_num);
            }
        }

    }

    /**
     * The back button in the layout and the system back key both close the screen with the same
     * pop transition.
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
