// Stand-in for AHBottomNavigation's AHBottomNavigationItem: a tab's title and icon.
package com.aurelhubert.ahbottomnavigation;

/**
 * Holds no colour, unlike the library's item.
 */
public class AHBottomNavigationItem {
    private final String title;
    private final int drawableRes;

    public AHBottomNavigationItem(String title, int resource) {
        this.title = title;
        this.drawableRes = resource;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
