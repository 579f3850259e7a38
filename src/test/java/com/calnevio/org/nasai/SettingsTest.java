/*
 * Robolectric tests of the settings screen: each spinner choice is stored through
 * `PreferenceUtil`, and the tests check that it reaches the demo text, the reader and the chapter
 * list. Changing the theme finishes the settings screen and starts a new one, while the home
 * screen only rebuilds itself when it is restarted, so the tests call `onRestart` and then follow
 * the new activity. `painted` samples a screen's background into a single pixel to compare theme
 * colours, and `sp` turns text sizes back into the scaled units chosen in the spinners.
 */
package com.calnevio.org.nasai;

import static com.calnevio.org.nasai.AppDriver.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.text.LineBreaker;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.calnevio.org.nasai.activities.MainActivity;
import com.calnevio.org.nasai.activities.SettingsActivity;
import com.calnevio.org.nasai.activities.ViewActivity;
import com.calnevio.org.nasai.data.PreferenceUtil;
import com.calnevio.org.nasai.data.Settings;
import com.calnevio.org.nasai.data.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingsActivity openSettings(MainActivity main) {
        // The settings screen is reached through the home menu, and the test then takes the
        // activity that was started.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        return next(main, SettingsActivity.class);
    }

    private static void select(SettingsActivity settings, int spinnerId, String label) {
        Spinner spinner = settings.findViewById(spinnerId);
        // Picks the spinner item whose label equals `label`; a label that is not offered fails
        // with an `AssertionError` naming it.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(label)) {
                spinner.setSelection(i);
                // Spinner selection callbacks are posted, so pending work is run before callers
                // read preferences or restyled views.
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("no option " + label);
    }

    private static float sp(TextView view) {
        // Pixel size divided by the scaled density gives sp; for example, 60 px at a scaled
        // density of 2 is 30.
        return view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void themeChoiceIsStoredAndRestartsTheSettingsAndTheHomeScreen() {
        MainActivity main = AppDriver.start();
        SettingsActivity settings = openSettings(main);
        assertEquals(0xFFFAFAFA, painted(settings));
        assertEquals(Theme.getOptions().size(), ((Spinner) settings.findViewById(R.id.theme_spinner)).getCount());
        assertEquals("Default", ((Spinner) settings.findViewById(R.id.theme_spinner)).getSelectedItem());
        // Choosing Dark stores it both as the theme and as the last selected dark theme, then
        // finishes this screen and starts a new one.
        select(settings, R.id.theme_spinner, "Dark");
        assertEquals("Dark", PreferenceUtil.getTheme(main));
        assertEquals("Dark", PreferenceUtil.getLastSelectedDarkTheme(main));
        assertTrue(settings.isFinishing());
        SettingsActivity restarted = next(settings, SettingsActivity.class);
        assertEquals("Dark", ((Spinner) restarted.findViewById(R.id.theme_spinner)).getSelectedItem());

        assertEquals(main.getColor(R.color.darkBackground), painted(restarted));

        // Restarting the home screen makes it finish and start a fresh `MainActivity` that uses
        // the stored theme.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(main);
        assertTrue(main.isFinishing());
        MainActivity home = next(main, MainActivity.class);
        assertEquals(home.getColor(R.color.darkBackground), painted(home));
        TextView urdu = AppDriver.page(home, "1").findViewById(R.id.urdu_text);
        assertEquals(home.getColor(R.color.textColorDarkTheme), urdu.getCurrentTextColor());
        // The reader opened from the new home screen is themed too: a dark background and the
        // dark-theme Urdu text colour.
        assertEquals(home.getColor(R.color.darkBackground), painted((ViewActivity) urdu.getContext()));

        select(restarted, R.id.theme_spinner, "Sepia");
        // Changing the theme again from the restarted screen repeats the cycle, now with Sepia.
        assertEquals(main.getColor(R.color.sepiaBackground), painted(next(restarted, SettingsActivity.class)));
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(home);
        assertEquals(main.getColor(R.color.sepiaBackground), painted(next(home, MainActivity.class)));
    }

    /** The colour that the screen paints behind its views: the layout root's background, else the window's. */
    private static int painted(Activity activity) {
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Drawable background = root.getBackground() != null ? root.getBackground() : activity.getWindow().getDecorView().getBackground();
        // A copy is made from the drawable's constant state with the activity's theme, so the
        // view's own drawable keeps its bounds.
        Drawable copy = background.getConstantState().newDrawable(activity.getResources(), activity.getTheme());
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // With 1x1 bounds, the single pixel takes the colour drawn at the drawable's origin.
        copy.setBounds(0, 0, 1, 1);
        copy.draw(new Canvas(pixel));
        return pixel.getPixel(0, 0);
    }

    @Test
    public void everyThemeOpensTheScreensAndTheirDialogs() {
        MainActivity main = AppDriver.start();
        // Each theme builds a home screen, its list, the last-read dialog, a settings screen and a
        // reader page; the test fails only if a screen throws.
        for (String theme : Theme.getOptions()) {
            PreferenceUtil.setTheme(main, theme);
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppDriver.rows(home, R.id.recycler_view);
            // A manual last read makes the button show its chooser dialog instead of opening the
            // reader directly.
            PreferenceUtil.setLastReadManual(home, 3);
            home.findViewById(R.id.open_last_read_button).performClick();
            assertTrue(AppDriver.dialog().isShowing());
            Robolectric.buildActivity(SettingsActivity.class).setup();
            AppDriver.page(home, "2");
        }
    }

    @Test
    public void fontsSizesAndUrduColourRestyleTheDemoAndTheReader() {
        MainActivity main = AppDriver.start();
        SettingsActivity settings = openSettings(main);
        select(settings, R.id.arabic_font_size_spinner, "30");
        select(settings, R.id.urdu_font_size_spinner, "26");
        select(settings, R.id.english_font_size_spinner, "20");
        select(settings, R.id.urdu_text_color_spinner, "Red");
        select(settings, R.id.urdu_font_spinner, "Mehr");
        select(settings, R.id.english_font_spinner, "Roboto");
        // The Arabic font is chosen by the label of its second option, so the test does not depend
        // on font names.
        select(settings, R.id.arabic_font_spinner, Settings.ArabicFont.getOptions().get(1));
        // The demo text shows the Arabic size, and the reader later uses the same sizes and Urdu
        // colour.
        assertEquals(30f, sp(settings.findViewById(R.id.text_demo)), 0.01);
        assertEquals(26f, sp(settings.findViewById(R.id.urdu_text_demo)), 0.01);
        assertEquals(20f, sp(settings.findViewById(R.id.english_text_demo)), 0.01);
        assertEquals(main.getColor(R.color.redTextColor), ((TextView) settings.findViewById(R.id.urdu_text_demo)).getCurrentTextColor());
        assertEquals("Mehr", PreferenceUtil.getUrduFont(main));
        assertEquals("Roboto", PreferenceUtil.getEnglishFont(main));
        assertEquals(Settings.ArabicFont.getOptions().get(1), PreferenceUtil.getArabicFont(main));

        View page = AppDriver.page(main, "1");
        assertEquals(30f, sp(page.findViewById(R.id.arabic_text)), 0.01);
        assertEquals(26f, sp(page.findViewById(R.id.urdu_text)), 0.01);
        assertEquals(20f, sp(page.findViewById(R.id.english_text)), 0.01);
        assertEquals(main.getColor(R.color.redTextColor), ((TextView) page.findViewById(R.id.urdu_text)).getCurrentTextColor());
    }

    @Test
    public void hiddenPartsAlignmentAndHadithViewReachTheReaderAndTheList() {
        MainActivity main = AppDriver.start();
        SettingsActivity settings = openSettings(main);
        select(settings, R.id.text_alignment_spinner, "Center Justified");
        View page = AppDriver.page(main, "1");
        TextView urdu = page.findViewById(R.id.urdu_text);
        // "Center Justified" gives horizontal centre gravity and inter-word justification on the
        // Urdu text.
        assertEquals(Gravity.CENTER_HORIZONTAL, urdu.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(LineBreaker.JUSTIFICATION_MODE_INTER_WORD, urdu.getJustificationMode());

        select(settings, R.id.arabic_text_spinner, "Hide");
        select(settings, R.id.urdu_translations_spinner, "Hide");
        select(settings, R.id.english_text_spinner, "Hide");
        select(settings, R.id.hadith_view_spinner, "Only Sahih Ahadith");
        page = AppDriver.page(main, "1");
        // Each hidden part removes its card from the page.
        assertEquals(View.GONE, page.findViewById(R.id.arabic_card).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.urdu_card).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.english_card).getVisibility());
        ViewPager pager = ((ViewActivity) page.getContext()).findViewById(R.id.pager);
        // With only sahih hadith shown, the chapter of hadith 1 drops from three pages to two.
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void systemThemeFollowsNightModeAndUnknownLabelsFallBack() {
        MainActivity main = AppDriver.start();
        PreferenceUtil.setTheme(main, "System");
        PreferenceUtil.setLastSelectedDarkTheme(main, "Dusk");
        // In night mode, the "System" theme applies the last selected dark theme, so the window
        // background resolves to the Dusk colour.
        RuntimeEnvironment.setQualifiers("+night");
        MainActivity night = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Theme.isDarkTheme(night));
        TypedValue background = new TypedValue();
        night.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(night.getColor(R.color.duskBackground), background.data);
        RuntimeEnvironment.setQualifiers("+notnight");
        assertTrue(!Theme.isDarkTheme(Robolectric.buildActivity(MainActivity.class).setup().get()));

        PreferenceUtil.setTheme(main, "Purple");
        // A stored theme label outside the options is replaced by "Default" when the theme is
        // applied.
        Theme.applyTheme(main);
        assertEquals("Default", PreferenceUtil.getTheme(main));
        PreferenceUtil.setUrduTextColor(main, "Gold");
        // An Urdu colour label outside the options falls back to the default text colour.
        assertEquals(main.getColor(R.color.textColor), Settings.TextColor.getSelectedUrduTextColor(main));
    }
}
