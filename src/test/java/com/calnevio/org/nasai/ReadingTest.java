/*
 * Robolectric tests of reading: the chapter list with its colours and live filter, the reader's
 * pager over a chapter, the find-hadith dialog, the auto and manual last-read preferences, and the
 * options each hadith page offers. The expected numbers and texts come from a fixed sample
 * database; for example, the first chapter holds hadith 1 to 3, and no hadith 12 or 13 exists.
 * `openChapter` goes through the home list, while `openReader` builds the reader straight from an
 * intent with a "hadithNumber" string extra, the same extra every screen here uses to start the
 * reader.
 */
package com.calnevio.org.nasai;

import static com.calnevio.org.nasai.AppDriver.choose;
import static com.calnevio.org.nasai.AppDriver.dialog;
import static com.calnevio.org.nasai.AppDriver.next;
import static com.calnevio.org.nasai.AppDriver.press;
import static com.calnevio.org.nasai.AppDriver.rows;
import static com.calnevio.org.nasai.AppDriver.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnevio.org.nasai.activities.HadithListActivity;
import com.calnevio.org.nasai.activities.MainActivity;
import com.calnevio.org.nasai.activities.ViewActivity;
import com.calnevio.org.nasai.data.PreferenceUtil;
import com.calnevio.org.nasai.data.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    /**
     * Taps the row at `position` in the home list and returns the chapter list activity it
     * started.
     */
    private static HadithListActivity openChapter(MainActivity main, int position) {
        AppDriver.row(main, R.id.recycler_view, position).performClick();
        return next(main, HadithListActivity.class);
    }

    private static ViewActivity openReader(Activity from, String number) {
        Intent intent = new Intent(from, ViewActivity.class).putExtra("hadithNumber", number);
        // Robolectric's setup runs create, start and resume, so the pager is populated before the
        // caller reads it.
        return Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
    }

    private static void findHadith(String number) {
        // Works on whichever dialog is showing: fills its only text field and presses its positive
        // button.
        AlertDialog dialog = dialog();
        EditText field = AppDriver.find(dialog.getWindow().getDecorView(), EditText.class);
        field.setText(number);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void chapterListShowsItsHadithFiltersThemAndOpensTheReader() {
        HadithListActivity list = openChapter(AppDriver.start(), 0);
        RecyclerView rows = rows(list, R.id.recycler_view);
        // The first chapter holds three hadith; each row starts with the hadith number followed by
        // its title.
        assertEquals(3, rows.getAdapter().getItemCount());
        TextView first = (TextView) rows.getChildAt(0).findViewById(R.id.name);
        assertTrue(first.getText().toString(), first.getText().toString().startsWith("1"));
        assertTrue(first.getText().toString().contains("وضو کی فضیلت"));
        // The row colour follows the grading: the first hadith uses the sahih colour, the second
        // the zaeef colour.
        assertEquals(list.getColor(R.color.sahihHadithColor), first.getCurrentTextColor());
        TextView second = (TextView) rows.getChildAt(1).findViewById(R.id.name);
        assertEquals(list.getColor(R.color.zaeefHadithColor), second.getCurrentTextColor());

        ((EditText) list.findViewById(R.id.editTextSearch)).setText("مسواک");
        rows = rows(list, R.id.recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        ((EditText) list.findViewById(R.id.editTextSearch)).setText("2");
        rows = rows(list, R.id.recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        Intent intent = AppDriver.nextIntent(list);
        assertEquals(ViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("hadithNumber"));
    }

    @Test
    public void onlySahihViewKeepsSahihAndUnmarkedHadith() {
        MainActivity main = AppDriver.start();
        // The option is stored before the chapter is opened, so the list is built with it in
        // force.
        PreferenceUtil.setHadithShowOption(main, Settings.HadithShowOption.ONLY_SAHIH_AHADITH.toString());
        HadithListActivity list = openChapter(main, 1);
        RecyclerView rows = rows(list, R.id.recycler_view);
        // Only two rows remain, hadith 4 and 6.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(textOf(AppDriver.row(list, R.id.recycler_view, 0)).startsWith("4"));
        assertTrue(textOf(AppDriver.row(list, R.id.recycler_view, 1)).startsWith("6"));
    }

    @Test
    public void readerShowsTheChapterAsReversedPagesAndStoresTheAutoLastRead() {
        MainActivity main = AppDriver.start();
        ViewActivity reader = openReader(main, "2");
        ViewPager pager = reader.findViewById(R.id.pager);
        // The reader holds the whole chapter of hadith 2, with its pages reversed: page 0 is
        // hadith 3 and page 2 is hadith 1, so hadith 2 sits at index 1 = 3 - 1 - 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("حدیث  نمبر  3", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("حدیث  نمبر  1", pager.getAdapter().getPageTitle(2).toString());

        View page = AppDriver.currentPage(reader);
        String chapter = ((TextView) page.findViewById(R.id.chapter_text)).getText().toString();
        assertTrue(chapter, chapter.contains("پانی سے طہارت") && chapter.contains("ضعیف"));
        String book = ((TextView) page.findViewById(R.id.book_text)).getText().toString();
        assertTrue(book, book.contains(main.getString(R.string.app_name_urdu)) && book.contains("2"));
        assertEquals("الْمَاءُ طَهُورٌ", ((TextView) page.findViewById(R.id.arabic_text)).getText().toString());
        String urdu = ((TextView) page.findViewById(R.id.urdu_text)).getText().toString();
        // The Urdu text is the translation, a blank line, the heading "تشریح", then the
        // explanation; `(?s)` lets `.` span the newlines.
        assertTrue(urdu, urdu.matches("(?s).*پاک کرنے والا ہے\\s*\n\nتشریح\n\\s*یہ نمونے کی وضاحت ہے.*"));
        // Hadith 2 has no English translation and no note, so both cards are hidden.
        assertEquals(View.GONE, page.findViewById(R.id.english_card).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.notes_card).getVisibility());

        pager.setCurrentItem(0);
        // Turning to page 0 stores that page's hadith, 3, as the automatic last read.
        assertEquals(3, (int) PreferenceUtil.getLastReadAuto(main));
        View third = AppDriver.currentPage(reader);
        assertEquals(View.VISIBLE, third.findViewById(R.id.english_card).getVisibility());
        assertEquals("Sample text: the tooth stick cleans the mouth", ((TextView) third.findViewById(R.id.english_text)).getText().toString());

        // The database file "nasai" is edited in place to test how the Urdu text is split at the
        // marker "تشریح".
        SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("nasai").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE hadith SET urdu = ? WHERE hadithnumber = ?", new Object[]{"متن تشریح پہلی تشریح دوسری", 1});
        // Hadith 2 gets a marker with nothing after it, an empty explanation, while the check
        // reads the page of hadith 1.
        db.execSQL("UPDATE hadith SET urdu = ? WHERE hadithnumber = ?", new Object[]{"متن تشریح", 2});
        db.close();
        urdu = ((TextView) AppDriver.page(main, "1").findViewById(R.id.urdu_text)).getText().toString();
        // Only the first marker splits the text: the second stays inside the explanation, so the
        // text ends with "پہلی تشریح دوسری".
        assertTrue(urdu, urdu.endsWith("پہلی تشریح دوسری"));
    }

    @Test
    public void readerMenuTogglesArabicAndFindsAHadith() {
        ViewActivity reader = openReader(AppDriver.start(), "1");
        shadowOf(reader).clickMenuItem(R.id.action_toggle_arabic);
        // The toggle is saved in the settings and hides the Arabic card on the current page.
        assertTrue(Settings.Arabic.isArabicHidden(reader));
        assertEquals(View.GONE, AppDriver.currentPage(reader).findViewById(R.id.arabic_card).getVisibility());

        shadowOf(reader).clickMenuItem(R.id.action_goto);
        findHadith("7");
        ViewPager pager = reader.findViewById(R.id.pager);
        // Asking for 7 lands on hadith 6, the last hadith of its chapter and therefore page 0 of
        // the reversed pager; the auto last read follows to 6.
        assertEquals("حدیث  نمبر  6", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Integer.valueOf(6), PreferenceUtil.getLastReadAuto(reader));
    }

    @Test
    public void findHadithFromTheGridOpensTheNumberFallsBackOnceAndReportsTheRest() {
        MainActivity main = AppDriver.start();
        GridView links = main.findViewById(R.id.links_gridview);
        links.performItemClick(links.getChildAt(0), 0, 0);
        // An empty number gives a toast and starts nothing.
        findHadith("");
        assertEquals("Invalid Input: Enter Hadith Number", ShadowToast.getTextOfLatestToast());
        findHadith("12");
        // Asking for 12 opens 11: a missing number falls back to the one before it.
        assertEquals("11", AppDriver.nextIntent(main).getStringExtra("hadithNumber"));

        links.performItemClick(links.getChildAt(0), 0, 0);
        findHadith("13");
        // Asking for 13 fails even though 11 exists, because the fallback goes back only one
        // number and 12 is missing too; no activity is started.
        assertEquals("Hadith not Found", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void lastReadButtonOffersAutoManualAndClear() {
        MainActivity main = AppDriver.start();
        PreferenceUtil.setLastReadAuto(main, 5);
        main.findViewById(R.id.open_last_read_button).performClick();
        // With only an automatic last read stored, the button opens the reader at 5 without
        // offering a choice.
        assertEquals("5", AppDriver.nextIntent(main).getStringExtra("hadithNumber"));

        PreferenceUtil.setLastReadManual(main, 9);
        main.findViewById(R.id.open_last_read_button).performClick();
        // Once a manual last read exists, the button shows a chooser, and picking the manual entry
        // opens 9.
        choose(main.getString(R.string.open_manual_last_read_button));
        assertEquals("9", AppDriver.nextIntent(main).getStringExtra("hadithNumber"));

        HadithListActivity list = openChapter(main, 0);
        list.findViewById(R.id.open_last_read_button).performClick();
        choose(main.getString(R.string.clear_manual_last_read_button));
        // Clearing stores 1 as the manual last read rather than removing it, and the list then
        // opens the reader at the automatic value 5.
        assertEquals(1, (int) PreferenceUtil.getLastReadManual(main));
        assertEquals("5", AppDriver.nextIntent(list).getStringExtra("hadithNumber"));
    }

    @Test
    public void hadithOptionsActOnTheHadithOfThePage() {
        MainActivity main = AppDriver.start();
        ViewActivity reader = openReader(main, "4");
        View page = AppDriver.currentPage(reader);

        page.findViewById(R.id.arabic_card).performClick();
        choose("Set Manual Last Read");
        // The option stores the number of the hadith on the page, here 4, as the manual last read.
        assertEquals(4, (int) PreferenceUtil.getLastReadManual(main));

        page.findViewById(R.id.arabic_card).performClick();
        choose("Copy Hadith");
        choose("Copy Complete Hadith");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text lists app name, book, chapter and number on separate lines, then a blank
        // line and the Arabic, and ends with "Translation:" and the English.
        assertTrue(copied, copied.startsWith(main.getString(R.string.app_name_urdu) + "\nکتاب: نماز کا بیان\nباب: نماز کا وقت\nحدیث نمبر: 4\n\nالصَّلَاةُ"));
        assertTrue(copied, copied.endsWith("Translation:\nSample text: prayer at its time is the best deed"));

        page.findViewById(R.id.arabic_card).performClick();
        choose("Share as Text");
        choose("Share English Translation Only");
        // Sharing starts a chooser whose `EXTRA_INTENT` holds the send intent carrying the text.
        Intent chooser = AppDriver.nextIntent(reader);
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\nTranslation:\nSample text: prayer at its time is the best deed"));

        View withoutEnglish = AppDriver.currentPage(openReader(main, "5"));
        withoutEnglish.findViewById(R.id.arabic_card).performClick();
        choose("Share as Text");
        choose("Share English Translation Only");
        // Hadith 5 has no English, so sharing the English alone reports an error instead of
        // sending.
        assertEquals("An unexpected error occured while sharing Hadith", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.urdu_card).performClick();
        choose("Share as Image");
        chooser = AppDriver.nextIntent(reader);
        sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", sent.getType());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

        page.findViewById(R.id.arabic_card).performClick();
        choose("Open In Chapter");
        Intent chapterIntent = AppDriver.nextIntent(reader);
        // "Open In Chapter" passes the chapter as a "chapterNumber" string extra; the list is
        // built from that intent so that it behaves as if the reader had started it.
        assertEquals("2", chapterIntent.getStringExtra("chapterNumber"));
        HadithListActivity list = Robolectric.buildActivity(HadithListActivity.class, chapterIntent).setup().get();
        AppDriver.row(list, R.id.recycler_view, 2).performClick();
        assertEquals(ViewActivity.HADITH_SELECTION_RESULT_CODE, shadowOf(list).getResultCode());
        // The list's result is delivered back to the reader for the intent it was started with;
        // the reader then moves the pager to hadith 6, the hadith of the tapped row 2.
        shadowOf(reader).receiveResult(chapterIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        ViewPager pager = reader.findViewById(R.id.pager);
        assertEquals("حدیث  نمبر  6", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
    }
}
