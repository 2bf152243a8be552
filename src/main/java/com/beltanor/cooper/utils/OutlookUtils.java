/*
 * Keeps the user's Outlook calendar in step with meetings by asking the backend to create, update
 * or delete calendar events, after first making sure the MSAL access token is fresh.
 * executeOutlookSyncCalendar wraps the chosen request in a Runnable, and refreshAccessToken either
 * runs it at once or first acquires a token silently for the first account. The silent callback
 * stores the expiry and account name in Hawk and posts the token to the backend; every path shown
 * then ends by running the waiting action. When no action waits, a successful token post syncs all
 * confirmed upcoming meetings instead. The meetings cached in InstanceSingleton are read and
 * updated, and every request replaces the shared mCompositeDisposable field.
 */
package com.beltanor.cooper.utils;

import android.util.Log;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.Meeting;
import com.beltanor.cooper.data.model.enums.MeetingStatus;
import com.beltanor.cooper.utils.network.QResponse;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalServiceException;
import com.microsoft.identity.client.exception.MsalUiRequiredException;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class OutlookUtils {
    /**
     * Replaced with a new container by every request method, so it holds only the most recent
     * subscription; earlier requests keep running but are no longer held here.
     */
    private static CompositeDisposable mCompositeDisposable;
    /**
     * Microsoft Graph permission passed to acquireTokenSilentAsync, covering reading and writing
     * the user's calendars.
     */
    public static final String[] SCOPES = {
            "https://graph.microsoft.com/Calendars.ReadWrite"
    };

    /**
     * When the token has expired, the action below runs only after the refreshed token has been
     * sent to the backend.
     */
    public static void executeOutlookSyncCalendar(Meeting meeting, String actionKey) {
        // Built before the token check so it can be deferred into the asynchronous callback chain.
        // An actionKey other than the three cases yields a Runnable that does nothing, though the
        // token refresh still happens.
        Runnable action = () -> {
            switch (actionKey){
                case "create":
                    createOutlookEvent(meeting);
                    break;
                case "delete":
                    deleteOutlookEvent(meeting);
                    break;
                case "update":
                    updateOutlookEvent(meeting);
                    break;
            }
        };
        // The action runs either at once, when the stored token has not expired, or after the
        // refresh attempt finishes, whether it succeeded or not.
        refreshAccessToken(action);
    }

    public static void createOutlookEvent(Meeting meeting){
        // Only meetings without a calendar event get one. The guard depends on the event being set
        // in the success handler below, so a second call made before the first response arrives
        // sends another request.
        if (meeting.getCalendarEvent() == null) {
            mCompositeDisposable = new CompositeDisposable();
            // The request runs on an IO thread and the result is handled on the main thread, so
            // the meeting and the cached list are changed there.
            mCompositeDisposable.add(QooperApp.apiEndpoints.createMeetingEvent(meeting.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            qResponse -> {
                                Log.d("createOutlook success", meeting.getTitle());
                                // The event is set both on the passed meeting and on each cached
                                // entry with the same id, because the passed object may be a
                                // separate instance. For example, a meeting with id 7 fetched in
                                // syncAllMeetings and an entry with id 7 in the cached list both
                                // receive the event.
                                meeting.setCalendarEvent(qResponse.getData());
                                for (int i = 0; i < InstanceSingleton.getInstance().getUpcomingMeetingsList().size(); i++) {
                                    if (InstanceSingleton.getInstance().getUpcomingMeetingsList().get(i).getId().equals(meeting.getId())) {
                                        InstanceSingleton.getInstance().getUpcomingMeetingsList().get(i).setCalendarEvent(qResponse.getData());
                                    }
                                }
                            },
                            throwable -> Log.d("createOutlook error", throwable.getMessage() + " " + meeting.getTitle())
                    )
            );
        }
    }

    /**
     * Sends the create request by id only; the response is ignored, so neither a Meeting object
     * nor the cached list receives the returned event.
     */
    public static void createOutlookEventWithId(int meetingId){
        mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(QooperApp.apiEndpoints.createMeetingEvent(meetingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        qResponse -> {},
                        throwable -> Log.d("createOutlook error", throwable.getMessage())
                )
        );
    }

    /**
     * Deletes the event of every cached meeting whose id matches; with no match nothing is sent.
     * The int operand makes == a numeric comparison. No token refresh happens on this path.
     */
    public static void deleteOutlookEventWithId(int actionId){
        for (int i = 0; i < InstanceSingleton.getInstance().getUpcomingMeetingsList().size(); i++) {
            if (InstanceSingleton.getInstance().getUpcomingMeetingsList().get(i).getId() == actionId) {
                deleteOutlookEvent(InstanceSingleton.getInstance().getUpcomingMeetingsList().get(i));
            }
        }
    }

    /**
     * Skips meetings without a calendar event, since there is no event id to delete. On success
     * the meeting still keeps its calendar event object.
     */
    private static void deleteOutlookEvent(Meeting meeting){
        if (meeting.getCalendarEvent() != null) {
            mCompositeDisposable = new CompositeDisposable();
            mCompositeDisposable.add(QooperApp.apiEndpoints.deleteOutlookMeetingEvent(meeting.getCalendarEvent().getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            responseBody -> {
                                Timber.w("deleteOutlookEvent success");
                            },
                            throwable -> Timber.e("deleteOutlookEvent error: " + throwable.getMessage() + " " + meeting.getTitle())
                    )
            );
        }
    }

    public static void updateOutlookEvent(Meeting meeting){
        if (meeting.getCalendarEvent() != null) {
            mCompositeDisposable = new CompositeDisposable();
            // Sends both the meeting id and its calendar event id; a meeting with no event in
            // Outlook was skipped by the guard above.
            mCompositeDisposable.add(QooperApp.apiEndpoints.updateOutlookMeetingEvent(meeting.getId(), meeting.getCalendarEvent().getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            responseBody -> {
                                Timber.w("updateOutlookEvent success");
                            },
                            throwable -> Timber.e("updateOutlookEvent error: " + throwable.getMessage())
                    )
            );
        }
    }

    private static void refreshAccessToken(Runnable onReady){
        // The expiry is written by the silent callback's onSuccess; when nothing is stored, the
        // current time is the default.
        Date tokenExpiration = Hawk.get("outlook_token_expiration", new Date());

        // Only an expiry strictly earlier than now triggers a refresh; otherwise the action runs
        // with the token the backend already holds.
        if (tokenExpiration.before(new Date())) {
            QooperApp.outlookApp.getAccounts(accounts -> {
                if (!accounts.isEmpty()) {
                    // Only the first account is used. The callback carries onReady, so the action
                    // waits until the new token has been posted.
                    QooperApp.outlookApp.acquireTokenSilentAsync(SCOPES, accounts.get(0), getAuthSilentCallback(onReady));
                } else {
                    // With no signed-in account, no token can be acquired, so the action runs
                    // straight away.
                    runIfSet(onReady);
                }
            });
        } else {
            runIfSet(onReady);
        }
    }

    /**
     * Lets the same code paths serve both a waiting action and the null action passed by the
     * public updateMeWithOutlookAccessToken overload.
     */
    private static void runIfSet(Runnable action) {
        if (action != null) {
            action.run();
        }
    }

    public static String getAccountMail() {
        // Returns an empty string when no account name has been stored; the name is saved on each
        // successful silent token acquisition.
        return Hawk.contains("outlook_account_name") ? (String) Hawk.get("outlook_account_name") : "";
    }

    //Callback used for silent acquireToken calls.
    private static AuthenticationCallback getAuthSilentCallback(Runnable onReady) {
        // Every outcome ends by running onReady, so a waiting calendar request is never dropped
        // because authentication failed or was cancelled.
        return new AuthenticationCallback() {

            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                Log.d("getAuthSilentCallback", "Successfully authenticated");
                Hawk.put("selected_calendar_type", "outlook");
                // Read back by refreshAccessToken to decide when the next refresh is needed.
                Hawk.put("outlook_token_expiration", authenticationResult.getExpiresOn());
                // Read back by getAccountMail.
                Hawk.put("outlook_account_name", authenticationResult.getAccount().getUsername());

                // The new token is sent to the backend, and on success every confirmed meeting is
                // synced, unless an action waits for the token.
                updateMeWithOutlookAccessToken(authenticationResult.getAccessToken(), onReady);
            }

            @Override
            public void onError(MsalException exception) {
                Log.d("Authentication failed", ":" + exception.toString());
                if (exception instanceof MsalClientException) {
                    /* Exception inside MSAL, more info inside MsalError.java */
                } else if (exception instanceof MsalServiceException) {
                    /* Exception when communicating with the STS, likely config issue */
                } else if (exception instanceof MsalUiRequiredException) {
                    /* Tokens expired or no session, retry with interactive */
                }
                // Runs the action whatever the error type, so the calendar request still goes out
                // using the token the backend already has.
                runIfSet(onReady);
            }

            @Override
            public void onCancel() {
                Log.d("Authentication cancel", "User cancelled login.");
                // A cancelled login is treated like a failure: the waiting action still runs.
                runIfSet(onReady);
            }
        };
    }

    /**
     * For callers holding a fresh token and no waiting action; on a successful post this syncs
     * every confirmed meeting.
     */
    public static void updateMeWithOutlookAccessToken(String accessToken) {
        updateMeWithOutlookAccessToken(accessToken, null);
    }

    private static void updateMeWithOutlookAccessToken(String accessToken, Runnable onReady) {
        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread.
        QooperApp.apiEndpoints.saveOutlookAccessToken(accessToken).enqueue(new Callback<QResponse<InstanceSingleton>>() {
            @Override
            public void onResponse(Call<QResponse<InstanceSingleton>> call, Response<QResponse<InstanceSingleton>> response) {
                if (response.isSuccessful()) {
                    Timber.i("updateMeWithOutlookAccessToken success");
                    // Runs only on an HTTP success; a non-2xx response is neither logged nor
                    // retried. A waiting action is sent on its own; syncing every meeting too
                    // would create its calendar event a second time.
                    if (onReady == null) {
                        syncAllMeetings();
                    }
                }
                // Runs even when the response is not successful, so the action is not held back by
                // a rejected token post.
                runIfSet(onReady);
            }

            @Override
            public void onFailure(Call<QResponse<InstanceSingleton>> call, Throwable t) {
                Timber.e("updateMeWithOutlookAccessToken error :" + t.getMessage());
                // A network failure also releases the waiting action.
                runIfSet(onReady);
            }
        });
    }

    /**
     * Uses the cached upcoming meetings when there are any, and otherwise fetches them from the
     * backend. Only CONFIRMED meetings are sent, and createOutlookEvent skips those that already
     * have an event, so repeated syncs do not re-create events that were already set on those
     * objects.
     */
    public static void syncAllMeetings() {
        Log.d("syncAllMeetings", ": " + InstanceSingleton.getInstance().getUpcomingMeetingsList().size());

        if (InstanceSingleton.getInstance().getUpcomingMeetingsList().size() > 0) {
            for (int i = 0; i < InstanceSingleton.getInstance().getUpcomingMeetingsList().size(); i++) {
                if (InstanceSingleton.getInstance().getUpcomingMeetingsList().get(i).getStatus().equals(MeetingStatus.CONFIRMED.getMeetingStatus())) {
                    createOutlookEvent(InstanceSingleton.getInstance().getUpcomingMeetingsList().get(i));
                }
            }
        } else {
            mCompositeDisposable = new CompositeDisposable();
            mCompositeDisposable.add(QooperApp.apiEndpoints.getUpcomingMeetings()
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.single())
                            .subscribe(
                                response -> {
                                    // An empty response does nothing. The fetched meetings are not
                                    // stored in the cache, which was empty on this branch, so a
                                    // returned event normally lands only on these fetched objects.
                                    if (response.getData().size() > 0) {
                                        Timber.d("syncAllMeetings api call success");

                                        if (response.getData().size() > 0) {
                                            for (int i = 0; i < response.getData().size(); i++) {
                                                if (response.getData().get(i).getStatus().equals(MeetingStatus.CONFIRMED.getMeetingStatus())) {
                                                    createOutlookEvent(response.getData().get(i));
                                                }
                                            }
                                        }
                                    }
                                }, throwable -> Timber.e("syncAllMeetings getUpcomingMeetings error")
                            )
            );
        }
    }

    public static void outlookSignOut(){
        // Signs out by asking MSAL to remove every loaded account. The token expiry and account
        // name in Hawk are not cleared here; once removal succeeds, refreshAccessToken finds no
        // account and runs actions directly.
        QooperApp.outlookApp.getAccounts(new PublicClientApplication.AccountsLoadedCallback() {
            @Override
            public void onAccountsLoaded(List<IAccount> accounts) {
                if (!accounts.isEmpty()) {
                    for (IAccount account : accounts) {
                        QooperApp.outlookApp.removeAccount(account,
                                new PublicClientApplication.AccountsRemovedCallback() {
                                    @Override
                                    public void onAccountsRemoved(Boolean isSuccess) {
                                        if (isSuccess) {
                                        }
                                    }
                                }
                        );
                    }
                }
            }
        });
    }

}
