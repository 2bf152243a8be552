/*
 * Adds an optional token header to outgoing requests and reacts on the main thread to each
 * response status. Subclasses supply the connectivity check and the action taken when it fails;
 * the request proceeds after that hook returns. The response goes back to the chain at once, while
 * logging, analytics events, toasts and, for 401, a full sign-out run later through a Handler on
 * the main looper.
 */
package com.beltanor.cooper.utils.network;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.local.SharedPreferencesHelper;
import com.beltanor.cooper.data.model.TokenSingleton;
import com.beltanor.cooper.ui.activities.JoinSignInActivity;
import com.google.firebase.auth.FirebaseAuth;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * Interceptor for adding headers and broadcasting UI based on error code
 */

public abstract class QInterceptor implements Interceptor {

  private Context mContext;
  private Handler requestHandler;
  private boolean addHeader;

  public QInterceptor(Context context, boolean addHeader) {
    // Keeps the application context so the interceptor does not hold on to an activity.
    this.mContext = context.getApplicationContext();
    this.addHeader = addHeader;
    // Bound to the main looper so posted work can show toasts and start activities; handleMessage
    // adds nothing, and only post is used.
    requestHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message inputMessage) {
        super.handleMessage(inputMessage);
      }
    };
  }

  @Override
  public Response intercept(Chain chain) throws IOException {

    if (!isInternetAvailable()) {
      onInternetUnavailable();
    }

    // When addHeader is set, rebuilds the request with an Authorization header of the form "Token
    // token=" plus the access token; otherwise it is sent unchanged.
    Request request = addHeader
        ? chain.request().newBuilder()
        .addHeader("Authorization",
            "Token token=" + TokenSingleton.getInstance(mContext).getAccessToken())
        .build()
        : chain.request();

    Response response = chain.proceed(request);
    // Runs after intercept has already returned the response, and reads only its status code and
    // message, not the body.
    requestHandler.post(() -> {
      Timber.d(response.message());
      Timber.d(String.valueOf(response.code()));
      switch (response.code()) {
        case 400:
          QooperApp.mFirebaseAnalytics.logEvent(
              "error_bad_request", getReport(response));
          Toast.makeText(mContext, "Oops, something went wrong", Toast.LENGTH_SHORT).show();
          break;
        // Clears the token, cached instances and preferences and signs out of Firebase, then opens
        // sign-in. FLAG_ACTIVITY_NEW_TASK is required because the context is not an activity.
        case 401:
          QooperApp.mFirebaseAnalytics.logEvent("error_authentication",
              getReport(response));
          TokenSingleton.getInstance(mContext).setAccessToken(null);
          InstanceSingleton.getInstance().clearInstanceSingleton();
          SharedPreferencesHelper.getInstance(mContext).clearSharedPreferences();
          FirebaseAuth.getInstance().signOut();
          Toast.makeText(mContext, "Authentication Failed", Toast.LENGTH_SHORT).show();
          mContext.startActivity(new Intent(mContext, JoinSignInActivity.class)
              .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
          break;
        case 403:
          QooperApp.mFirebaseAnalytics.logEvent("error_forbidden",
              getReport(response));
          Toast.makeText(mContext, "Oops, something went wrong", Toast.LENGTH_SHORT).show();
          break;
        case 404:
          QooperApp.mFirebaseAnalytics.logEvent(
              "error_not_found", getReport(response));
          break;
        case 408:
          QooperApp.mFirebaseAnalytics.logEvent(
              "error_request_timeout", getReport(response));
          Toast.makeText(mContext, "Poor Internet Connection", Toast.LENGTH_SHORT).show();
          break;
        case 500:
          QooperApp.mFirebaseAnalytics.logEvent(
              "error_internal_server",
              getReport(response));
          break;
        // Handled like 408, with its own analytics event and the same toast.
        case 1007:
          QooperApp.mFirebaseAnalytics.logEvent(
              "error_poor_internet", getReport(response));
          Toast.makeText(mContext, "Poor Internet Connection", Toast.LENGTH_SHORT).show();
          break;
        default:
          break;
      }
    });
    return response;
  }

  /**
   * The analytics payload carries only the response's status message.
   */
  private Bundle getReport(Response response) {
    Bundle report = new Bundle();
    report.putString("message", response.message());
    return report;
  }

  public abstract boolean isInternetAvailable();

  public abstract void onInternetUnavailable();

}
