/*
 * Keeps one lazily created, shared list of ThemeTarget objects. Callers register targets with
 * addtoTheme, and changeTheme then calls setTheme on each registered target in the order they were
 * added.
 */
package jalrebex.computerlaunchers.appdata.controllers;

import java.util.ArrayList;

import jalrebex.computerlaunchers.appdata.themes.ThemeTarget;

public class ThemeController {

    private static ThemeController themeController;

    public static String MY_THEME = "default";

    /**
     * Targets are never removed, so each registered target stays reachable for as long as the
     * controller is.
     */
    ArrayList<ThemeTarget> mThemeTargetArrayList = new ArrayList<>();

    public static ThemeController getInstance() {
        if (themeController == null) {
            themeController = new ThemeController();
        }
        return themeController;
    }

    public ThemeController() {
    }

    public void addtoTheme(ThemeTarget themeTarget) {
        mThemeTargetArrayList.add(themeTarget);
    }

    public void changeTheme() {
        for (ThemeTarget themeTarget : mThemeTargetArrayList) {
            themeTarget.setTheme("");
        }
    }
}
