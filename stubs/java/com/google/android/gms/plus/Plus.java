// Stand-in for Google+ sign-in (com.google.android.gms.plus, not served): a plain sign-in stand-in.
// The API's client never connects: it reports that the service is missing, so a GoogleApiClient
// built with it fails politely; the account and people calls find no one.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.plus.model.people.Person;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

/**
 * Unlike the real Plus API, which binds to Google Play services and can sign a user in, this API's
 * client fails on every connect with SERVICE_MISSING. The account and people calls give null
 * whatever the client's state, where the real ones give the signed-in account and profile.
 */
public final class Plus {
    private Plus() {
    }

    public static final class PlusOptions implements Api.ApiOptions.Optional {
        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }

    public interface Account {
        void clearDefaultAccount(GoogleApiClient client);

        String getAccountName(GoogleApiClient client);
    }

    public interface People {
        Person getCurrentPerson(GoogleApiClient client);
    }

    private static final Api.ClientKey<MissingClient> KEY = new Api.ClientKey<>();

    public static final Api<PlusOptions> API = new Api<>("Plus.API", new Api.AbstractClientBuilder<MissingClient, PlusOptions>() {
        @Override
        public MissingClient buildClient(Context context, Looper looper, ClientSettings settings, PlusOptions options,
                                         GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
            return new MissingClient();
        }
    }, KEY);

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final Account AccountApi = new Account() {
        @Override
        public void clearDefaultAccount(GoogleApiClient client) {
        }

        @Override
        public String getAccountName(GoogleApiClient client) {
            // No account name ever comes back, even after sign-in would have happened.
            return null;
        }
    };

    public static final People PeopleApi = new People() {
        @Override
        public Person getCurrentPerson(GoogleApiClient client) {
            // No profile is ever returned.
            return null;
        }
    };

    static final class MissingClient implements Api.Client {
        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            // The failure is reported at once, in this call, so a GoogleApiClient built with
            // Plus.API ends in its connection-failed path.
            callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) {
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }

        @Override
        public String getEndpointPackageName() {
            return "com.google.android.gms";
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }
    }
}
