/*
 * Lists the app's selectable themes, each tied to a style resource and a primary color, and
 * resolves the theme name stored through PreferenceUtil into one of them. Stored names are matched
 * against each constant's display name through the String overload of equals. When a name matches
 * nothing, the resolvers fall back to DEFAULT, and most of them also write "Default" back to
 * preferences. When System is stored, applyTheme swaps in the last chosen dark or light theme
 * according to the device's night mode. Static helpers also build the option lists for settings
 * and dialogs, and set padding and margins around the system bars.
 */
package com.calnevio.org.nasai.data;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.calnevio.org.nasai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each constant overrides getThemeColor and getTheme. The string passed to the constructor is the
 * name that gets saved and shown, so changing it stops names already saved from matching.
 */
public enum Theme {
    DEFAULT("Default") {
        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimary);
        }

        @Override
        public int getTheme() {
            return R.style.AppTheme;
        }

    }, SYSTEM("System") {
        // System has the same color and style as Default. getSelectedTheme swaps System for
        // another theme before applyTheme uses a style, but getSelectedThemeColor does not, so
        // System always reports colorPrimary.
        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimary);
        }

        @Override
        public int getTheme() {
            return R.style.AppTheme;
        }
    }, DARK("Dark") {
        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimaryDarkTheme);
        }

        @Override
        public int getTheme() {
            return R.style.Dark;
        }

    }, DUSK("Dusk") {
        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimaryDusk);
        }

        @Override
        public int getTheme() {
            return R.style.Dusk;
        }

    }, NIGHT("Night") {
        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimaryNight);
        }

        @Override
        public int getTheme() {
            return R.style.Night;
        }

    }, Sepia("Sepia") {
        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimarySepia);
        }

        @Override
        public int getTheme() {
            return R.style.Sepia;
        }

    }, GREEN("Green") {
        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimaryGreen);
        }

        @Override
        public int getTheme() {
            return R.style.Green;
        }

    }, BLUE("Blue") {
        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimaryBlue);
        }

        @Override
        public int getTheme() {
            return R.style.Blue;
        }
    }, PINK("Pink") {
        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimaryPink);
        }

        @Override
        public int getTheme() {
            return R.style.Pink;
        }
    }, RED("Red") {
        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimaryRed);
        }

        @Override
        public int getTheme() {
            return R.style.Red;
        }

    }, MAROON("Maroon") {
        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimaryMaroon);
        }

        @Override
        public int getTheme() {
            return R.style.Maroon;
        }

    };

    /**
     * Display name, which is also the value saved in preferences and compared by equals(String).
     */
    private final String name;

    Theme(String name) {
        this.name = name;
    }

    /**
     * Returns the display name, not the constant name, so both Sepia and DARK print as "Sepia" and
     * "Dark", and setTheme(DEFAULT.toString()) saves "Default".
     */
    @Override
    public String toString() {
        return this.name;
    }

    /**
     * This is an overload, not Object.equals. It needs an exact, case-sensitive match with the
     * display name, and a null argument gives false.
     */
    public boolean equals(String otherName) {
        return name.equals(otherName);
    }

    public abstract int getThemeColor(Context context);

    /**
     * Uses the stored name directly, with no System lookup. An unknown name returns Default's
     * color and leaves preferences unchanged.
     */
    public static int getSelectedThemeColor(Context context) {
        String savedTheme = PreferenceUtil.getTheme(context);
        for (Theme currentTheme : Theme.values()) {
            if (currentTheme.equals(savedTheme)) {
                return currentTheme.getThemeColor(context);
            }
        }
        return DEFAULT.getThemeColor(context);
    }


    public abstract int getTheme();

    /**
     * If System is stored, the name is replaced by the last selected dark or light theme, chosen
     * by isSystemDarkMode. The result is then matched against every constant in declaration order.
     */
    private static Theme getSelectedTheme(Context context) {
        String savedTheme = PreferenceUtil.getTheme(context);
        if (isSystemTheme(context)) {
            savedTheme = isSystemDarkMode(context)
                    ? PreferenceUtil.getLastSelectedDarkTheme(context)
                    : PreferenceUtil.getLastSelectedLightTheme(context);
        }

        for (Theme currentTheme : Theme.values()) {
            if (currentTheme.equals(savedTheme)) {
                return currentTheme;
            }
        }
        // This also runs when System's remembered dark or light name matches nothing, so the
        // stored System choice is overwritten with Default.
        PreferenceUtil.setTheme(context, DEFAULT.toString());
        return DEFAULT;
    }

    /**
     * Same matching and fallback as above, but for a name given by the caller, with no System
     * resolution.
     */
    private static Theme getSelectedTheme(Context context, String themeName) {
        for (Theme currentTheme : Theme.values()) {
            if (currentTheme.equals(themeName)) {
                return currentTheme;
            }
        }
        PreferenceUtil.setTheme(context, DEFAULT.toString());
        return DEFAULT;
    }

    /**
     * Under System the answer follows the device night mode; otherwise only Dark, Night and Dusk
     * count as dark.
     */
    public static boolean isDarkTheme(Context context) {
        String savedTheme = PreferenceUtil.getTheme(context);
        if (SYSTEM.equals(savedTheme)) {
            return isSystemDarkMode(context);
        } else {
            return DARK.equals(savedTheme) || NIGHT.equals(savedTheme) || DUSK.equals(savedTheme);
        }
    }

    public static boolean isSystemTheme(Context context) {
        String savedTheme = PreferenceUtil.getTheme(context);
        return SYSTEM.equals(savedTheme);
    }

    /**
     * True only when Dusk itself is stored; a Dusk reached through System does not count.
     */
    public static boolean isDarkBlueTheme(Context context) {
        String savedTheme = PreferenceUtil.getTheme(context);
        return DUSK.equals(savedTheme);
    }

    public static boolean isSepiaTheme(Context context) {
        String savedTheme = PreferenceUtil.getTheme(context);
        return Sepia.equals(savedTheme);
    }

    /**
     * Names come in enum declaration order, and System is left out below API 29. For example, on
     * API 28 the list starts Default, Dark, Dusk.
     */
    public static List<String> getOptions() {
        List<String> options = new ArrayList<>();
        boolean isAboveAndroid10 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        for (Theme theme: Theme.values()){
            if (theme == Theme.SYSTEM && !isAboveAndroid10)
                continue;
            options.add(theme.toString());
        }
        return options;
    }

    /**
     * Array form of getOptions with the same filtering and order.
     */
    public static String[] getOptionsAsArray() {
        List<String> options = getOptions();
        return options.toArray(new String[options.size()]);
    }

    /**
     * Unlike getOptions, this always includes System. The current theme moves to the front with a
     * check mark. For example, if "dark" is saved, the result is "✓  Dark", then Default, System,
     * Dusk and the rest in order.
     */
    public static String[] getDialogOptions(Context context) {
        List<String> options = new ArrayList<>();
        String savedTheme = PreferenceUtil.getTheme(context);
        for (Theme currentTheme : Theme.values()) {
            String themeName = currentTheme.toString();
            // Case-insensitive here, unlike equals(String), so "dark" still marks Dark.
            if (savedTheme.equalsIgnoreCase(themeName)) {
                options.add(0, "✓  " + themeName);
            } else {
                options.add(themeName);
            }
        }
        return options.toArray(new String[options.size()]);
    }

    /**
     * Masks the night bits out of the configuration's uiMode. Only UI_MODE_NIGHT_YES counts as
     * dark.
     */
    public static boolean isSystemDarkMode(Context context) {
        int systemDarkMode = 0;
        try {
            // If reading the configuration throws, the stored theme becomes Default and the method
            // returns false, because systemDarkMode stays 0.
            systemDarkMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        } catch (Exception e) {
            // fall back to the default theme
            PreferenceUtil.setTheme(context, DEFAULT.toString());
        }
        return systemDarkMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Context.setTheme only affects views inflated afterwards, so this has to run before the
     * context inflates its layout.
     */
    public static void applyTheme(Context context) {
        Theme selectedTheme = getSelectedTheme(context);
        context.setTheme(selectedTheme.getTheme());
    }


    /**
     * Below API 29 this always returns false. From API 29 it reads the secure "navigation_mode"
     * setting, using 0 when the setting is missing. Any exception also gives false.
     */
    public static boolean isGestureNavigationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                int navigationMode = Settings.Secure.getInt(context.getContentResolver(),
                        "navigation_mode",
                        0
                );
                // Only the value 2 counts as gesture navigation.
                if (navigationMode == 2) {
                    return true;
                }
            } catch (Exception e) {
                // no gesture nav exists, do nothing and return false
            }
        }
        return false;
    }

    /**
     * The margin is in raw pixels, not dp: 100 with gesture navigation and 150 otherwise. The
     * view's layout params must be MarginLayoutParams, or the cast fails.
     */
    public static void applyLastReadButtonBottomMargin(Context context, RelativeLayout lastRead) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lastRead.getLayoutParams();
        int margin;
        if (isGestureNavigationEnabled(context)) {
            margin = 100;
        } else {
            margin = 150;
        }
        marginLayoutParams.bottomMargin = margin;
        lastRead.setLayoutParams(marginLayoutParams);
    }

    /**
     * No bottom navigation view; the view's bottom padding follows the system bar inset.
     */
    public static void applyInsetPadding(Context context, Window window, View view) {
        applyInsetPadding(context, window, view, null, true);
    }

    /**
     * Turns off navigation bar contrast enforcement on API 29 and later, then fixes the bar icon
     * appearance. It registers an insets listener that recomputes padding on every inset dispatch.
     * Each padding value is set absolutely, so repeated dispatches do not add up.
     */
    public static void applyInsetPadding(Context context, Window window, View view, BottomNavigationView bottomNavigationView, boolean hasBottomPadding) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }

        final View decorView = window.getDecorView();
        // False asks for light status bar icons, suited to a dark status bar. True asks for dark
        // navigation bar icons.
        WindowCompat.getInsetsController(window, decorView).setAppearanceLightStatusBars(false);
        WindowCompat.getInsetsController(window, decorView).setAppearanceLightNavigationBars(true);
        // ViewCompat keeps one listener per view, so calling this again on the same view replaces
        // the earlier listener.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            // The combined bottom inset of system bars and display cutout, or 0 when
            // hasBottomPadding is false. The view's other three padding values are kept.
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), hasBottomPadding ? insets.bottom : 0);
            Insets insetsStatusBar = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
            View appBarLayout = window.findViewById(R.id.app_bar);
            if (appBarLayout != null) {
                // The app bar is looked up in the whole window, not only under view. It gets the
                // status bar height on top and the side insets left and right.
                appBarLayout.setPadding(insets.left, insetsStatusBar.top, insets.right, 0);
            }
            boolean isBelowAndroid11 = Build.VERSION.SDK_INT < Build.VERSION_CODES.R;
            // Only below API 30 does the bottom navigation view receive the bottom inset as
            // padding.
            if (bottomNavigationView != null && isBelowAndroid11) {
                bottomNavigationView.setPadding(
                        bottomNavigationView.getPaddingLeft(),
                        bottomNavigationView.getPaddingTop(),
                        bottomNavigationView.getPaddingRight(),
                        insets.bottom);
            }
            // CONSUMED stops the window insets from being passed down to descendant views.
            return WindowInsetsCompat.CONSUMED;
        });


    }

}
