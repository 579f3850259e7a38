/*
 * Reads and writes the app's user settings in one private SharedPreferences file named
 * "properties", with a getter and setter for each key. Every preference method opens that file
 * again from the Context it is given, so no state is held in this class. Setters use apply(),
 * which updates the in-memory copy at once and writes to disk in the background, so a getter
 * called right after a setter already sees the new value. When a key has never been written, each
 * getter returns its own default. Four extra checks read flags from string resources instead of
 * from the preferences file.
 */
package com.calnevio.org.nasai.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnevio.org.nasai.R;

public class PreferenceUtil {

    /**
     * Resource flags are compared to this string ignoring case, so "true", "True" and "TRUE" all
     * count as true; any other text, including an empty string, counts as false.
     */
    private static final String TRUE = "true";

    // sharedPref keys
    private static final String APP_THEME = "appThemeNasai";
    /**
     * Each literal below is the name the value is stored under in the "properties" file. Changing
     * a literal leaves values saved under the old name unread, and the getter then falls back to
     * its default.
     */
    private static final String ARABIC_TEXT_FONT_SIZE = "arabicTextFontSizeNasai";
    private static final String URDU_TEXT_FONT_SIZE = "urduTextFontSizeNasai";
    private static final String ENGLISH_TEXT_FONT_SIZE = "englishTextFontSizeNasai";
    private static final String ARABIC_FONT = "arabicFontNasai";
    private static final String ENGLISH_FONT = "englishFontNasai";
    private static final String URDU_FONT = "urduFontNasai";
    private static final String ARABIC_VIEW_OPTION = "arabicViewOptionNasai";
    /**
     * This stored name begins with "app", unlike the two other view-option keys. It is the key on
     * disk, so it must stay exactly as written or saved Urdu view choices are no longer found.
     */
    private static final String URDU_VIEW_OPTION = "appUrduViewOptionNasai";
    private static final String ENGLISH_VIEW_OPTION = "englishViewOptionNasai";
    private static final String ISLAM_ONE_INFO = "islamOneInfoNasai";
    private static final String TEXT_ALIGNMENT = "textAlignmentNasai";
    private static final String BOOKMARKS = "bookmarksNasai";
    private static final String LAST_READ_HADITH = "lastReadHadithNasai";
    private static final String LAST_READ_HADITH_MANUAL = "lastReadHadithManualNasai";
    private static final String URDU_TEXT_COLOR = "urduTextColorNasai";
    private static final String LAST_SELECTED_LIGHT_THEME = "lastSelectedLightThemeNasai";
    private static final String LAST_SELECTED_DARK_THEME = "lastSelectedDarkThemeNasai";
    private static final String HADITH_SEARCH_SUGGESTIONS = "hadithSearchSuggestionsNasai";
    private static final String COLLECTIONS_SEARCH_SUGGESTIONS = "collectionsSearchSuggestionsNasai";
    private static final String HADITH_SHOW_OPTION = "hadithShowOptionNasai";

    /**
     * The answer comes from a bundled string resource, not from the preferences file, so the user
     * cannot change it and setters here have no effect on it; resource qualifiers decide which
     * text is read.
     */
    public static boolean isMultipleArabic(Context context) {
        return TRUE.equalsIgnoreCase(context.getString(R.string.multiple_arabic));
    }

    public static boolean isMultipleUrdu(Context context) {
        return TRUE.equalsIgnoreCase(context.getString(R.string.multiple_urdu));
    }

    public static boolean hasEnglishTranslation(Context context) {
        return TRUE.equalsIgnoreCase(context.getString(R.string.has_english_translation));
    }

    public static boolean hasSanad(Context context) {
        return TRUE.equalsIgnoreCase(context.getString(R.string.has_sanad));
    }

    /**
     * The string is stored as given, with no check that it names a known theme. Readers that turn
     * it back into a theme rely on it matching a theme's toString() text.
     */
    public static void setTheme(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putString(APP_THEME, value);
        editor.apply();
    }

