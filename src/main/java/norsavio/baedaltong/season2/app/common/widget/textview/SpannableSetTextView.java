/*
 * A text view that always keeps its text as a Spannable, so spans can be added after setText:
 * clickable ranges that start an Intent or call a listener, and ranges with a color resolved from
 * a resource. Each add method attaches a span to the text currently set, so it must be called
 * after setText, and a later setText replaces the text along with those spans. The clickable spans
 * draw in the view's own text color, with optional underline and typeface.
 */
package norsavio.baedaltong.season2.app.common.widget.textview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Description : widget SpannableSetTextView
 */
public class SpannableSetTextView extends AppCompatTextView {

    /**
     * Constructor
     *
     * @param context Context
     */
    public SpannableSetTextView(Context context) {
        super(context);
    }

    /**
     * Construtor
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public SpannableSetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     *
     * @param context  Context
     * @param attrs    AttributeSet
     * @param defStyle int
     */
    public SpannableSetTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Override TextView setText
     *
     * @param text       CharSequence
     * @param bufferType BufferType
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType bufferType) {
        // The caller's buffer type is ignored so that the casts to Spannable in the add methods
        // hold.
        super.setText(text, TextView.BufferType.SPANNABLE);
    }


    /**
     * 텍스트를 클릭하면 원하는 페이지로 이동한다.
     */
    public void addIntentSpan(final Intent intent, int starPos, int endPos, final boolean underline, final Typeface typeface) {

        // starPos is inclusive and endPos exclusive; for "Terms of use", 0 and 5 cover "Terms".
        Spannable s = (Spannable) getText();

        // ClickableSpan.onClick runs only when a movement method such as LinkMovementMethod routes
        // touches to spans.
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //레퍼런스 하이퍼링크 이벤트 처리.
                if (intent != null) {
                    getContext().startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Taking the current text color keeps the clickable range the same color as the
                // text around it instead of the link color.
                ds.setUnderlineText(underline);
                ds.setColor(getCurrentTextColor());

                if (typeface != null) {
                    ds.setTypeface(typeface);
                }
            }
        }, starPos, endPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }



    /**
     * 텍스트를 클릭하면 지정한 리스너를 호출한다.
     */
    public void addClickSpan(final View.OnClickListener clickListener, int starPos, int endPos, final boolean underline, final Typeface typeface) {

        final Spannable spannable = (Spannable) getText();

        // INCLUSIVE_INCLUSIVE means text inserted right at either edge of the range joins the
        // clickable part.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (clickListener != null) {
                    clickListener.onClick(widget);
                }

                // Clears the selection the click leaves on the text, so the range is not left
                // highlighted.
                Selection.removeSelection(spannable);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(underline);
                ds.setColor(getCurrentTextColor());

                if (typeface != null) {
                    ds.setTypeface(typeface);
                }
            }
        }, starPos, endPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }



    /**
     * 색 변경.
     */
    public void addColorSpan(int colorResource, int starPos, int endPos) {
        Spannable s = (Spannable) getText();

        // colorResource is a resource id, not a color value; ContextCompat resolves it for the
        // view's context.
        int color = ContextCompat.getColor(getContext(), colorResource);

        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range out of the color.
        s.setSpan(new ForegroundColorSpan(color), starPos, endPos,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }




}
