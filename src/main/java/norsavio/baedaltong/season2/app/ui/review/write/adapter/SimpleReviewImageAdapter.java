/*
 * Shows a list whose first cell is an "add image" button, followed by one cell per image Uri held
 * in the view model's repo, so every image sits one position after its list index. The constructor
 * builds a single ReviewImageTransformation from dp-based radius and border values, and every
 * image cell shares it. Image cells load through Glide, and their remove button calls
 * viewModel.removeImage with the Uri last bound to that cell. The add cell passes its clicks to
 * viewModel.onImageAddClick, which decides whether the image picker may open.
 */
package norsavio.baedaltong.season2.app.ui.review.write.adapter;

import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.helper.DpPxConverter;
import norsavio.baedaltong.season2.app.ui.review.write.controller.ReviewWriteViewModel;
import norsavio.baedaltong.season2.vendor.glide.ReviewImageTransformation;

public class SimpleReviewImageAdapter extends RecyclerView.Adapter {

	private ReviewWriteViewModel viewModel;
	private ReviewImageTransformation imageTransformation;

	public SimpleReviewImageAdapter(ReviewWriteViewModel viewModel) {
		this.viewModel = viewModel;

		// The dp values are converted to pixels once for each adapter, and the int cast drops any
		// fractional pixel.
		int radius = (int) DpPxConverter.dpToPx(viewModel.getView().getContext(), 6.0F);
		int borderSize = (int) DpPxConverter.dpToPx(viewModel.getView().getContext(), 1.0F);
		int borderColor = ContextCompat.getColor(viewModel.getView().getContext(), R.color.upload_review_line);
		imageTransformation = new ReviewImageTransformation(radius, borderSize, borderColor);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// getItemViewType returns 0 only for position 0, so only the first cell inflates the
		// add-button layout.
		if (viewType == 0) {
			return new AddReviewImageViewHolder(
					LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_review_image, parent, false),
					viewModel
			);
		} else {
			return new ReviewImageViewHolder(
					LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_image, parent, false),
					viewModel
			);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// The add cell needs no binding. An image cell at position p shows list index p - 1, so
		// position 3 shows the third image (index 2).
		final int viewHolderType = getItemViewType(position);
		if (viewHolderType == 1) {
			Uri uri = viewModel.getRepo().getImageList().get(position - 1);
			((ReviewImageViewHolder) holder).bindImage(uri, imageTransformation);
		}
	}

	@Override
	public int getItemCount() {
		// The extra 1 is the add cell. An empty list still yields 1, so the button always shows,
		// and with the four-image cap in onImageAddClick the count peaks at 5.
		int itemCount = viewModel.getRepo().getImageList().size() + 1;
		return itemCount;
	}

	// The first item is the add button (type 0), the rest are the attached images (type 1).
	@Override
	public int getItemViewType(int position) {

		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	private static class ReviewImageViewHolder extends RecyclerView.ViewHolder {

		private ImageView imageView;
		/**
		 * Updated on every bind, so after a holder is recycled the remove button acts on the image
		 * it currently shows.
		 */
		private Uri imageUri;

		public ReviewImageViewHolder(View itemView, ReviewWriteViewModel viewModel) {
			super(itemView);

			this.imageView = itemView.findViewById(R.id.review_image);
			// Installed once per holder, and it reads imageUri at click time rather than capturing
			// the Uri of the first bind.
			itemView.findViewById(R.id.container_x_button).setOnClickListener(v -> {
				viewModel.removeImage(imageUri);
			});
		}

		public void bindImage(Uri uri, ReviewImageTransformation imageTransformation) {
			this.imageUri = uri;

			// The 0.5f thumbnail loads a half-size version first, then the full load replaces it.
			Glide.with(itemView.getContext())
					.load(uri)
					.apply(new RequestOptions().transform(imageTransformation))
					.thumbnail(0.5f)
					.into(imageView);
		}
	}

	private static class AddReviewImageViewHolder extends RecyclerView.ViewHolder {

		public AddReviewImageViewHolder(View itemView, ReviewWriteViewModel viewModel) {
			super(itemView);

			// The method reference passes the clicked view, so the image load dialog can be
			// anchored to it.
			itemView.setOnClickListener(viewModel::onImageAddClick);
		}
	}
}
