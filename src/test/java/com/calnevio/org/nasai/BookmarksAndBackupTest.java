/*
 * Covers bookmarks from saving to deleting, and a backup file carried from one install into a
 * wiped one. Bookmarks are saved through the reader's card menu and checked in the bookmarks
 * screen. The backup test seeds data through the services and writes the file through the backup
 * menu. It then clears the databases and preferences, appends bad lines and restores from a
 * different screen. Restoring must bring back each value and skip the bad lines.
 */
package com.calnevio.org.nasai;

import static com.calnevio.org.nasai.AppDriver.choose;
import static com.calnevio.org.nasai.AppDriver.next;
import static com.calnevio.org.nasai.AppDriver.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.calnevio.org.nasai.activities.BookmarksActivity;
import com.calnevio.org.nasai.activities.HadithListActivity;
import com.calnevio.org.nasai.activities.MainActivity;
import com.calnevio.org.nasai.data.BookmarkUtil;
import com.calnevio.org.nasai.data.CollectionService;
import com.calnevio.org.nasai.data.HadithNotesTextService;
import com.calnevio.org.nasai.data.PreferenceUtil;
import com.calnevio.org.nasai.models.CollectionItem;
import com.calnevio.org.nasai.models.HadithNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BookmarksAndBackupTest {

    /**
     * Tapping the Arabic card opens the hadith's action list, and the named item is chosen from
     * it.
     */
    private static void saveBookmark(Activity from, String number) {
        AppDriver.page(from, number).findViewById(R.id.arabic_card).performClick();
        choose("Save as Bookmark");
    }

    private static BookmarksActivity openBookmarks(MainActivity main) {
        GridView links = main.findViewById(R.id.links_gridview);
        // Tile 2 is the bookmarks entry.
        links.performItemClick(links.getChildAt(2), 2, 2);
        return next(main, BookmarksActivity.class);
    }

    /** Answers the document picker that the backup menu opens with the given file. */
    private static void backup(Activity activity, String option, File file) {
        // The menu offers Create or Restore, and either one starts a document picker; the test
        // answers it with a file address, as if the user had picked that file.
        shadowOf(activity).clickMenuItem(R.id.action_backup);
        choose(option);
        Intent picker = AppDriver.nextIntent(activity);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppDriver.idle();
    }

    @Test
    public void bookmarksAreSavedOnceListedByNumberOpenedAndDeleted() {
        MainActivity main = AppDriver.start();
        saveBookmark(main, "9");
        assertEquals("Bookmark created", ShadowToast.getTextOfLatestToast());
        saveBookmark(main, "9");
        // Saving the same number again is refused, so three saves leave two bookmarks.
        assertEquals("Bookmark already exist", ShadowToast.getTextOfLatestToast());
        saveBookmark(main, "2");

        BookmarksActivity bookmarks = openBookmarks(main);
        assertEquals(View.GONE, bookmarks.findViewById(R.id.no_bookmarks).getVisibility());
        assertEquals(2, AppDriver.rows(bookmarks, R.id.recycler_view_bookmark).getAdapter().getItemCount());
        // Row 0 holds hadith 2 though it was saved after 9, so the list is ordered by number.
        View first = AppDriver.row(bookmarks, R.id.recycler_view_bookmark, 0);
        assertTrue(AppDriver.textOf(first).contains("پانی سے طہارت"));
        assertTrue(AppDriver.textOf(AppDriver.row(bookmarks, R.id.recycler_view_bookmark, 1)).contains("سحری کا بیان"));

        first.findViewById(R.id.bookmark_name).performClick();
        assertEquals("2", AppDriver.nextIntent(bookmarks).getStringExtra("hadithNumber"));

        // After the first delete the remaining bookmark moves to row 0, which is why the second
        // delete looks up row 0 again.
        first.findViewById(R.id.delete_bookmark).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        AppDriver.row(bookmarks, R.id.recycler_view_bookmark, 0).findViewById(R.id.delete_bookmark).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.no_bookmarks).getVisibility());
        // With every bookmark gone, the stored bookmark string is empty.
        assertEquals("", PreferenceUtil.getBookmarks(main));
    }

    @Test
    public void backupWrittenInOneInstallRestoresIntoAFreshOne() throws Exception {
        MainActivity main = AppDriver.start();
        BookmarkUtil.createBookmark(main, 3);
        // The note text holds a newline, a tilde and two hash signs, all of which the backup
        // format must escape.
        new HadithNotesTextService().createNote(main, new HadithNote(4, "پہلی سطر\nدوسری سطر ~ ## آخر", "عنوان", "نماز کا وقت", "کتاب", "اسلام"));
        CollectionService collections = new CollectionService();
        collections.createCollection(main, "پسندیدہ");
        CollectionItem item = new CollectionItem();
        item.setCollectionName("پسندیدہ");
        item.setHadithNumber(8);
        item.setLabel("روزے کی فضیلت");
        item.setComments("اہم");
        collections.createCollectionItem(main, item);
        PreferenceUtil.setLastReadManual(main, 6);
        PreferenceUtil.setUrduTextFontSize(main, 30);

        File file = File.createTempFile("backup", ".txt");
        backup(main, "Create", file);
        // The backup is written in the background, so the test waits for the success dialog before
        // reading the file.
        AppDriver.await(() -> AppDriver.dialogText().contains("Backup created successfully!"));
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Each line is a tag and fields joined by tildes; a collection line runs name, comment,
        // label, number.
        assertTrue(content, content.contains("Hadith~3\n"));
        assertTrue(content, content.contains("Collection~پسندیدہ~اہم~روزے کی فضیلت~8\n"));
        // Escapes traced: the newline becomes ##, the tilde becomes #- and each literal # becomes
        // #+, so the text after the line break becomes " #- #+#+ آخر".
        assertTrue(content, content.contains("HadithNotes~4~نماز کا وقت~کتاب~عنوان~اسلام~پہلی سطر##دوسری سطر #- #+#+ آخر\n"));
        assertTrue(content, content.contains("HadithLastReadManual~6\n") && content.contains("UrduFontSize~30\n"));

        // Both databases and the preferences are wiped, so the second start behaves like a fresh
        // install.
        main.deleteDatabase("hadithnotes");
        main.deleteDatabase("collections");
        main.getSharedPreferences("properties", Context.MODE_PRIVATE).edit().clear().commit();
        // Adds a non-numeric bookmark, a notes line with too few fields and an unknown tag; the
        // restore must skip all three.
        Files.write(file.toPath(), (content + "Hadith~x\nHadithNotes~5~too few\nUnknown~1\n").getBytes(StandardCharsets.UTF_8));

        MainActivity fresh = AppDriver.start();
        // Restore is run from the hadith list screen, opened from the first row, so that screen's
        // backup menu is covered too.
        AppDriver.row(fresh, R.id.recycler_view, 0).performClick();
        backup(next(fresh, HadithListActivity.class), "Restore", file);
        AppDriver.await(() -> AppDriver.dialogText().contains("Backup Restored Successfully!"));
        // Only bookmark 3 comes back, stored in the {number}# form; the Hadith~x line adds
        // nothing.
        assertEquals("{3}#", PreferenceUtil.getBookmarks(fresh));
        assertEquals(6, (int) PreferenceUtil.getLastReadManual(fresh));
        assertEquals(30, (int) PreferenceUtil.getUrduTextFontSize(fresh));
        HadithNote note = new HadithNotesTextService().getNote(fresh, 4);
        // Unescaping restores the newline, tilde and hash signs exactly.
        assertEquals("پہلی سطر\nدوسری سطر ~ ## آخر", note.getNote());
        assertEquals("عنوان", note.getHeading());
        assertEquals("نماز کا وقت", note.getHadithTitle());
        assertEquals("کتاب", note.getBookName());
        assertEquals("اسلام", note.getCategory());
        // The short HadithNotes~5 line created no note.
        assertEquals(1, new HadithNotesTextService().getAllNotes(fresh).size());
        CollectionItem restored = collections.getCollectionItemByHadith(fresh, 8);
        assertEquals("پسندیدہ", restored.getCollectionName());
        assertEquals("اہم", restored.getComments());
        assertEquals("روزے کی فضیلت", restored.getLabel());
    }
}
