/*
 * Runs Google sign-in through GoogleSignInClient and reports the account as a UserInfo. The
 * constructor builds the client only when Play services are usable, asking for an ID token for a
 * decrypted server client id plus email and profile. Otherwise the client stays null and every
 * later public call returns early. login() launches the sign-in intent under RC_SIGN_IN, and the
 * host must forward the activity result to onActivityResult(), which resolves the account task
 * into onSignInSuccess() or onSignInFailure(). logout() and disconnect() sign out or revoke access
 * and report through the same notify methods.
 */
package norsavio.baedaltong.season2.app.manager.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.helper.SecureUtils;
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;
import norsavio.baedaltong.season2.app.model.UserInfo;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.constant.Constants;
import timber.log.Timber;

public class GoogleLoginManager extends SnsLoginManager {
    private static final String TAG = GoogleLoginManager.class.getSimpleName();
    /**
     * Request code that ties the sign-in activity's result back to this manager in
     * onActivityResult().
     */
    private static final int RC_SIGN_IN = 1010;
    /**
     * Stays null when Play services were unavailable at construction; every public method checks
     * it before use.
     */
    private GoogleSignInClient signInClient;

    GoogleLoginManager(SnsLoginCallBack snsLoginCallBack) {
        super(Constants.LoginType.GOOGLE, snsLoginCallBack);

        // 보안을 위하여 client id를 plain text로 사용을 지양한다.
        final Context context = Provider.get(App.class).getContext();
        // The server client id is stored only in encrypted form and decrypted at runtime;
        // requestIdToken uses it as the audience of the returned ID token.
        String serverClientId = decryptClientId(context);

        // 구글 play service 설치 여부 확인
        if (isPlayServicesAvailable(context)) {
            signInClient = GoogleSignIn.getClient(context,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(serverClientId).requestEmail().requestProfile().build());
        } else {
            // Raised during construction, so the callback given to the constructor receives this
            // error before login() is ever called.
            notifyError(new GoogleAuthException(context.getString(R.string.play_services_error)));
        }
    }

    private String decryptClientId(Context context) {
        String serverClientId = "njIFXWxQAEbM/pSMzU3SNBBD1xb5j6IAf8Ti7sB7GmbJV/a0Iu4A0Q345e9l0vkzLimvWRN2ELR0PITAqn8Q9mGPPxvp7Jyf";
        // Decrypts with SecureUtils' 256-bit setting; the result is used as the server client id.
        return SecureUtils.decrypt(context, serverClientId, SecureUtils.SecureBit.BIT256);
    }

    private boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        // 0 is the success code of isGooglePlayServicesAvailable; any other code, such as missing
        // or outdated Play services, counts as unavailable.
        return api.isGooglePlayServicesAvailable(context) == 0;
    }

    @Override
    public void login(final Fragment fragment) {
        if (!ActivityChecker.isAvailable(fragment)) {
            return;
        }

        if (signInClient == null) {
            return;
        }

        // The progress message is shown before the sign-in screen opens, using the fragment's
        // resources.
        notifyMessage(fragment.getString(R.string.dialog_content_login_with_sns, fragment.getString(getLoginCode())));
        // Started from the fragment, so the result arrives in the fragment's onActivityResult,
        // which must call this manager's onActivityResult().
        fragment.startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (signInClient == null) {
            return;
        }

        // Other request codes are ignored, so results of unrelated activities pass through.
        if (requestCode == RC_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                // The account is read from the result intent asynchronously; success and failure
                // each land in one of the two handlers.
                GoogleSignIn.getSignedInAccountFromIntent(data)
                        .addOnSuccessListener(this::onSignInSuccess)
                        .addOnFailureListener(this::onSignInFailure);
            } else {
                // Any non-OK result, including the user backing out, is reported as an error with
                // no exception.
                notifyError(null);
            }
        }
    }

    private void handleAccount(GoogleSignInAccount account) {
        UserInfo userInfo = new UserInfo();
        // The Google account id becomes the user id; name and email come from the profile and
        // email scopes requested in the constructor.
        userInfo.setId(account.getId());
        userInfo.setName(account.getDisplayName());
        userInfo.setEmail(account.getEmail());
        userInfo.setSnsCode(getLoginType().getLoginCode());
        notifySuccess(userInfo);
    }

    final void onSignInFailure(Exception e) {
        Timber.tag(TAG).e(e);
        // The original exception is only logged; the caller always receives the same Play services
        // error message.
        notifyError(new GoogleAuthException(signInClient.getApplicationContext().getString(R.string.play_services_error)));
    }

    @Override
    public void logout() {
        if (signInClient == null) {
            return;
        }

        // Sign-out finishes asynchronously; success reports a null UserInfo, and failure passes
        // the task's exception on.
        signInClient.signOut().addOnSuccessListener((OnSuccessListener<Void>) result -> {
            Timber.tag(TAG).i("google logout complete");
            notifySuccess(null);
        }).addOnFailureListener((OnFailureListener) e -> {
            Timber.tag(TAG).i("google logout failed : %s", e.getMessage());
            notifyError(e);
        });
    }

    @Override
    public void disconnect() {
        if (signInClient == null) {
            return;
        }

        // revokeAccess removes the app's grant for the account, whereas signOut only ends the
        // local sign-in; results are reported the same way as in logout().
        signInClient.revokeAccess().addOnSuccessListener((OnSuccessListener<Void>) result -> {
            Timber.tag(TAG).i("google disconnect complete");
            notifySuccess(null);
        }).addOnFailureListener((OnFailureListener) e -> {
            Timber.tag(TAG).i("google disconnect failed : %s", e.getMessage());
            notifyError(e);
        });
    }

    /**
     * Target of the method reference used as the account task's success listener.
     */
    final void onSignInSuccess(GoogleSignInAccount acct) {
        handleAccount(acct);
    }
}
