/*
 * Exercises collections through the reader's card menu, the collections list, each collection's
 * items and the search screen. Setup and final checks go straight to CollectionService, while the
 * user steps run through AppDriver dialogs and rows. The flow in the first test depends on whether
 * any collection exists. With none, the app asks for a new name at once; after one is seeded, it
 * offers to create a collection or pick an existing one. A comment is asked for after the
 * collection.
 */
package com.calnevio.org.nasai;

import static com.calnevio.org.nasai.AppDriver.choose;
import static com.calnevio.org.nasai.AppDriver.next;
import static com.calnevio.org.nasai.AppDriver.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calnevio.org.nasai.activities.MainActivity;
import com.calnevio.org.nasai.activities.collections.CollectionSearchActivity;
import com.calnevio.org.nasai.activities.collections.CollectionsItemViewActivity;
import com.calnevio.org.nasai.activities.collections.CollectionsViewActivity;
import com.calnevio.org.nasai.data.CollectionService;
import com.calnevio.org.nasai.data.SearchSuggestionUtil;
import com.calnevio.org.nasai.models.CollectionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own service.
     */
    private final CollectionService service = new CollectionService();

    /**
     * Tapping the Arabic card opens the action list, where the collection entry starts the dialogs
     * that follow.
     */
    private static void addToCollection(Activity from, String number) {
        AppDriver.page(from, number).findViewById(R.id.arabic_card).performClick();
        choose("Add to Collection");
    }

    /**
     * Fills the first text field found in the latest dialog, then presses the button, which also
     * idles.
     */
    private static void type(String text, int button) {
        AppDriver.find(AppDriver.dialog().getWindow().getDecorView(), EditText.class).setText(text);
        press(button);
    }

    private static CollectionsViewActivity openCollections(MainActivity main) {
        GridView links = main.findViewById(R.id.links_gridview);
        // Tile 4 is the collections entry.
        links.performItemClick(links.getChildAt(4), 4, 4);
        return next(main, CollectionsViewActivity.class);
    }

    /**
     * The collection is created before its item. When a second item is seeded into an existing
     * collection, the create call is simply repeated.
     */
    private static void seed(CollectionService service, Activity context, String collection, int number, String label, String comment) {
        service.createCollection(context, collection);
        CollectionItem item = new CollectionItem();
        item.setCollectionName(collection);
        item.setHadithNumber(number);
        item.setLabel(label);
        item.setComments(comment);
        service.createCollectionItem(context, item);
    }

    @Test
    public void hadithIsAddedToANewOrAnExistingCollectionWithAnOptionalComment() {
        MainActivity main = AppDriver.start();
        addToCollection(main, "4");
        // No collection exists yet, so the first dialog asks for a name; a blank name is refused
        // with a toast.
        type(" ", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Invalid Input. Please Try again", ShadowToast.getTextOfLatestToast());
        type("پسندیدہ", AlertDialog.BUTTON_POSITIVE);
        // The second dialog takes the comment; the label is taken from the hadith's title, as the
        // checks below show.
        type("وقت کی اہمیت", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Added to collection successfully", ShadowToast.getTextOfLatestToast());

        // Once a collection exists, the card menu offers create-new or add-to-existing instead of
        // asking for a name straight away.
        service.createCollection(main, "روزہ");
        addToCollection(main, "8");
        choose("Create new collection");
        // A name that already exists is refused; the negative button leaves the flow without
        // adding.
        type("پسندیدہ", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Collection with this name already exists", ShadowToast.getTextOfLatestToast());
        press(AlertDialog.BUTTON_NEGATIVE);

        addToCollection(main, "8");
        choose("Add to existing collection");
        Dialog picker = ShadowDialog.getLatestDialog();
        // Typing filters the picker's names, so "روز" leaves one of the two collections.
        AppDriver.find(picker.getWindow().getDecorView(), EditText.class).setText("روز");
        ListView names = AppDriver.find(picker.getWindow().getDecorView(), ListView.class);
        assertEquals(1, names.getAdapter().getCount());
        names.performItemClick(names.getAdapter().getView(0, null, names), 0, 0);
        // Picking a name closes the picker; pressing negative on the comment dialog still adds the
        // item, with no comment.
        assertTrue(!picker.isShowing());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Added to collection successfully", ShadowToast.getTextOfLatestToast());

        // A null name returns items from every collection.
        List<CollectionItem> items = service.getCollectionItems(main, null);
        assertEquals(2, items.size());
        CollectionItem first = service.getCollectionItemByHadith(main, 4);
        assertEquals("پسندیدہ", first.getCollectionName());
        assertEquals("نماز کا وقت", first.getLabel());
        assertEquals("وقت کی اہمیت", first.getComments());
        CollectionItem second = service.getCollectionItemByHadith(main, 8);
        assertEquals("روزہ", second.getCollectionName());
        // A skipped comment is stored as null, not as empty text.
        assertNull(second.getComments());
    }

    @Test
    public void collectionsAreCreatedFilteredOpenedAndDeletedWithTheirItems() {
        MainActivity main = AppDriver.start();
        seed(service, main, "پسندیدہ", 4, "نماز کا وقت", "وقت کی اہمیت");
        seed(service, main, "پسندیدہ", 9, "سحری کا بیان", null);
        CollectionsViewActivity collections = openCollections(main);
        shadowOf(collections).clickMenuItem(R.id.action_add);
        type("پسندیدہ", AlertDialog.BUTTON_POSITIVE);
        // The add dialog refuses the existing name. The next text is then typed into the latest
        // dialog, and the count is still one afterwards.
        assertEquals("Collection with this name already exists", ShadowToast.getTextOfLatestToast());
        type("drop", AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, AppDriver.rows(collections, R.id.recycler_view_collections).getAdapter().getItemCount());
        shadowOf(collections).clickMenuItem(R.id.action_add);
        type("یاد", AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, AppDriver.rows(collections, R.id.recycler_view_collections).getAdapter().getItemCount());
        ((EditText) collections.findViewById(R.id.editTextSearch)).setText("پسند");
        // The search field filters collection rows by the typed text, leaving one of the two.
        assertEquals(1, AppDriver.rows(collections, R.id.recycler_view_collections).getAdapter().getItemCount());

        AppDriver.row(collections, R.id.recycler_view_collections, 0).findViewById(R.id.collection_name).performClick();
        CollectionsItemViewActivity items = next(collections, CollectionsItemViewActivity.class);
        View first = AppDriver.row(items, R.id.recycler_view_collections, 0);
        // Row text is the hadith number line, then the label, then the comment; the regex allows
        // any spacing and punctuation around the number.
        assertTrue(AppDriver.textOf(first).matches("حدیث نمبر\\s+4\\W*\nنماز کا وقت\nوقت کی اہمیت"));
        ((EditText) items.findViewById(R.id.editTextSearch)).setText("سحری");
        // Typing a filter text narrows the items to hadith 9, whose label holds it.
        View only = AppDriver.row(items, R.id.recycler_view_collections, 0);
        assertEquals(1, AppDriver.rows(items, R.id.recycler_view_collections).getAdapter().getItemCount());
        only.findViewById(R.id.collection_name).performClick();
        assertEquals("9", AppDriver.nextIntent(items).getStringExtra("hadithNumber"));
        // Deleting an item removes only that item; the other item in the collection stays.
        only.findViewById(R.id.delete_collection).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, service.getCollectionItems(main, "پسندیدہ").size());

        // Deleting a collection also removes its items, and looking it up by name then returns
        // null.
        AppDriver.row(collections, R.id.recycler_view_collections, 0).findViewById(R.id.delete_collection).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Collection deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, service.getCollectionItems(main, null).size());
        assertNull(service.getCollectionByName(main, "پسندیدہ"));

        // "یاد" was created with no items, so its screen shows the empty card.
        Intent empty = new Intent(main, CollectionsItemViewActivity.class).putExtra("name", "یاد");
        items = Robolectric.buildActivity(CollectionsItemViewActivity.class, empty).setup().get();
        assertTrue(items.findViewById(R.id.no_items_card).isShown());
    }

    @Test
    public void searchFindsItemsAcrossCollectionsAndKeepsSuccessfulQueries() {
        MainActivity main = AppDriver.start();
        seed(service, main, "پسندیدہ", 4, "نماز کا وقت", "وقت کی اہمیت");
        seed(service, main, "روزہ", 8, "روزے کی فضیلت", "ڈھال");
        CollectionsViewActivity collections = openCollections(main);
        shadowOf(collections).clickMenuItem(R.id.action_search);
        CollectionSearchActivity search = next(collections, CollectionSearchActivity.class);
        AutoCompleteTextView field = search.findViewById(R.id.searchEditText);

        // The query matches an item's comment, and the row highlights exactly the matched text
        // with a background span.
        field.setText("ڈھال");
        search.findViewById(R.id.searchButton).performClick();
        assertEquals("1 result(s)", ((TextView) search.findViewById(R.id.result_count)).getText().toString());
        View row = AppDriver.row(search, R.id.search_recycler_view, 0);
        Spanned text = (Spanned) ((TextView) row.findViewById(R.id.collection_name)).getText();
        BackgroundColorSpan mark = text.getSpans(0, text.length(), BackgroundColorSpan.class)[0];
        assertEquals("ڈھال", text.subSequence(text.getSpanStart(mark), text.getSpanEnd(mark)).toString());
        row.findViewById(R.id.collection_name).performClick();
        assertEquals("8", AppDriver.nextIntent(search).getStringExtra("hadithNumber"));

        // Only hadith 8's item holds this text, in both its label and its collection name, and it
        // counts as one result.
        field.setText("روز");
        search.findViewById(R.id.searchButton).performClick();
        assertEquals("1 result(s)", ((TextView) search.findViewById(R.id.result_count)).getText().toString());
        field.setText("زکوٰۃ");
        search.findViewById(R.id.searchButton).performClick();
        assertEquals("0 result(s)", ((TextView) search.findViewById(R.id.result_count)).getText().toString());
        // Only the queries that found results are kept as suggestions, in the order they were
        // searched.
        assertArrayEquals(new String[]{"ڈھال", "روز"}, SearchSuggestionUtil.getCollectionsSearchSuggestionArray(search));

        seed(service, main, "پسندیدہ", 9, "Read a hadith (morning)", "");
        // Parentheses in the query are matched as plain characters, so the highlight covers the
        // whole "(morning)".
        field.setText("(morning)");
        search.findViewById(R.id.searchButton).performClick();
        text = (Spanned) ((TextView) AppDriver.row(search, R.id.search_recycler_view, 0).findViewById(R.id.collection_name)).getText();
        mark = text.getSpans(0, text.length(), BackgroundColorSpan.class)[0];
        assertEquals("(morning)", text.subSequence(text.getSpanStart(mark), text.getSpanEnd(mark)).toString());
        // For a one-letter query, the shown text ends with a line break, the label and a trailing
        // " ...".
        field.setText("a");
        search.findViewById(R.id.searchButton).performClick();
        String shown = AppDriver.textOf(AppDriver.row(search, R.id.search_recycler_view, 0).findViewById(R.id.collection_name));
        assertTrue(shown, shown.endsWith("\nRead a hadith (morning) ..."));
    }
}
