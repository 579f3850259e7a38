/*
 * Keeps recent search terms for two searches, one for hadith and one for collections, each as a
 * single string in PreferenceUtil, and loads them into an AutoCompleteTextView. Saving removes the
 * characters '{', '}' and '#' from a term, wraps it as "{term}" and appends "{term}#" unless a
 * match already exists when case is ignored. Reading splits on '#' and removes the braces. For
 * example, saving "Salah" and then "zakat" stores "{Salah}#{zakat}#", which reads back as
 * ["Salah", "zakat"]. The stored list has no size limit and keeps saving order.
 */
package com.calnevio.org.nasai.data;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.calnevio.org.nasai.R;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionUtil {

    /**
     * Uses the app's dark dropdown layout when Theme.isDarkTheme is true, and otherwise the
     * platform's simple_spinner_dropdown_item, so the suggestion list matches the current theme.
     */
    public static void setSuggestionFieldAdapter(Context context, AutoCompleteTextView searchTerm, String[] items) {
        int layoutId = Theme.isDarkTheme(context) ? R.layout.suggestion_dropdown_dark_background :
                android.R.layout.simple_spinner_dropdown_item;
        searchTerm.setAdapter(new ArrayAdapter<>(context, layoutId, items));
    }

    public static String[] getHadithSearchSuggestionArray(Context context) {
        return getArray(PreferenceUtil.getHadithSearchSuggestion(context));
    }

    public static String[] getCollectionsSearchSuggestionArray(Context context) {
        return getArray(PreferenceUtil.getCollectionsSearchSuggestion(context));
    }

    /**
     * Removes the delimiter characters so that a term cannot break the stored encoding; for
     * example, "a#b{c}" is saved as "{abc}".
     */
    private static String filterSearchTerm(String searchTerm) {
        return searchTerm.replace("{", "").replace("}", "").replace("#", "");
    }

    public static void saveHadithSearchSuggestion(Context context, String newSearchTerm) {
        String previousSearchTerms = PreferenceUtil.getHadithSearchSuggestion(context);
        newSearchTerm = "{" + filterSearchTerm(newSearchTerm) + "}";

        // The check uses the wrapped form and ignores case, so "Zakat" is not added again after
        // "zakat"; the first spelling saved is the one kept.
        if (checkExistingSuggestion(newSearchTerm, previousSearchTerms)) {
            return;
        }
        previousSearchTerms = previousSearchTerms + newSearchTerm + "#";
        PreferenceUtil.setHadithSearchSuggestion(context, previousSearchTerms);
    }

    public static void saveCollectionsSearchSuggestion(Context context, String newSearchTerm) {
        String previousSearchTerms = PreferenceUtil.getCollectionsSearchSuggestion(context);
        newSearchTerm = "{" + filterSearchTerm(newSearchTerm) + "}";

        if (checkExistingSuggestion(newSearchTerm, previousSearchTerms)) {
            return;
        }
        previousSearchTerms = previousSearchTerms + newSearchTerm + "#";
        PreferenceUtil.setCollectionsSearchSuggestion(context, previousSearchTerms);
    }

    private static boolean checkExistingSuggestion(String newSearchTerm, String previousSearchTerms) {
        boolean found = false;
        // split drops trailing empty strings, so "{a}#{b}#" gives ["{a}", "{b}"]. An empty history
        // gives [""], which never equals a wrapped term.
        String[] searchTermArray = previousSearchTerms.split("#");
        for (String searchTerm : searchTermArray) {
            if (searchTerm.equalsIgnoreCase(newSearchTerm)) {
                found = true;
            }
        }
        return found;
    }

    /**
     * With an empty stored string, this returns an array holding one empty string, not an empty
     * array. If any exception is thrown, it returns null, so callers must handle null.
     */
    private static String[] getArray(String previousSearchTerms) {
        try {
            String[] searchTermArray = previousSearchTerms.split("#");
            List<String> trimmedSearchTerms = new ArrayList<>();
            for (String searchTerm : searchTermArray) {
                // Removes every brace in the entry. Braces typed by the user were already removed
                // when the term was saved, so only the wrapping braces are present here.
                trimmedSearchTerms.add(searchTerm.replace("{", "").replace("}", ""));
            }

            return trimmedSearchTerms.toArray(new String[trimmedSearchTerms.size()]);
        } catch (Exception ignored) {
            return null;
        }
    }
}
