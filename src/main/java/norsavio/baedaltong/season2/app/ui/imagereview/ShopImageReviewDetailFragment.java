/*
 * Pages through review images starting at a given index, with an info layout over them that each
 * tap fades in or out. newInstance packs the index and the Parceler-wrapped list into the
 * arguments. createDetailViewModel unpacks them into a ShopImageReviewDetailRepo and a view model
 * that is given the index. onCreateView binds that view model and takes the repo's reviews for the
 * pager adapter, so it relies on getViewModel() already returning this view model. Visibility of
 * the info layout is the only state the tap toggle reads, and the two fade methods change it.
 */
package norsavio.baedaltong.season2.app.ui.imagereview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.adapter.TalkDetailImgAdapter;
import norsavio.baedaltong.season2.app.base.BaseFragmentV2;
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.ImageReview;
import norsavio.baedaltong.season2.app.ui.imagereview.contract.ShopImageReviewDetailContract;
import norsavio.baedaltong.season2.app.ui.imagereview.controller.ShopImageReviewDetailViewModel;
import norsavio.baedaltong.season2.app.ui.imagereview.repository.ShopImageReviewDetailRepo;
import norsavio.baedaltong.season2.databinding.FragmentShopImageReviewDetailBinding;

public class ShopImageReviewDetailFragment extends BaseFragmentV2 implements ShopImageReviewDetailContract.View {

    private FragmentShopImageReviewDetailBinding binding;

    /**
     * Start index into the review list, handed to the view model; it stays 0 when the arguments
     * carry none.
     */
    private int position = 0;

    public static ShopImageReviewDetailFragment newInstance(int position, List<ImageReview> data) {
        ShopImageReviewDetailFragment fragment = new ShopImageReviewDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("TalkImgBean", Parcels.wrap(data));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseViewModelV2 createViewModel(BaseViewModelV2.BaseRepo baseRepo) {
        return createDetailViewModel(baseRepo);
    }

    protected ShopImageReviewDetailViewModel createDetailViewModel(BaseViewModelV2.BaseRepo parentRepo) {
        List<ImageReview> reviews = new ArrayList<>();
        Bundle bundle = getArguments();
        if(bundle != null) {
            // The field's current value is the default, so a missing key leaves it at 0.
            position = bundle.getInt("position", position);
            // Replaces the empty default list with the list wrapped by newInstance under the same
            // key.
            reviews = (List<ImageReview>) Parcels.unwrap(bundle.getParcelable("TalkImgBean"));
        }

        ShopImageReviewDetailRepo repo = new ShopImageReviewDetailRepo();
        repo.setReviews(reviews);
        // The position is set after construction, so the view model is built first and then told
        // where to start.
        ShopImageReviewDetailViewModel viewModel = new ShopImageReviewDetailViewModel(this, repo);
        viewModel.setPosition(position);
        return viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentShopImageReviewDetailBinding.inflate(inflater, container, false);
        // The layout's bindings read from this view model, so it must be set before the root view
        // is returned.
        binding.setViewModel((ShopImageReviewDetailViewModel) getViewModel());
        // Tapping the image shows or hides the review info
        TalkDetailImgAdapter imgAdapter = new TalkDetailImgAdapter(getContext(),
                ((ShopImageReviewDetailContract.Repo) ((ShopImageReviewDetailViewModel) getViewModel()).getRepo2()).getReviews(),
                (view, x, y) -> toggleImageVisibility());
        // The adapter holds the same list object the repo holds, and its tap callback ignores the
        // view and coordinates.
        binding.imagePager.setAdapter(imgAdapter);
        return binding.getRoot();
    }

    /**
     * Fades the info layout in. It becomes VISIBLE as the animation starts, and nothing
     * happens once the fragment has no context.
     */
    public void fadeIn() {
        Context context = getContext();
        if(context != null) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            binding.layoutInfo.setVisibility(View.VISIBLE);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The layout is already VISIBLE from before the start, and here it is set to
                    // VISIBLE again once the fade ends.
                    binding.layoutInfo.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            binding.layoutInfo.startAnimation(anim);
        }
    }

    /**
     * Fades the info layout out. It stays VISIBLE during the animation and becomes GONE only when
     * the animation ends, so the fade can be seen. Nothing happens once the fragment has no
     * context.
     */
    public void fadeOut() {
        Context context = getContext();
        if(context != null) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Until this runs the layout still reports VISIBLE, so a tap made during a
                    // fade-out starts another fade-out rather than a fade-in.
                    binding.layoutInfo.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            binding.layoutInfo.startAnimation(anim);
        }
    }

    /**
     * Decides by the current visibility, which turns VISIBLE when a fade-in starts and GONE when a
     * fade-out finishes. A second tap during a fade-in sees VISIBLE and starts a fade-out.
     */
    private void toggleImageVisibility() {
        if(binding.layoutInfo.getVisibility() == View.VISIBLE) {
            fadeOut();
        }
        else {
            fadeIn();
        }
    }

}
