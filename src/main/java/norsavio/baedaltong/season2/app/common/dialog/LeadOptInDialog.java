/*
 * Shows a promotional pop-up with a banner image, a close button and a toggleable do-not-show
 * text, and reports each user choice through dispatchHandleEvent with a numeric code. The caller
 * must call setPopupData before the first show, because onCreate reads the data once to fill the
 * text and start the Glide load. Code 1 comes from a banner tap and closes the dialog. Code 2
 * carries the new toggle state and leaves the dialog open. Code 0 carries the toggle state on
 * close or back. Each path sends its tracking event before it dispatches.
 */
package norsavio.baedaltong.season2.app.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Locale;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger;
import norsavio.baedaltong.season2.app.model.PromotionListData;
import norsavio.baedaltong.season2.util.NumberUtils;
import norsavio.baedaltong.season2.util.StringUtils;

public class LeadOptInDialog extends BdtThemeDialog {

    @BindView(R.id.do_not_show_textview)
    TextView   mDoNotShowTextView;
    @BindView(R.id.banner_imageview)
    ImageView  mBannerImageView;
    @BindView(R.id.close_button)
    View       mCloseButton;
    @BindView(R.id.popup_content)
    View       mPopupContent;

    private PromotionListData.PopupData popupData;

    public LeadOptInDialog(Context context) {
        super(context, false);
        setContentView(R.layout.dialog_lead_optin);
        setBackgroundRes(android.R.color.transparent);

        if (getWindow() != null && getWindow().getAttributes() != null) {
            getWindow().getAttributes().windowAnimations = R.style.BdtPopupAnimation; // set animation
        }
    }

    public void setPopupData(PromotionListData.PopupData popupData) {
        this.popupData = popupData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (popupData != null) {
            // The layout's own text serves as the format pattern, with the close-day count as its
            // one argument; 1 is the default value handed to NumberUtils.parseOrDefault.
            mDoNotShowTextView.setText(String.format(Locale.getDefault(), mDoNotShowTextView.getText().toString(), NumberUtils.parseOrDefault(popupData.getCloseDay(), 1)));
            // A blank image URL skips Glide and leaves the image view as inflated. Otherwise the
            // placeholder shows until the image fades in.
            if (!StringUtils.isBlank(popupData.getImageLarge())) {
                Glide.with(getContext())
                        .load(popupData.getImageLarge())
                        .transition(new GenericTransitionOptions().transition(R.anim.shop_list_image_fade_in))
                        .apply(new RequestOptions().placeholder(R.drawable.bdt_mkt_popup_empty_bg))
                        .into(mBannerImageView);
            }
        }
    }

    @OnClick
    void onGoSignUpButtonClick() {
        trackEvent(EventTrigger.LEAD_MEMBER_CLICK);
        dispatchHandleEvent(1, null);
        dismiss();
    }

    @OnClick
    void onDoNotShowDaysTextViewClick(View view) {
        // The view's selected state is the only record of the opt-out choice, and close and back
        // read it again from mDoNotShowTextView.
        view.setSelected(!view.isSelected());
        trackEvent(EventTrigger.LEAD_MEMBER_NO_SHOW);
        dispatchHandleEvent(2, view.isSelected());
    }

    @OnClick
    void onCloseButtonClicked() {
        trackEvent(EventTrigger.LEAD_MEMBER_CLOSE);
        dispatchHandleEvent(0, mDoNotShowTextView.isSelected());
        dismiss();
    }

    @Override
    public void onBackPressed() {
        trackEvent(EventTrigger.LEAD_MEMBER_CLOSE);
        dispatchHandleEvent(0, mDoNotShowTextView.isSelected());
        super.onBackPressed();
    }

    private void trackEvent(EventTrigger event) {
        event.tracking()
             .dispatch();
    }

}
