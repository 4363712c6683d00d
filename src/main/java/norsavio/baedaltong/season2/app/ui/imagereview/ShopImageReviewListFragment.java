/*
 * Lists image reviews in a RecyclerView with one column, or two when the repo is in grid mode, and
 * opens the detail screen for a tapped item. createListViewModel reads the shop name and reviews
 * from the arguments, initialises a ShopImageReviewListRepo with the injected config, and gives it
 * a Groupie Section that is also added to this fragment's GroupAdapter, so the repo and the
 * adapter share that section. onViewCreated sets up the list and attaches this fragment as the
 * item view. Selections come back through onItemSelected, which starts
 * ShopImageReviewDetailActivity with the whole review list and the tapped index.
 */
package norsavio.baedaltong.season2.app.ui.imagereview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.Section;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import norsavio.baedaltong.season2.app.base.BaseFragmentV2;
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.common.widget.recyclerview.GridSeparateDecoration;
import norsavio.baedaltong.season2.app.model.ImageReview;
import norsavio.baedaltong.season2.app.provider.Inject;
import norsavio.baedaltong.season2.app.provider.config.CommonConfig;
import norsavio.baedaltong.season2.app.ui.imagereview.contract.ShopImageReviewItemContract;
import norsavio.baedaltong.season2.app.ui.imagereview.contract.ShopImageReviewListContract;
import norsavio.baedaltong.season2.app.ui.imagereview.controller.ShopImageReviewListViewModel;
import norsavio.baedaltong.season2.app.ui.imagereview.repository.ShopImageReviewListRepo;
import norsavio.baedaltong.season2.databinding.FragmentShopImageReviewListBinding;

public class ShopImageReviewListFragment extends BaseFragmentV2 implements ShopImageReviewItemContract.View, ShopImageReviewListContract.View {

    @Inject
    CommonConfig config;

    private FragmentShopImageReviewListBinding binding;

    /**
     * Created along with the fragment, so createListViewModel can add the section to it before any
     * view exists.
     */
    private GroupAdapter adapter = new GroupAdapter<>();
    private GridLayoutManager layoutManager;
    private String shopName = "";

    public static ShopImageReviewListFragment newInstance(String sName, List<ImageReview> talkImgList) {
        ShopImageReviewListFragment fragment = new ShopImageReviewListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("s_name", sName);
        bundle.putParcelable("TalkImgBean", Parcels.wrap(talkImgList));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseViewModelV2 createViewModel(BaseViewModelV2.BaseRepo baseRepo) {
        return createListViewModel(baseRepo);
    }

    protected ShopImageReviewListViewModel createListViewModel(BaseViewModelV2.BaseRepo parentRepo) {
        List<ImageReview> reviews = new ArrayList<>();
        Bundle bundle = getArguments();
        if(bundle != null) {
            // Bundle.getString gives null when the key is absent, replacing the empty default.
            shopName = bundle.getString("s_name");
            reviews = (List<ImageReview>) Parcels.unwrap(bundle.getParcelable("TalkImgBean"));
        }
        ShopImageReviewListRepo repo = new ShopImageReviewListRepo();
        repo.init(config, reviews);
        ShopImageReviewListViewModel viewModel = new ShopImageReviewListViewModel(this, repo);
        // This local Section shadows the adapter field, so the next line uses this.adapter to
        // reach the GroupAdapter.
        Section adapter = new Section();
        repo.setAdapter(adapter);
        this.adapter.add(adapter);
        return viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentShopImageReviewListBinding.inflate(inflater, container, false);
        binding.setViewModel((ShopImageReviewListViewModel) getViewModel());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Grid mode gives 2 columns; otherwise the list is a single column.
        int spanCount = ((ShopImageReviewListViewModel) getViewModel()).getRepo2().isGridMode() ? 2 : 1;
        layoutManager = new GridLayoutManager(getActivity(), spanCount);
        binding.recyclerView.setLayoutManager(layoutManager);
        // With a null animator, items change without animation, including when the column count
        // switches.
        binding.recyclerView.setItemAnimator(null);
        GridSeparateDecoration decoration = new GridSeparateDecoration(getContext(), 13);
        binding.recyclerView.addItemDecoration(decoration);
        binding.recyclerView.setAdapter(adapter);
        ((ShopImageReviewListViewModel) getViewModel()).attachItemView(this);
    }

    /**
     * Sends the full list plus the index so the detail pager can start on the tapped image; the
     * extra keys match the ones ShopImageReviewDetailActivity reads.
     */
    public void openDetail(int position) {
        Intent intent = new Intent(getActivity(), ShopImageReviewDetailActivity.class);
        intent.putExtra("s_name", shopName);
        intent.putExtra("position", position);
        intent.putExtra("TalkImgBean",
                Parcels.wrap(((ShopImageReviewListContract.Repo) ((ShopImageReviewListViewModel) getViewModel()).getRepo2()).getReviews()));
        startActivity(intent);
    }

    /**
     * toggleGridMode flips the mode, and its return value becomes the new span count. The button's
     * selected state then follows the repo's mode. notifyDataSetChanged rebinds every item for the
     * new layout. layoutManager is set only in onViewCreated, so this needs the view to exist.
     */
    public void updateSpanCount(ImageButton button) {
        int spanCount = ((ShopImageReviewListViewModel) getViewModel()).toggleGridMode();
        button.setSelected(((ShopImageReviewListViewModel) getViewModel()).getRepo2().isGridMode());
        layoutManager.setSpanCount(spanCount);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(int itemPos) {
        // The item's position is used directly as the start index of the detail pager.
        openDetail(itemPos);
    }
}
