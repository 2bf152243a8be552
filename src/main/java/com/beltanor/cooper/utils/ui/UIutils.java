/*
 * Static helpers for device and UI feedback: vibration, soft keyboard control, view animations,
 * clearing notifications, styled toasts and opening web links. They share no state, and each looks
 * up system services from the Context, Activity or View it is given on every call. The three toast
 * helpers inflate a layout, fill its text view and show it briefly; only neutralToast and
 * successToast check for a null activity.
 */
package com.beltanor.cooper.utils.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.beltanor.cooper.R;

import timber.log.Timber;

public class UIutils {

    /**
     * Produces a single vibration lasting millis milliseconds; the int is widened to the long that
     * the Vibrator call takes.
     */
    public static void vibrate(Context context, int millis){
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for specified milliseconds
        vibrator.vibrate(millis);
    }

    public static void hideSoftKeyboard(Activity activity) {
        // The window token comes from the focused view, so when nothing has focus there is no
        // window to hide the keyboard from and the call is skipped.
        if(activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.
                getSystemService(Activity.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
        // showing hides it instead.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void showSoftKeyboard(Context context,View view) {
        InputMethodManager imm = (InputMethodManager) context.
                getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is requested only if the view accepted focus, because input goes to the
        // focused view.
        if(view.requestFocus()){
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }

    }

    public static void startPulse(View v){
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f));
        // Each pass runs from the current scale to 1.2x in 310 ms; INFINITE combined with REVERSE
        // makes the view grow and shrink endlessly until the animator is cancelled.
        scaleDown.setDuration(310);

        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);

        scaleDown.start();
    }

    public static void makeGoneSlowly(View v){
        // Slides the view down by its own height while fading it out over 300 ms; GONE is set only
        // once the animation ends, so the layout collapses after the motion.
        v.animate()
                .translationY(v.getHeight())
                .alpha(0.0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        v.setVisibility(View.GONE);
                    }
                });
    }

    public static void makeVisibleSlowly(View v){
        // Moves translation back to 0 and alpha to 1 over 300 ms, and sets VISIBLE only once the
        // animation ends.
        v.animate()
                .translationY(0)
                .alpha(1.0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        v.setVisibility(View.VISIBLE);
                    }
                });
    }

    public static void clearAllNotifications(Context context){
        NotificationManager nmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted.
        nmanager.cancelAll();
    }

    public static void showCustomToast(Activity activity, String text) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.qooper_toast,
                activity.findViewById(R.id.qooperToastLinearLayout));

        TextView adviceText = layout.findViewById(R.id.toastTextView);
        adviceText.setText(text);

        Toast toast = new Toast(activity);
        // The toast is centered vertically with no offset and shown for the short duration.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public static void neutralToast(Activity activity, String text) {
        // Without an activity there is no inflater or resources, so a warning is logged and
        // nothing is shown.
        if (activity != null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.neutral_toast,
                    activity.findViewById(R.id.neutral_toast_layout));

            TextView adviceText = layout.findViewById(R.id.neutral_text);
            adviceText.setText(text);

            Toast toast = new Toast(activity);
            // The vertical offset is -0.375 of the screen height in pixels, so a 1920-pixel-tall
            // display gives -720.
            toast.setGravity(Gravity.FILL_HORIZONTAL, 0,
                    (int) (-0.375 * activity.getApplicationContext().getResources().getDisplayMetrics().heightPixels));
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
        else {
            Timber.w("activity is null");
        }
    }

    public static void successToast(Activity activity, String text) {
        // Follows the same steps as neutralToast, differing only in the success layout and its
        // view IDs.
        if (activity != null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.success_toast,
                    activity.findViewById(R.id.success_toast_layout));

            TextView adviceText = layout.findViewById(R.id.success_text);
            adviceText.setText(text);

            Toast toast = new Toast(activity);
            toast.setGravity(Gravity.FILL_HORIZONTAL, 0,
                    (int) (-0.375 * activity.getApplicationContext().getResources().getDisplayMetrics().heightPixels));
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
        else {
            Timber.w("activity is null");
        }
    }

    public static void readFile(Context context, String filePath) {
        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(filePath));
            context.startActivity(browserIntent);
        }
        else {
            Toast.makeText(context, "File URL should start with http or https.", Toast.LENGTH_SHORT).show();
        }
    }
}
