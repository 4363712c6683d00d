/*
 * Inflates the intro agreement panel, which has four terms rows, each with a check box, a label
 * and a button that opens the full text. Tapping a box flips its selected state. Tapping a label
 * forwards to its box through performClick, so both paths share one toggle. Each show button opens
 * the terms screen with a type index from 0 to 3. disableInput freezes the panel with every box
 * selected.
 */
package norsavio.baedaltong.season2.intro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.Setting_Stipulation;
import norsavio.baedaltong.season2.log.BLog;

public class IntroAgreeLayout extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "IntroAgreeLayout";

    /**
     * Each box keeps its agreed state in its own selected flag; no other field tracks agreement.
     */
    private ImageButton intro_agreement_checkbox = null;
    private ImageButton intro_privacy_checkbox = null;
    private ImageButton intro_3rd_agreement_checkbox = null;
    private ImageButton intro_local_agreement_checkbox = null;

    public IntroAgreeLayout(Context context) {
        super(context);
        init();
    }

    public IntroAgreeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children here, so it must run
        // before any findViewById below.
        LayoutInflater.from(getContext()).inflate(R.layout.intro_agree_layout, this);

        // This one handler serves all twelve controls and dispatches on view id in onClick.
        findViewById(R.id.intro_agreement_show_btn).setOnClickListener(this);
        findViewById(R.id.intro_privacy_show_btn).setOnClickListener(this);
        findViewById(R.id.intro_3rd_agreement_show_btn).setOnClickListener(this);
        findViewById(R.id.intro_local_agreement_show_btn).setOnClickListener(this);

        intro_agreement_checkbox = (ImageButton) findViewById(R.id.intro_agreement_checkbox);
        intro_agreement_checkbox.setOnClickListener(this);
        intro_privacy_checkbox = (ImageButton) findViewById(R.id.intro_privacy_checkbox);
        intro_privacy_checkbox.setOnClickListener(this);
        intro_3rd_agreement_checkbox = (ImageButton) findViewById(R.id.intro_3rd_agreement_checkbox);
        intro_3rd_agreement_checkbox.setOnClickListener(this);
        intro_local_agreement_checkbox = (ImageButton) findViewById(R.id.intro_local_agreement_checkbox);
        intro_local_agreement_checkbox.setOnClickListener(this);

        findViewById(R.id.intro_agreement_text).setOnClickListener(this);
        findViewById(R.id.intro_privacy_text).setOnClickListener(this);
        findViewById(R.id.intro_3rd_agreement_text).setOnClickListener(this);
        findViewById(R.id.intro_local_agreement_text).setOnClickListener(this);
    }

    public void disableInput() {
        // Boxes are disabled and then set selected, so the frozen panel shows every term as
        // agreed.
        intro_agreement_checkbox.setEnabled(false);
        intro_privacy_checkbox.setEnabled(false);
        intro_3rd_agreement_checkbox.setEnabled(false);
        intro_local_agreement_checkbox.setEnabled(false);
        intro_agreement_checkbox.setSelected(true);
        intro_privacy_checkbox.setSelected(true);
        intro_3rd_agreement_checkbox.setSelected(true);
        intro_local_agreement_checkbox.setSelected(true);

        // Show buttons and labels are disabled too, so no path can reopen the terms or toggle a
        // box.
        findViewById(R.id.intro_agreement_show_btn).setEnabled(false);
        findViewById(R.id.intro_privacy_show_btn).setEnabled(false);
        findViewById(R.id.intro_3rd_agreement_show_btn).setEnabled(false);
        findViewById(R.id.intro_local_agreement_show_btn).setEnabled(false);

        findViewById(R.id.intro_agreement_text).setEnabled(false);
        findViewById(R.id.intro_privacy_text).setEnabled(false);
        findViewById(R.id.intro_3rd_agreement_text).setEnabled(false);
        findViewById(R.id.intro_local_agreement_text).setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Ids map to terms types: agreement 0, privacy 1, 3rd agreement 2, local 3.
        switch (v.getId()) {
        case R.id.intro_agreement_show_btn:
            callStipulation(0);
            break;
        case R.id.intro_agreement_checkbox:
        case R.id.intro_privacy_checkbox:
        case R.id.intro_3rd_agreement_checkbox:
        case R.id.intro_local_agreement_checkbox:
            // Flips the selected flag; e.g. an unselected box becomes selected on the first tap
            // and unselected on the second.
            v.setSelected(v.isSelected() ? false : true);
            break;
        case R.id.intro_agreement_text:
            // performClick calls this same onClick with the box as the view, so the label reuses
            // the toggle case above.
            intro_agreement_checkbox.performClick();
            break;

        case R.id.intro_privacy_show_btn:
            callStipulation(1);
            break;
        case R.id.intro_privacy_text:
            intro_privacy_checkbox.performClick();
            break;

        case R.id.intro_3rd_agreement_show_btn:
            callStipulation(2);
            break;
        case R.id.intro_3rd_agreement_text:
            intro_3rd_agreement_checkbox.performClick();
            break;

        case R.id.intro_local_agreement_show_btn:
            callStipulation(3);
            break;
        case R.id.intro_local_agreement_text:
            intro_local_agreement_checkbox.performClick();
            break;
        default:
            break;
        }

    }

    /**
     * Starts the terms screen with the index as the "type" extra, then plays the push animation.
     * The cast requires this view's context to be an Activity.
     */
    private void callStipulation(int type) {
        try {
            Intent i = new Intent(getContext(), Setting_Stipulation.class);
            i.putExtra("type", type);
            getContext().startActivity(i);
            ((Activity) getContext()).overridePendingTransition(R.anim.pushview, R.anim.pushedview);
        } catch (NumberFormatException e) {
            // Failures are only logged, and the panel stays as it was.
            BLog.printStackTrace(TAG, e);
        } catch (ActivityNotFoundException e) {
            BLog.printStackTrace(TAG, e);
        }
    }
}
