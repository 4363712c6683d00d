/*
 * Fills a comment row from its item and shows the delete control only for comments written by the
 * signed-in user.
 */
package norsavio.baedaltong.season2.app.ui.review.list.viewholder;

import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import norsavio.baedaltong.season2.app.model.ShopReviewCommentItem;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.util.TimeUtils;

public class CommentHolderBinder {

    /**
     * Private constructor; only the static bindComment is used.
     */
    private CommentHolderBinder() {
    }

    /** 댓글 binder */
    public static void bindComment(CommentHolder holder, ShopReviewCommentItem item) {
        holder.nameText.setText(item.m_name);
        holder.registrationDateText.setText(
                TimeUtils.formatWriteTime(
                        holder.itemView.getContext(),
                        item.regdt));

        // A missing session user code is treated as empty, because equals is called on it directly below.
        String userCode = Provider.get(UserSession.class).getUser().m_usrcode;
        if (userCode == null) {
            userCode = "";
        }

        // Logs the resolved user code at debug level through Crashlytics before the ownership
        // check.
        Crashlytics.log(Log.DEBUG, "shopReviewAdapter userCode", userCode);

        // Delimiter and delete text always change together, and both branches set them, so a
        // recycled row never keeps another comment's delete control.
        if (userCode.equals(item.m_usrcode)) {
            holder.delimiterView.setVisibility(View.VISIBLE);
            holder.deleteText.setVisibility(View.VISIBLE);
        } else {
            holder.delimiterView.setVisibility(View.GONE);
            holder.deleteText.setVisibility(View.GONE);
        }

        holder.contentsText.setText(item.contents);
    }
}
