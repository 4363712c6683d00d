/*
 * Collects a star rating and reports it through dispatchHandleEvent. The overridden dismiss sends
 * code 0 with the do-not-show flag before every close, so that flag is reported on each dismissal.
 */
package norsavio.baedaltong.season2.app.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;

import butterknife.OnClick;

import norsavio.baedaltong.season2.R;

public class RatingDialog extends BdtThemeDialog {
    private boolean    doNotShowChecked;
    private RatingBar  ratingBar;

    public RatingDialog(Context context) {
        super(context, false);
        setContentView(R.layout.dialog_service_rating);
        ratingBar = (RatingBar)findView(R.id.service_rating_bar);
    }

    @OnClick()
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rating_submit_button) {
            // The float rating is truncated, so 4.5 becomes 4 and reports code 2. A rating of 0
            // reports code -1 and leaves the dialog open, and only 5 reports code 1. A submit that
            // closes the dialog therefore sends its code and then code 0.
            int rating = (int)ratingBar.getRating();
            switch (rating) {
                case 0: {
                    dispatchHandleEvent(-1, null);
                  }; break;
                case 5: {
                    dispatchHandleEvent(1, rating);
                    dismiss();
                }; break;
                default: {
                    dispatchHandleEvent(2, rating);
                    dismiss();
                }; break;
            }
        } else if (id == R.id.close_button) {
            dismiss();
        } else if (id == R.id.do_not_show_textview) {
            doNotShowChecked = !view.isSelected();
            view.setSelected(doNotShowChecked);
        }
    }

    @Override
    public void dismiss() {
        dispatchHandleEvent(0, doNotShowChecked);
        super.dismiss();
    }
}
