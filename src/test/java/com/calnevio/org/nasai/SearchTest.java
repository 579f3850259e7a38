/*
 * Robolectric tests of the search screen: three radio groups choose the text searched, exact or
 * partial matching, and an all-or-sahih filter, and the result count's text and colour report the
 * outcome. A fresh search screen is opened from the home grid before each test. Result rows carry
 * their hadith number as the tag of their text view, which `numbers` collects, and a result opens
 * the reader with the search words highlighted.
 */
package com.calnevio.org.nasai;

import static com.calnevio.org.nasai.AppDriver.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.org.nasai.activities.SearchActivity;
import com.calnevio.org.nasai.activities.ViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private SearchActivity search;

    @Before
    public void openSearch() {
        // The second grid item opens the search screen; `search` is reassigned for every test.
        var main = AppDriver.start();
        GridView links = main.findViewById(R.id.links_gridview);
        links.performItemClick(links.getChildAt(1), 1, 1);
        search = next(main, SearchActivity.class);
    }

    /** Checks the radio buttons at the given positions of source, match and sanad, then searches. */
    private String search(String query, int source, int match, int sanad) {
        // Each array maps a position argument to a radio button id, so, for example, source 1
        // clicks `radioSearchType_1`.
        search.findViewById(new int[]{R.id.radioSearchType_0, R.id.radioSearchType_1, R.id.radioSearchType_2}[source]).performClick();
        search.findViewById(new int[]{R.id.radioSearchMatch_0, R.id.radioSearchMatch_1}[match]).performClick();
        search.findViewById(new int[]{R.id.radioSearchSanad_0, R.id.radioSearchSanad_1}[sanad]).performClick();
        ((EditText) search.findViewById(R.id.searchEditText)).setText(query);
        search.findViewById(R.id.searchButton).performClick();
        TextView count = search.findViewById(R.id.result_count);
        // A hidden count is returned as "", which is how blank or refused queries show up in the
        // tests.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    /**
     * Joins the tag of each row's text view with spaces, for example "5 10 11", so the result set
     * can be compared as one string.
     */
    private String numbers() {
        RecyclerView rows = AppDriver.rows(search, R.id.search_recycler_view);
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = AppDriver.row(search, R.id.search_recycler_view, i);
            numbers.append(((TextView) row.findViewById(R.id.text)).getTag()).append(' ');
        }
        return numbers.toString().trim();
    }

    @Test
    public void searchListsMatchesAndOpensTheReaderWithTheWordsHighlighted() {
        // A non-empty result turns the count green and collapses the options panel.
        assertEquals("3 result(s)", search("صبر", 0, 0, 0));
        assertEquals(search.getColor(R.color.greenTextColor), ((TextView) search.findViewById(R.id.result_count)).getCurrentTextColor());
        assertEquals(View.GONE, search.findViewById(R.id.search_options_layout).getVisibility());
        assertEquals("5 10 11", numbers());
        View first = AppDriver.row(search, R.id.search_recycler_view, 0);
        assertTrue(AppDriver.textOf(first).contains("نماز میں صبر"));

        first.performClick();
        Intent intent = AppDriver.nextIntent(search);
        assertEquals("5", intent.getStringExtra("hadithNumber"));
        ViewActivity reader = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        View page = AppDriver.currentPage(reader);
        Spanned urdu = (Spanned) ((TextView) page.findViewById(R.id.urdu_text)).getText();
        // The reader opened from a result highlights the searched word with a background colour
        // span over "صبر".
        BackgroundColorSpan[] marks = urdu.getSpans(0, urdu.length(), BackgroundColorSpan.class);
        assertTrue(marks.length > 0);
        assertEquals("صبر", urdu.subSequence(urdu.getSpanStart(marks[0]), urdu.getSpanEnd(marks[0])).toString());

        search.findViewById(R.id.search_options).performClick();
        // The options button expands the panel again; the tips dialog explains the matching modes,
        // including "Partial Match".
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_options_layout).getVisibility());
        search.findViewById(R.id.tips).performClick();
        assertTrue(AppDriver.textOf(AppDriver.dialog().getWindow().getDecorView()).contains("Partial Match"));
    }

    @Test
    public void exactMatchesWholeWordsAndPartialMatchesAnyPart() {
        assertEquals("1 result(s)", search("پاک", 0, 0, 0));
        // "پاک" matches whole words in one hadith but appears inside words of two, hadith 1 and 2.
        assertEquals("2 result(s)", search("پاک", 0, 1, 0));
        assertEquals("1 2", numbers());
        assertEquals("1 result(s)", search("fasting", 1, 0, 0));
        // With the second source, "fast" in partial mode also finds "fasting", giving hadith 8 and
        // 11.
        assertEquals("2 result(s)", search("fast", 1, 1, 0));
        assertEquals("8 11", numbers());
        assertEquals("3 result(s)", search("نماز", 2, 0, 0));
        assertEquals("4 5 6", numbers());
        // An exact query of two words finds the one hadith whose English contains them.
        assertEquals("1 result(s)", search("the mouth", 1, 0, 0));
        AppDriver.row(search, R.id.search_recycler_view, 0).performClick();
        ViewActivity reader = next(search, ViewActivity.class);
        assertEquals("Sample text: the tooth stick cleans the mouth", ((TextView) AppDriver.currentPage(reader).findViewById(R.id.english_text)).getText().toString());
    }

    @Test
    public void ampersandJoinsTermsPlusOffersAlternativesAndSahihOnlyNarrows() {
        // "&" requires every term: only hadith 4 has both "نماز" and "وقت".
        assertEquals("1 result(s)", search("نماز & وقت", 0, 0, 0));
        assertEquals("4", numbers());
        // "+" accepts either term, giving hadith 3 and 9.
        assertEquals("2 result(s)", search("مسواک + سحری", 0, 0, 0));
        assertEquals("3 9", numbers());
        // The second filter button narrows "صبر" from hadith 5, 10 and 11 to 11 alone.
        assertEquals("1 result(s)", search("صبر", 0, 0, 1));
        assertEquals("11", numbers());
        assertEquals("0 result(s)", search("زکوٰۃ", 0, 0, 0));
        // Zero results turn the count red and leave the options panel open.
        assertEquals(search.getColor(R.color.redTextColor), ((TextView) search.findViewById(R.id.result_count)).getCurrentTextColor());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_options_layout).getVisibility());
    }

    @Test
    public void blankAndForbiddenQueriesChangeNothingAndClearEmptiesTheResults() {
        // A blank query and the "drop table" text are refused: the count stays hidden.
        assertEquals("", search("   ", 0, 0, 0));
        assertEquals("", search("drop table hadith", 0, 1, 0));
        assertEquals("3 result(s)", search("صبر", 0, 0, 0));
        // The refused "delete" query leaves the earlier count of 3 in place.
        assertEquals("3 result(s)", search("delete", 0, 1, 0));
        search.findViewById(R.id.clear_search).performClick();
        // Clearing empties the field, hides the count and removes every result row.
        assertEquals("", ((EditText) search.findViewById(R.id.searchEditText)).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.result_count).getVisibility());
        assertEquals(0, AppDriver.rows(search, R.id.search_recycler_view).getAdapter().getItemCount());
    }
}