    public static String getTheme(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        // When no theme has been saved yet, this returns the text of Theme.DEFAULT, so callers
        // always get a non-null name unless null was stored.
        return preferences.getString(APP_THEME, Theme.DEFAULT.toString());
    }

    /**
     * Always writes the fixed number 15 under the plain key "version". Nothing passes in a value,
     * so as far as this class writes it, the stored version is either absent or 15.
     */
    public static void setVersion(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putInt("version", 15);
        editor.apply();
    }

    /**
     * Returns 0 until setVersion has been called once. Because getInt returns a primitive that is
     * boxed, the result is never null.
     */
    public static Integer getVersion(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return preferences.getInt("version", 0);
    }

    /**
     * Returns an empty string when no bookmarks have been saved. The format of the stored text is
     * decided entirely by the code that builds it.
     */
    public static String getBookmarks(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return preferences.getString(BOOKMARKS, "");
    }

    public static void setBookmarks(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putString(BOOKMARKS, value);
        editor.apply();
    }

    /**
     * Stored as a string, like every other enum-like setting in this class; the getter's default
     * is the text of Settings.TextColor.DEFAULT.
     */
    public static void setUrduTextColor(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putString(URDU_TEXT_COLOR, value);
        editor.apply();
    }

    public static String getUrduTextColor(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return preferences.getString(URDU_TEXT_COLOR, Settings.TextColor.DEFAULT.toString());
    }

    /**
     * The Integer is unboxed by putInt, so passing null throws a NullPointerException before
     * anything is written.
     */
    public static void setLastReadAuto(Context context, Integer value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putInt(LAST_READ_HADITH, value);
        editor.apply();
    }

    public static Integer getLastReadAuto(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        // Defaults to 1 when nothing has been saved, so a first run starts from number 1 rather
        // than 0.
        return preferences.getInt(LAST_READ_HADITH, 1);
    }

    /**
     * Kept under a separate key from the automatic position, so saving one never overwrites the
     * other; each getter defaults to 1 on its own.
     */
    public static void setLastReadManual(Context context, Integer value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putInt(LAST_READ_HADITH_MANUAL, value);
        editor.apply();
    }

    public static Integer getLastReadManual(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return preferences.getInt(LAST_READ_HADITH_MANUAL, 1);
    }

    /**
     * The default sizes are 24 for Arabic, 22 for Urdu and 18 for English. The unit in which these
     * numbers are applied is decided by the code that uses them.
     */
    public static Integer getArabicTextFontSize(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return preferences.getInt(ARABIC_TEXT_FONT_SIZE, 24);
    }

    /**
     * Like every Integer setter here, a null value fails on unboxing. No range is checked, so zero
     * or negative sizes are stored as given.
     */
    public static void setArabicTextFontSize(Context context, Integer value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putInt(ARABIC_TEXT_FONT_SIZE, value);
        editor.apply();
    }

    public static Integer getUrduTextFontSize(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return preferences.getInt(URDU_TEXT_FONT_SIZE, 22);
    }

    public static void setUrduTextFontSize(Context context, Integer value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putInt(URDU_TEXT_FONT_SIZE, value);
        editor.apply();
    }

    public static void setEnglishTextFontSize(Context context, Integer value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putInt(ENGLISH_TEXT_FONT_SIZE, value);
        editor.apply();
    }

    public static Integer getEnglishTextFontSize(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return preferences.getInt(ENGLISH_TEXT_FONT_SIZE, 18);
    }

    public static void setArabicFont(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putString(ARABIC_FONT, value);
        editor.apply();
    }

    public static String getArabicFont(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        // The fallback font name comes from getDefaultFont() in Settings.ArabicFont. The English
        // and Urdu getters below follow the same pattern with their own font types.
        return preferences.getString(ARABIC_FONT, Settings.ArabicFont.getDefaultFont().toString());
    }

    public static void setEnglishFont(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putString(ENGLISH_FONT, value);
        editor.apply();
    }

    public static String getEnglishFont(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return preferences.getString(ENGLISH_FONT, Settings.EnglishFont.getDefaultFont().toString());
    }

