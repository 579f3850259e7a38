/*
 * Robolectric tests that drive the hadith notes feature through its screens: a note is created,
 * edited and deleted from a hadith page, categories are added and removed, and notes are browsed
 * by category. The `notes` service is called directly, beside the screens, to read back what the
 * UI stored and to seed data. The helpers `openNoteScreen`, `write` and `newCategory` each act on
 * the screen the previous step left open, so the order of steps inside a test matters. The first
 * two tests end by checking that every connection to the "hadithnotes" database has been closed.
 */
package com.calnevio.org.nasai;

import static com.calnevio.org.nasai.AppDriver.choose;
import static com.calnevio.org.nasai.AppDriver.next;
import static com.calnevio.org.nasai.AppDriver.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calnevio.org.nasai.activities.MainActivity;
import com.calnevio.org.nasai.activities.hadithnotes.HadithNoteHeadingsViewActivity;
import com.calnevio.org.nasai.activities.hadithnotes.HadithNotesActivity;
import com.calnevio.org.nasai.activities.hadithnotes.HadithNotesViewActivity;
import com.calnevio.org.nasai.data.HadithNotesTextService;
import com.calnevio.org.nasai.models.HadithNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * Service instance used only to inspect and seed stored notes and categories, always with
     * `main` as the context, so the checks do not depend on what a screen displays.
     */
    private final HadithNotesTextService notes = new HadithNotesTextService();

    /** Opens the notes screen of the hadith through the option of its page. */
    private static HadithNotesActivity openNoteScreen(MainActivity main, String number, String option) {
        // Opens the reader at the given hadith number and returns the page view showing it;
        // clicking its Arabic card brings up the options list that `choose` picks from by label.
        View page = AppDriver.page(main, number);
        page.findViewById(R.id.arabic_card).performClick();
        choose(option);
        // The notes screen is started by the reader activity that owns the page, not by `main`, so
        // `next` is asked about the page's context.
        return next((Activity) page.getContext(), HadithNotesActivity.class);
    }

    /**
     * Fills heading and note, then presses the one button that serves both Create and Update;
     * `AppDriver.idle` lets posted work finish before callers read toasts or the stored note.
     */
    private static void write(HadithNotesActivity screen, String heading, String note) {
        ((EditText) screen.findViewById(R.id.note_heading)).setText(heading);
        ((EditText) screen.findViewById(R.id.notes)).setText(note);
        screen.findViewById(R.id.create_update_button).performClick();
        AppDriver.idle();
    }

    private static void newCategory(HadithNotesActivity screen, String name) {
        // The click handler is called directly with a null view; it opens a dialog with a single
        // text field for the new name, which is filled and confirmed.
        screen.createCategory(null);
        AlertDialog dialog = AppDriver.dialog();
        AppDriver.find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void noteIsCreatedShownOnItsPageEditedAndDeleted() throws Exception {
        MainActivity main = AppDriver.start();
        HadithNotesActivity screen = openNoteScreen(main, "4", "Create Note");
        assertEquals("Create", ((Button) screen.findViewById(R.id.create_update_button)).getText().toString());
        // A heading of one space is refused with the heading message even though the note has
        // text, so whitespace counts as an empty heading.
        write(screen, " ", "متن");
        assertEquals("Please enter note heading", ShadowToast.getTextOfLatestToast());
        // Heading and note are checked in that order: a valid heading with an empty note gives the
        // note message.
        write(screen, "عنوان", "");
        assertEquals("Please enter the note", ShadowToast.getTextOfLatestToast());
        write(screen, "عنوان", "یہ میرا نوٹ ہے");
        assertEquals("Note created. Reopen Hadith to view Note.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // The stored note of hadith 4 takes its title and book name from the hadith itself, and it
        // falls into the default category because none was picked.
        HadithNote note = notes.getNote(main, 4);
        assertEquals("عنوان", note.getHeading());
        assertEquals("یہ میرا نوٹ ہے", note.getNote());
        assertEquals("نماز کا وقت", note.getHadithTitle());
        assertEquals(main.getString(R.string.app_name_urdu), note.getBookName());
        assertEquals(HadithNotesTextService.DEFAULT_CATEGORY, note.getCategory());
        View page = AppDriver.page(main, "4");
        assertEquals(View.VISIBLE, page.findViewById(R.id.notes_card).getVisibility());
        // The page shows heading and note joined by a newline, e.g. "عنوان" + "\n" + "یہ میرا نوٹ
        // ہے".
        assertEquals("عنوان\nیہ میرا نوٹ ہے", ((TextView) page.findViewById(R.id.hadith_notes)).getText().toString());

        // Once a note exists, the page offers "Edit Note" instead of "Create Note", and the screen
        // opens prefilled with the button reading "Update".
        screen = openNoteScreen(main, "4", "Edit Note");
        assertEquals("Update", ((Button) screen.findViewById(R.id.create_update_button)).getText().toString());
        assertEquals("یہ میرا نوٹ ہے", ((EditText) screen.findViewById(R.id.notes)).getText().toString());
        write(screen, "نیا عنوان", "بدلا ہوا نوٹ");
        // Updating replaces heading and note of the same hadith rather than adding a second note.
        assertEquals("بدلا ہوا نوٹ", notes.getNote(main, 4).getNote());
        assertEquals("نیا عنوان", notes.getNote(main, 4).getHeading());

        screen = openNoteScreen(main, "4", "Edit Note");
        screen.findViewById(R.id.delete_note_button).performClick();
        // Deleting asks for confirmation first; only the positive button removes the note.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Note deleted", ShadowToast.getTextOfLatestToast());
        assertNull(notes.getNote(main, 4));
        assertEquals(0, AppDriver.openConnections("hadithnotes"));
    }

    @Test
    public void categoriesAreCreatedOnceAndDeletingOneMovesItsNotesToTheDefault() throws Exception {
        MainActivity main = AppDriver.start();
        HadithNotesActivity screen = openNoteScreen(main, "8", "Create Note");
        // With only the default category present, deleting is refused with a toast instead of
        // opening a chooser.
        screen.deleteCategory(null);
        assertEquals("Only default category available", ShadowToast.getTextOfLatestToast());
        newCategory(screen, "روزہ");
        assertEquals("New category created", ShadowToast.getTextOfLatestToast());
        // A second category with the same name is rejected, so names stay unique.
        newCategory(screen, "روزہ");
        assertEquals("Category already exist", ShadowToast.getTextOfLatestToast());
        Spinner spinner = screen.findViewById(R.id.category_spinner);
        // The newly created category becomes the spinner's selection, which is why the note
        // written next is stored under it.
        assertEquals("روزہ", spinner.getSelectedItem());
        write(screen, "عنوان", "نوٹ");
        assertEquals("روزہ", notes.getNote(main, 8).getCategory());
        screen = openNoteScreen(main, "9", "Create Note");
        // The delete chooser lists the categories by name; "روزہ" is picked and confirmed on the
        // screen of hadith 9.
        screen.deleteCategory(null);
        choose("روزہ");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Category deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(HadithNotesTextService.DEFAULT_CATEGORY, ((Spinner) screen.findViewById(R.id.category_spinner)).getSelectedItem());
        // The service refuses to delete the default category and returns false.
        assertTrue(!notes.deleteCategory(main, HadithNotesTextService.DEFAULT_CATEGORY));
        // Deleting "روزہ" moved the note of hadith 8 back to the default category, leaving one
        // category in all.
        assertEquals(HadithNotesTextService.DEFAULT_CATEGORY, notes.getNote(main, 8).getCategory());
        assertEquals(1, notes.getCategoriesList(main).size());
        assertEquals(0, AppDriver.openConnections("hadithnotes"));
    }

    @Test
    public void notesAreBrowsedByCategoryOpenedInTheReaderAndDeleted() {
        MainActivity main = AppDriver.start();
        notes.createCategory(main, "نماز");
        // Seeds data directly: a category, then a note on hadith 5 with heading "نوٹ", note "صبر
        // کا نوٹ", title "نماز میں صبر", book "کتاب" and category "نماز".
        notes.createNote(main, new HadithNote(5, "نوٹ", "صبر کا نوٹ", "نماز میں صبر", "کتاب", "نماز"));
        GridView links = main.findViewById(R.id.links_gridview);
        // The fourth item of the home grid opens the list of note categories.
        links.performItemClick(links.getChildAt(3), 3, 3);
        HadithNotesViewActivity categories = next(main, HadithNotesViewActivity.class);
        // Two rows: the seeded category sits at index 1, beside one other category.
        assertEquals(2, AppDriver.rows(categories, R.id.recycler_view_notes).getAdapter().getItemCount());
        View row = AppDriver.row(categories, R.id.recycler_view_notes, 1);
        assertEquals("نماز", AppDriver.textOf(row.findViewById(R.id.name)));

        row.findViewById(R.id.name).performClick();
        HadithNoteHeadingsViewActivity headings = next(categories, HadithNoteHeadingsViewActivity.class);
        View note = AppDriver.row(headings, R.id.recycler_view_notes, 0);
        String text = AppDriver.textOf(note.findViewById(R.id.name));
        // A heading row reads book name, "حدیث نمبر" and the number, then the title, and ends with
        // the note text.
        assertTrue(text, text.startsWith("کتاب حدیث نمبر 5") && text.contains("نماز میں صبر") && text.endsWith("صبر کا نوٹ"));
        note.findViewById(R.id.name).performClick();
        // Tapping a heading starts the reader with the hadith number as a string extra.
        assertEquals("5", AppDriver.nextIntent(headings).getStringExtra("hadithNumber"));
        note.findViewById(R.id.delete_note).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // After the only note of the category is deleted, the empty-list view is shown.
        assertEquals(View.VISIBLE, headings.findViewById(R.id.no_notes).getVisibility());

        row.findViewById(R.id.delete_category).performClick();
        assertEquals("Only default category available", ShadowToast.getTextOfLatestToast());
    }
}
