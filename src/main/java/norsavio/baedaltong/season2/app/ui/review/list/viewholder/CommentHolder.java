/*
 * Holds the views of one review comment row and forwards taps on the author name and on the delete
 * text to a ReviewEventListener.
 */
package norsavio.baedaltong.season2.app.ui.review.list.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.model.ShopReviewCommentItem;
import norsavio.baedaltong.season2.app.ui.review.list.ReviewEventListener;

/** 상점 리뷰 댓글 view holder */
public class CommentHolder extends ChildViewHolder<ShopReviewCommentItem> {
    TextView nameText;
    TextView registrationDateText;
    View delimiterView;
    TextView deleteText;
    TextView contentsText;

    /**
     * Read at click time, so it must be set through setListener before any tap; the adapter sets
     * it on every bind.
     */
    ReviewEventListener listener;

    public CommentHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.comment_name_textview);
        registrationDateText = (TextView) itemView.findViewById(R.id.comment_registration_date_textview);
        delimiterView = itemView.findViewById(R.id.comment_delimeter_view);
        deleteText = (TextView) itemView.findViewById(R.id.comment_delete_textview);
        contentsText = (TextView) itemView.findViewById(R.id.comment_contents_textview);
        setClickListeners();
    }

    private void setClickListeners() {
        // Listeners are attached once; getChild and the positions are read when tapped, so they
        // follow whichever comment the holder currently shows after recycling.
        nameText.setOnClickListener(v -> listener.onCommentClick((ShopReviewCommentItem) getChild()));
        deleteText.setOnClickListener(v -> listener.onCommentDeleteClick((ShopReviewCommentItem) getChild(), getParentAdapterPosition(), getChildAdapterPosition()));
    }

    public void setListener(ReviewEventListener listener) {
        this.listener = listener;
    }
}
