/*
 * Persists a theme color as a six-digit hex string in shared preferences and applies it as a
 * style. setNewThemeColor quantizes and saves the color and can recreate the activity. The
 * constructor reads the saved value back, applies AppTheme first for light colors, then applies
 * the style named from the hex.
 */
package com.beltanor.cooper.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import com.beltanor.cooper.R;

public class ThemeColors {

    private static final String NAME = "ThemeColors";
    private static final String KEY = "color";

    private int color;

    public ThemeColors(Context c) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(NAME, 0);
        // The value is stored without a leading '#'; this default applies until setNewThemeColor
        // saves one.
        String colorString = sharedPreferences.getString(KEY, "2BAA92");

        color = Color.parseColor("#" + colorString);
        Log.wtf("ThemeColor", " : " + colorString);

        if (isLightActionBar()) {
            c.setTheme(R.style.AppTheme);
        }

        int resId = c.getResources().getIdentifier("T_" + colorString, "style", c.getPackageName());

        c.setTheme(resId);
    }

    public static void setNewThemeColor(Activity a, String color, boolean recreate) {
        // Snap each channel down to a multiple of 15
        int r = Integer.valueOf(color.substring(1,3), 16) / 15;
        r = Math.round(r) * 15;
        int g = Integer.valueOf(color.substring(3,5), 16) / 15;
        g = Math.round(g) * 15;
        int b = Integer.valueOf(color.substring(5,7), 16) / 15;
        b = Math.round(b) * 15;
        color = Integer.toHexString(Color.rgb(r, g, b)).substring(2);

        SharedPreferences sharedPreferences = a.getSharedPreferences(NAME, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(KEY, color);
        editor.apply();
        Log.wtf("setNewThemeColor", " : " + color);
        if (recreate) {
            a.recreate();
        }
    }

    private boolean isLightActionBar() {
        // A channel average above 210 counts as light: white at 255 qualifies, while the default
        // 2BAA92 averages 119 and does not.
        return (Color.red(color) + Color.green(color) + Color.blue(color)) / 3 > 210;
    }
}
