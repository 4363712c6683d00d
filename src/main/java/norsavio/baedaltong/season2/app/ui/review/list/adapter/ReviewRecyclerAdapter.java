/*
 * Binds shop reviews as expandable parent rows with their comments as child rows, plus a paging
 * footer. Each parent and child holder gets the same screen view as its click listener at bind
 * time, and then a static binder fills its views. The first and last adapter positions are skipped
 * before the base binder runs, and the footer's visibility follows a Boolean item passed to
 * bindFooter.
 */
package norsavio.baedaltong.season2.app.ui.review.list.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;

import java.util.ArrayList;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.adapter.BaseExpandableRecyclerAdapter;
import norsavio.baedaltong.season2.app.common.widget.RecyclerPagingFooterView;
import norsavio.baedaltong.season2.app.model.ShopReviewCommentItem;
import norsavio.baedaltong.season2.app.model.ShopReviewItem;
import norsavio.baedaltong.season2.app.ui.review.list.ReviewRecyclerView;
import norsavio.baedaltong.season2.app.ui.review.list.viewholder.CommentHolder;
import norsavio.baedaltong.season2.app.ui.review.list.viewholder.CommentHolderBinder;
import norsavio.baedaltong.season2.app.ui.review.list.viewholder.ReviewHolder;
import norsavio.baedaltong.season2.app.ui.review.list.viewholder.ReviewHolderBinder;

/** 상점 리뷰 adapter */
public class ReviewRecyclerAdapter extends BaseExpandableRecyclerAdapter<ShopReviewItem, ShopReviewCommentItem, ParentViewHolder, ChildViewHolder> {

    /**
     * Receives every review and comment click; it is handed to each holder on every bind rather
     * than once at creation.
     */
    protected ReviewRecyclerView reviewView;

    public ReviewRecyclerAdapter(ReviewRecyclerView reviewView) {
        super(new ArrayList<>());
        this.reviewView = reviewView;
    }

    /**
     * The spacer item is a new empty ShopReviewItem from rebuildItems, which subclasses can
     * override.
     */
    @Override
    protected ShopReviewItem createSpacerItem() {
        return rebuildItems();
    }

    /** 리뷰 ViewHolder 생성 */
    @Override
    public ParentViewHolder onCreateParentViewHolder(ViewGroup parent, int groupType) {
        return createReviewHolder(parent, groupType);
    }

    /** 리뷰 comment ViewHolder 생성 */
    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int groupType) {
        return createCommentHolder(parent, groupType);
    }

    @Override
    public void onBindParentViewHolder(ParentViewHolder holder, int position, ShopReviewItem item) {
        // The casts hold because onCreateParentViewHolder builds its holder through
        // createReviewHolder; a subclass returning another holder type from it would fail here.
        bindReviewHolder((ReviewHolder) holder, position, (ShopReviewItem) item);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, ShopReviewCommentItem item) {
        bindCommentHolder((CommentHolder) holder, groupPosition, childPosition, (ShopReviewCommentItem) item);
    }

    @Override
    public FooterViewHolder createFooterViewHolder(ViewGroup parent) {
        return new LoadingFooterViewHolder(new RecyclerPagingFooterView(parent.getContext()));
    }

    @Override
    public void bindFooter(FooterViewHolder holder, Object item) {
        // Null or false hides the footer and only true shows it; a non-Boolean item would fail the
        // cast.
        int visibility = item != null && (Boolean)item ? View.VISIBLE : View.GONE;
        ((LoadingFooterViewHolder) holder).itemView.setVisibility(visibility);
    }

    /** 리뷰 ViewHolder 생성 */
    public ReviewHolder createReviewHolder(ViewGroup parent, int groupType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_review_item, parent, false);
        return new ReviewHolder(view);
    }

    /** 리뷰 comment ViewHolder 생성 */
    public CommentHolder createCommentHolder(ViewGroup parent, int childType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_review_comment_item, parent, false);
        return new CommentHolder(view);
    }

    /** 리뷰 ViewHolder binding */
    public void bindReviewHolder(ReviewHolder holder, int position, ShopReviewItem item) {
        // Set before binding so a recycled holder always reports to this adapter's view.
        holder.setListener(reviewView);
        ReviewHolderBinder.bindReviewHolder(holder, position, item);
    }

    /** 리뷰 comment ViewHolder binding */
    public void bindCommentHolder(CommentHolder holder, int groupPosition, int childPosition, ShopReviewCommentItem item) {
        holder.setListener(reviewView);
        CommentHolderBinder.bindComment(holder, item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 and the last position never reach the base binder. With getItemCount() of 12,
        // only positions 1 to 10 are bound there.
        if (position == 0 || position == getItemCount() - 1) {
            return;
        }

        super.onBindViewHolder(holder, position);
    }

    /** 더보기 view holder */
    private static class LoadingFooterViewHolder extends FooterViewHolder {
        LoadingFooterViewHolder(View view) {
            super(view);
            // Starts hidden, so the footer shows nothing until bindFooter receives true.
            view.setVisibility(View.GONE);
        }
    }

    /** spacer item 생성 */
    protected ShopReviewItem rebuildItems() {
        return new ShopReviewItem();
    }
}
