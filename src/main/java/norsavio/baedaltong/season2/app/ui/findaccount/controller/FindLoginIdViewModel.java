/*
 * Drives the find-ID screen. requestFindId validates the nickname and phone number held in the
 * repository and asks the repository to look up matching accounts. The response's user list is
 * stored back in the repository, and notifyChange signals observers. bindEmailList rebuilds the
 * FindEmailItem wrappers from that stored list on each call and either creates the RecyclerView
 * adapter or replaces its items. The repository list is the only state shared between the request
 * and the list binding.
 */
package norsavio.baedaltong.season2.app.ui.findaccount.controller;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.ui.findaccount.adapter.FindEmailListAdapter;
import norsavio.baedaltong.season2.app.ui.findaccount.contract.FindLoginIdContract;
import norsavio.baedaltong.season2.network.api.mapping.FindIdResult;
import norsavio.baedaltong.season2.util.StringUtils;

/**
 * 아이디 찾기 화면의 ViewModel
 */
public class FindLoginIdViewModel extends BaseViewModelV2<FindLoginIdContract.View, FindLoginIdContract.Repo> {

    public FindLoginIdViewModel(FindLoginIdContract.View view, FindLoginIdContract.Repo repo) {
        super(view, repo);
    }

    public boolean isEmailListEmpty() {
        // A null list and an empty list both count as empty. A null list is stored when a response
        // arrives without a body.
        return repo.getFindEmailItems() == null || repo.getFindEmailItems().isEmpty();
    }

    public List<FindEmailListAdapter.FindEmailItem> createEmailItems() {
        List<FindEmailListAdapter.FindEmailItem> items = new ArrayList();

        // Returns an empty list rather than null when nothing is stored, so the adapter can be
        // built before any lookup runs.
        if (repo.getFindEmailItems() == null) {
            return items;
        }

        for (FindIdResult.UserInfo emailInfo : repo.getFindEmailItems()) {
            items.add(new FindEmailListAdapter.FindEmailItem(emailInfo));
        }

        return items;
    }

    public void requestFindId() {
        final String nickName = repo.getNickName();
        final String phoneNumber = repo.getPhoneNumber();
        // The nickname is checked before the phone number. Only the first missing field's message
        // is shown, and no request is sent in that case.
        if (StringUtils.isBlank(nickName)) {
            view.showMessage(R.string.text_should_enter_nickname);
        } else if (StringUtils.isBlank(phoneNumber)) {
            view.showMessage(R.string.text_should_enter_tel);
        } else {
            view.showProgress(R.string.text_progress_finding_id);
            repo.requestUserId(view.getActivity(), new Callback<FindIdResult>() {
                @Override
                public void onResponse(Call<FindIdResult> call, Response<FindIdResult> response) {
                    view.hideProgress();
                    // The stored list is always overwritten: with the body's list, or with null
                    // when the body is missing, which clears any earlier result.
                    repo.setFindIdUserList(response.body() != null ? response.body().userInfos : null);
                    notifyChange();
                    // Covers three cases with one message: no body, a body with a null list, and a
                    // body with an empty list.
                    if (response.body() == null || response.body().userInfos == null || response.body().userInfos.isEmpty()) {
                        view.showMessage(R.string.msg_no_data_matched);
                    }
                }

                @Override
                public void onFailure(Call<FindIdResult> call, Throwable t) {
                    // Only the progress is hidden here, and the previously stored list is left as
                    // it is.
                    view.hideProgress();
                }
            });
        }
        // Runs on every call, including after a validation message, and right after the request
        // starts but before its callback fires. It therefore reflects the list as it stood before
        // this lookup.
        view.refreshList();
    }

    public static void bindEmailList(RecyclerView recyclerView, FindLoginIdViewModel viewModel) {
        // createEmailItems never returns null, so in practice only a null view model stops the
        // binding.
        if (viewModel == null || viewModel.createEmailItems() == null) {
            return;
        }

        // The layout manager is installed only once, so repeated binds keep the existing one.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }

        // The first bind creates the adapter with the view model's view as the row callback. Later
        // binds reuse that adapter and pass a freshly built item list to setItems.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new FindEmailListAdapter(viewModel.getView2(), viewModel.createEmailItems()));
        } else {
            FindEmailListAdapter adapter = (FindEmailListAdapter) recyclerView.getAdapter();
            adapter.setItems(viewModel.createEmailItems(), true);
        }
    }
}
