package com.beltanor.cooper.utils.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.Organization;
import com.orhanobut.hawk.Hawk;

public class ColorUtils {

    /**
     * The organization's colour, from the signed-in user's organization or else the one saved under
     * "organization"; the app's primary colour when neither has one.
     */
    public static int getOrganizationColorInt(Context context) {
        Organization organization = InstanceSingleton.getInstance().getOrganization();
        // The cached organization wins; the copy saved under "organization" is read only when it
        // is missing or has no colour.
        if ((organization == null || organization.getColor() == null) && Hawk.contains("organization")) {
            organization = Hawk.get("organization");
        }
        if (organization != null && organization.getColor() != null) {
            // parseColor accepts "#RRGGBB", "#AARRGGBB" and some colour names, and throws
            // IllegalArgumentException for anything else.
            return Color.parseColor(organization.getColor());
        }
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }

    /**
     * The same hue at 80% of the brightness, as for a status bar under an app bar of that colour.
     */
    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the value is scaled: 0.5 becomes 0.4. Hue, saturation and alpha are kept.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /**
     * Tints the text cursor; Android before 10 has no API for it and keeps the theme's cursor.
     */
    public static void setEditTextCursorColor(EditText editText, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable cursor = editText.getTextCursorDrawable();
            if (cursor != null) {
                // mutate keeps the tint from reaching the drawable state shared with other text
                // fields.
                cursor = cursor.mutate();
                cursor.setTint(color);
                editText.setTextCursorDrawable(cursor);
            }
        }
    }
}
