/*
 * Hosts the account-recovery menu, which branches to finding the login ID, finding the password or
 * the member help page, and passes results back to whoever opened it. The child screens are
 * started for a result, and their results reach the view model through onActivityResult.
 * onResultReceived copies a result code and data onto this activity and closes it. The contract
 * callbacks serve as navigation: finishScreen opens the ID screen, hideProgress opens the password
 * screen and showNextScreen opens the help page with the "member" tab.
 */
package norsavio.baedaltong.season2.app.ui.findaccount;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.BaseActivityV2;
import norsavio.baedaltong.season2.app.ui.cs.ServiceCenterHelpActivity;
import norsavio.baedaltong.season2.app.ui.findaccount.contract.FindLoginInfoContract;
import norsavio.baedaltong.season2.app.ui.findaccount.controller.ContactCompany;
import norsavio.baedaltong.season2.app.ui.findaccount.controller.FindLoginInfoViewModel;
import norsavio.baedaltong.season2.app.ui.findaccount.repo.FindLoginInfoRepo;
import norsavio.baedaltong.season2.databinding.ActivityFindLoginInfoBinding;

public class FindLoginInfoActivity extends BaseActivityV2<FindLoginInfoViewModel, FindLoginInfoRepo> implements FindLoginInfoContract.View {

    @Override
    protected FindLoginInfoViewModel createViewModel(FindLoginInfoRepo repo) {
        if (repo == null) {
            repo = new FindLoginInfoRepo();
        }
        return new FindLoginInfoViewModel(this, repo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFindLoginInfoBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_find_login_info);
        binding.setViewModel(getViewModel());
        binding.setCompany(new ContactCompany());
        binding.toolbar.addLeftLayout(R.layout.button_back, v -> onBackPressed());
        setToolbar(binding.toolbar);
    }

    // Forward activity results to the view model
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guarded so a null view model at this point skips the forward instead of throwing.
        if (getViewModel() != null) {
            getViewModel().handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResultReceived(int resultCode, Intent data) {
        // Passes the code and data unchanged to the caller, which started this screen with request
        // code 1004.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void finishScreen() {
        // Opens the login-ID screen for a result; the screen stays open underneath.
        FindLoginIdActivity.start(this);
    }

    @Override
    public void showNextScreen() {
        ServiceCenterHelpActivity.start(this, "member");
    }

    /**
     * Opens the password-recovery screen for a result; no progress dialog is involved.
     */
    @Override
    public void hideProgress() {
        FindLoginPasswordActivity.start(this);
    }

    /**
     * Starts through the fragment's host activity, so the result with request code 1004 goes to
     * that activity's onActivityResult rather than the fragment's.
     */
    public static void start(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), FindLoginInfoActivity.class);
        fragment.getActivity().startActivityForResult(intent, 1004);
    }
}
