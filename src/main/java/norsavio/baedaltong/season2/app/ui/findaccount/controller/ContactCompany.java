package norsavio.baedaltong.season2.app.ui.findaccount.controller;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.widget.textview.SpannableSetTextView;
import norsavio.baedaltong.season2.app.ui.webview.WebIntentHelper;

/**
 * The company's contact block on the find-account screens: the customer center number, the help
 * e-mail and a link to the inquiry page, each as a tappable part of its text.
 */
public class ContactCompany extends BaseObservable {

    /**
     * Opens the dialer with the customer center number filled in; no call is placed.
     */
    public void callCustomerCenter(Context context) {
        context.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + context.getString(R.string.company_help_tel))));
    }

    public void sendEmail(Context context) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + context.getString(R.string.company_help_email))));
    }

    public static void bindPhoneNumber(SpannableSetTextView view, String phoneNumber) {
        int start = findOrSet(view, phoneNumber);
        view.addIntentSpan(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + phoneNumber)),
                start, start + phoneNumber.length(), true, null);
    }

    public static void bindEmail(SpannableSetTextView view, String email) {
        int start = findOrSet(view, email);
        view.addIntentSpan(new Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:" + email)),
                start, start + email.length(), true, null);
    }

    public static void bindLinkText(SpannableSetTextView view, String linkText) {
        int start = findOrSet(view, linkText);
        view.addClickSpan(v -> WebIntentHelper.startServiceInquiry(v.getContext()),
                start, start + linkText.length(), true, null);
    }

    /**
     * Where the value stands in the view's text; a text without it is replaced by the value.
     * Spans are added after this, since new text drops them.
     */
    private static int findOrSet(SpannableSetTextView view, String value) {
        CharSequence text = view.getText();
        int start = TextUtils.isEmpty(text) ? -1 : text.toString().indexOf(value);
        if (start < 0) {
            view.setText(value);
            start = 0;
        }
        // Without a link movement method the spans would not react to taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return start;
    }
}
