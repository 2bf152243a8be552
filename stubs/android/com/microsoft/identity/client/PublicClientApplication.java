// Stand-in for MSAL's PublicClientApplication (the Microsoft sign-in): the interactive sign-in is
// SignInActivity, where the user names their Microsoft account; that account is kept in the
// app's shared preferences, and each token handed out is a new random string good for an hour.
// No Microsoft server is asked, and the configuration resource is not read.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.identity.client.exception.MsalUiRequiredException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PublicClientApplication {
    private static final long TOKEN_LIFETIME_MS = 60 * 60 * 1000L;
    private static final String USERNAME = "username";

    /** The interactive sign-in under way; SignInActivity answers it. */
    private static PublicClientApplication signingIn;
    private static AuthenticationCallback signInCallback;

    private final SharedPreferences accounts;
    private final Handler main = new Handler(Looper.getMainLooper());

    public PublicClientApplication(Context context, int configResId) {
        accounts = context.getSharedPreferences("msal_accounts", Context.MODE_PRIVATE);
    }

    /**
     * Scopes are ignored, unlike MSAL. A second call before SignInActivity answers drops the first
     * callback unanswered.
     */
    public void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback) {
        signingIn = this;
        signInCallback = callback;
        activity.startActivity(new Intent(activity, SignInActivity.class));
    }

    /** What the user did in SignInActivity: signed in as this account, or cancelled (null). */
    static void signInFinished(String username) {
        AuthenticationCallback callback = signInCallback;
        PublicClientApplication app = signingIn;
        signInCallback = null;
        signingIn = null;
        if (callback == null) return;
        if (username == null) {
            callback.onCancel();
        } else {
            app.accounts.edit().putString(USERNAME, username).apply();
            callback.onSuccess(newToken(username));
        }
    }

    /**
     * This gives a new random token each time, where MSAL reuses a cached one while it is valid.
     */
    public void acquireTokenSilentAsync(String[] scopes, IAccount account, AuthenticationCallback callback) {
        String kept = accounts.getString(USERNAME, null);
        main.post(() -> {
            if (kept != null && kept.equals(account.getUsername())) {
                callback.onSuccess(newToken(kept));
            } else {
                callback.onError(new MsalUiRequiredException(account.getUsername() + " is not signed in"));
            }
        });
    }

    public void getAccounts(AccountsLoadedCallback callback) {
        List<IAccount> list = new ArrayList<>();
        String kept = accounts.getString(USERNAME, null);
        if (kept != null) list.add(() -> kept);
        main.post(() -> callback.onAccountsLoaded(list));
    }

    public void removeAccount(IAccount account, AccountsRemovedCallback callback) {
        boolean removed = account.getUsername().equals(accounts.getString(USERNAME, null));
        if (removed) accounts.edit().remove(USERNAME).apply();
        main.post(() -> callback.onAccountsRemoved(removed));
    }

    private static IAuthenticationResult newToken(String username) {
        String token = UUID.randomUUID().toString();
        Date expires = new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        return new IAuthenticationResult() {
            @Override
            public String getAccessToken() {
                return token;
            }

            @Override
            public Date getExpiresOn() {
                return expires;
            }

            @Override
            public IAccount getAccount() {
                return () -> username;
            }
        };
    }

    public interface AccountsLoadedCallback {
        void onAccountsLoaded(List<IAccount> accounts);
    }

    public interface AccountsRemovedCallback {
        void onAccountsRemoved(Boolean isSuccess);
    }
}