    public static String getUrduFont(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return preferences.getString(URDU_FONT, Settings.UrduFont.getDefaultFont().toString());
    }

    public static void setUrduFont(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putString(URDU_FONT, value);
        editor.apply();
    }

    public static String getArabicViewOptions(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        // The default is the SHOW value of Settings.Arabic, while the Urdu getter uses
        // Settings.Translator and the English getter uses Settings.ShowHide. Values written back
        // should come from the same type that the matching getter uses as its default.
        return preferences.getString(ARABIC_VIEW_OPTION, Settings.Arabic.SHOW.toString());
    }

    public static void setArabicViewOptions(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putString(ARABIC_VIEW_OPTION, value);
        editor.apply();
    }

    public static String getUrduViewOptions(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return preferences.getString(URDU_VIEW_OPTION, Settings.Translator.SHOW.toString());
    }

    public static void setUrduViewOptions(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putString(URDU_VIEW_OPTION, value);
        editor.apply();
    }

    public static String getEnglishViewOptions(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return preferences.getString(ENGLISH_VIEW_OPTION, Settings.ShowHide.SHOW.toString());
    }

    public static void setEnglishViewOptions(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putString(ENGLISH_VIEW_OPTION, value);
        editor.apply();
    }

    /**
     * Returns false until setIslamOneIntroShown has run once, and true from then on.
     */
    public static Boolean isIslamOneIntroShown(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return preferences.getBoolean(ISLAM_ONE_INFO, false);
    }

    /**
     * Takes no value and always writes true. Nothing in this class sets the flag back to false.
     */
    public static void setIslamOneIntroShown(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putBoolean(ISLAM_ONE_INFO, true);
        editor.apply();
    }

    public static String getTextAlignment(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return preferences.getString(TEXT_ALIGNMENT, Settings.TextAlignment.DEFAULT.toString());
    }

    public static void setTextAlignment(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putString(TEXT_ALIGNMENT, value);
        editor.apply();
    }

    public static String getLastSelectedLightTheme(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        // The light theme falls back to Theme.DEFAULT, while the dark getter below falls back to
        // Theme.DARK, so each slot starts out holding a different theme.
        return preferences.getString(LAST_SELECTED_LIGHT_THEME, Theme.DEFAULT.toString());
    }

    public static void setLastSelectedLightTheme(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putString(LAST_SELECTED_LIGHT_THEME, value);
        editor.apply();
    }

    public static String getLastSelectedDarkTheme(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return preferences.getString(LAST_SELECTED_DARK_THEME, Theme.DARK.toString());
    }

    public static void setLastSelectedDarkTheme(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putString(LAST_SELECTED_DARK_THEME, value);
        editor.apply();
    }

    /**
     * Package-private, so only code in this package can reach it. SearchSuggestionUtil stores its
     * encoded list of past hadith searches under this key, and an empty string means no searches
     * have been saved.
     */
    static String getHadithSearchSuggestion(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return preferences.getString(HADITH_SEARCH_SUGGESTIONS, "");
    }

    /**
     * Overwrites the whole encoded list in one write. Callers must pass the full list, not just
     * one new term.
     */
    static void setHadithSearchSuggestion(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putString(HADITH_SEARCH_SUGGESTIONS, value);
        editor.apply();
    }

    /**
     * The collections search history is kept under its own key, so the two search histories never
     * mix. It also defaults to an empty string.
     */
    static String getCollectionsSearchSuggestion(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return preferences.getString(COLLECTIONS_SEARCH_SUGGESTIONS, "");
    }

    static void setCollectionsSearchSuggestion(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putString(COLLECTIONS_SEARCH_SUGGESTIONS, value);
        editor.apply();
    }

    public static String getHadithShowOption(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        // When nothing has been saved, the default is the text of Settings.HadithShowOption.ALL.
        return preferences.getString(HADITH_SHOW_OPTION, Settings.HadithShowOption.ALL.toString());
    }

    public static void setHadithShowOption(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("properties", Context.MODE_PRIVATE).edit();
        editor.putString(HADITH_SHOW_OPTION, value);
        editor.apply();
    }
}
