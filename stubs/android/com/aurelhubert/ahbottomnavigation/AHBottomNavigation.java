// Stand-in for AHBottomNavigation (com.aurelhubert.ahbottomnavigation), whose served 2.2.0 needs
// the old support library: a bottom bar that shows its items as tabs (icon, title, badge),
// tints the current tab with the accent colour and the others with the inactive colour, and
// calls the tab-selected listener when a tab is tapped or set from code.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.notification.AHNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, whose TitleState also has SHOW_WHEN_ACTIVE and ALWAYS_HIDE, this stub
 * defines only ALWAYS_SHOW. With any other state, including the default null, only the current tab
 * shows its title.
 */
public class AHBottomNavigation extends LinearLayout {
    /** ALWAYS_SHOW shows every title; without it only the current tab shows its title. */
    public enum TitleState { ALWAYS_SHOW }

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final List<String> badges = new ArrayList<>();
    private int currentItem = 0;
    private int accentColor = Color.parseColor("#3F51B5");
    private int inactiveColor = Color.GRAY;
    private TitleState titleState;
    private OnTabSelectedListener listener;

    public AHBottomNavigation(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(AHBottomNavigationItem item) {
        items.add(item);
        badges.add("");
        refresh();
    }

    public void setAccentColor(int color) {
        accentColor = color;
        refresh();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        refresh();
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
        refresh();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects the tab as a tap would, calling the listener. */
    public void setCurrentItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        boolean wasSelected = position == currentItem;
        if (listener == null || listener.onTabSelected(position, wasSelected)) {
            currentItem = position;
            refresh();
        }
    }

    public void setNotification(String title, int itemPosition) {
        // An out-of-range position is silently ignored here, where the library throws
        // IndexOutOfBoundsException.
        if (itemPosition >= 0 && itemPosition < badges.size()) {
            badges.set(itemPosition, title == null ? "" : title);
            refresh();
        }
    }

    public void setNotification(AHNotification notification, int itemPosition) {
        setNotification(notification == null ? null : notification.getText(), itemPosition);
    }

    /** Rebuilds the tabs from the items, colours, title state and badges. */
    private void refresh() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            boolean selected = i == currentItem;
            int color = selected ? accentColor : inactiveColor;

            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> setCurrentItem(position));

            ImageView icon = new ImageView(getContext());
            Drawable drawable = getContext().getDrawable(items.get(i).getDrawableRes());
            if (drawable != null) {
                drawable = drawable.mutate();
                drawable.setTint(color);
                icon.setImageDrawable(drawable);
            }
            tab.addView(icon, new LayoutParams((int) (24 * density), (int) (24 * density)));

            TextView title = new TextView(getContext());
            title.setText(items.get(i).getTitle());
            title.setTextColor(color);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setVisibility(selected || titleState == TitleState.ALWAYS_SHOW ? View.VISIBLE : View.GONE);
            tab.addView(title);

            FrameLayout cell = new FrameLayout(getContext());
            cell.addView(tab, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            String badgeText = badges.get(i);
            if (!badgeText.isEmpty()) {
                TextView badge = new TextView(getContext());
                badge.setText(badgeText);
                badge.setTextColor(Color.WHITE);
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                badge.setGravity(Gravity.CENTER);
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.RED);
                background.setCornerRadius(8 * density);
                badge.setBackground(background);
                badge.setPadding((int) (5 * density), 0, (int) (5 * density), 0);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, (int) (16 * density), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                lp.leftMargin = (int) (14 * density);
                lp.topMargin = (int) (4 * density);
                cell.addView(badge, lp);
            }
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }
}
