/*
 * Writes and reads the app's plain-text backup. getBackupContent joins the bookmark, collection
 * item, note and settings lines made by the get* helpers. restoreBackup reads a backup from a
 * content Uri line by line, checks each line's name and field count against BackupName, and passes
 * the line to a restore helper or a PreferenceUtil setter. Text fields go through
 * formatTextForBackup on write and getTextFromBackup on read, and the two service instances are
 * static and shared by all calls. A line that fails is skipped without stopping the rest.
 */
package com.calnevio.org.nasai.data;

import android.content.Context;
import android.net.Uri;

import com.calnevio.org.nasai.models.Bookmark;
import com.calnevio.org.nasai.models.CollectionItem;
import com.calnevio.org.nasai.models.HadithNote;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Backup is plain text with one record per line and fields joined by "~", e.g. "Hadith~42". The
 * first field names the record and is matched ignoring case. Text fields store newlines as "##",
 * "#" as "#+" and "~" as "#-".
 */
public class BackupUtil {

    private static final String NEWLINE = "\n";
    private static final String SEPARATOR = "~";
    /**
     * Matches a '#' and the single code character after it; getTextFromBackup uses it to decode
     * escaped text.
     */
    private static final Pattern ESCAPED = Pattern.compile("#([#+-])");
    private static final HadithNotesTextService hadithNotesTextService = new HadithNotesTextService();
    private static final CollectionService collectionService = new CollectionService();

    public static final int CREATE_BACKUP_REQUEST_CODE = 1101;
    public static final int RESTORE_BACKUP_REQUEST_CODE = 101;

    /**
     * Pairs each record name with the number of '~'-separated fields its line must have, the name
     * included. restoreBackup never compares the Collection count, so a short Collection line
     * fails on a missing index and the per-line catch skips it.
     */
    private enum BackupName {
        Hadith(2),
        HadithNotes(7),
        HadithLastReadAuto(2),
        HadithLastReadManual(2),
        ArabicFont(2),
        ArabicFontSize(2),
        UrduFont(2),
        UrduFontSize(2),
        EnglishFont(2),
        EnglishFontSize(2),
        Collection(-1);

        private final int validLength;

        BackupName(int validLength) {
            this.validLength = validLength;
        }

        public int getValidLength() {
            return validLength;
        }
    }

    /**
     * Returns false only when opening or reading the Uri throws an IOException, and records
     * applied before a read failure stay applied. True means the stream was read to the end, even
     * if every line was skipped.
     */
    public static boolean restoreBackup(Context context, Uri uri) {
        BufferedReader reader = null;
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = reader.readLine()) != null) {
                try {
                    // A limit of -1 keeps trailing empty fields, so the counts match what was
                    // written. For example, the note line 'HadithNotes~5~t~b~h~c~' with empty note
                    // text splits into 7 values, not 6, and is accepted.
                    String[] values = line.split(SEPARATOR, -1);
                    String name = values[0];
                    // A blank line splits into one empty value and is skipped.
                    if (TextUtil.isEmpty(name)){
                        continue;
                    }
                    if (BackupName.Hadith.name().equalsIgnoreCase(name)) {
                        if (BackupName.Hadith.getValidLength() != values.length) {
                            continue;
                        }
                        restoreHadithBookmarks(context, values);
                        // This is set after every Hadith line, including one whose number failed
                        // to parse inside restoreHadithBookmarks.
                        PreferenceUtil.setHadithShowOption(context, Settings.HadithShowOption.ALL.toString());
                        continue;
                    }
                    if (BackupName.Collection.name().equalsIgnoreCase(name)) {
                        String collectionName = getTextFromBackup(values[1]);
                        // The item is restored only if its collection already exists or is created
                        // here. The name is unescaped first, so it is compared in its original
                        // form.
                        if (collectionService.getCollectionByName(context, collectionName) != null || collectionService.createCollection(context, collectionName)) {
                            restoreCollectionItem(context, values, collectionName);
                        }
                        continue;
                    }
                    if (BackupName.HadithNotes.name().equalsIgnoreCase(name)) {
                        if (BackupName.HadithNotes.getValidLength() != values.length) {
                            continue;
                        }
                        restoreHadithNotes(context, values);
                        continue;
                    }
                    if (BackupName.HadithLastReadAuto.name().equalsIgnoreCase(name)) {
                        if (BackupName.HadithLastReadAuto.getValidLength() != values.length) {
                            continue;
                        }
                        // A parseInt failure on any settings line is caught by the per-line catch
                        // and skips only that line.
                        PreferenceUtil.setLastReadAuto(context, Integer.parseInt(values[1]));
                        continue;
                    }
                    if (BackupName.HadithLastReadManual.name().equalsIgnoreCase(name)) {
                        if (BackupName.HadithLastReadManual.getValidLength() != values.length) {
                            continue;
                        }
                        PreferenceUtil.setLastReadManual(context, Integer.parseInt(values[1]));
                        continue;
                    }
                    if (BackupName.ArabicFont.name().equalsIgnoreCase(name)) {
                        if (BackupName.ArabicFont.getValidLength() != values.length) {
                            continue;
                        }
                        // Font names are written and read back raw, without the escaping that text
                        // fields get.
                        PreferenceUtil.setArabicFont(context, values[1]);
                        continue;
                    }
                    if (BackupName.UrduFont.name().equalsIgnoreCase(name)) {
                        if (BackupName.UrduFont.getValidLength() != values.length) {
                            continue;
                        }
                        PreferenceUtil.setUrduFont(context, values[1]);
                        continue;
                    }
                    if (BackupName.EnglishFont.name().equalsIgnoreCase(name)) {
                        if (BackupName.EnglishFont.getValidLength() != values.length) {
                            continue;
                        }
                        PreferenceUtil.setEnglishFont(context, values[1]);
                        continue;
                    }
                    if (BackupName.ArabicFontSize.name().equalsIgnoreCase(name)) {
                        if (BackupName.ArabicFontSize.getValidLength() != values.length) {
                            continue;
                        }
                        PreferenceUtil.setArabicTextFontSize(context, Integer.parseInt(values[1]));
                        continue;
                    }
                    if (BackupName.UrduFontSize.name().equalsIgnoreCase(name)) {
                        if (BackupName.UrduFontSize.getValidLength() != values.length) {
                            continue;
                        }
                        PreferenceUtil.setUrduTextFontSize(context, Integer.parseInt(values[1]));
                        continue;
                    }
                    if (BackupName.EnglishFontSize.name().equalsIgnoreCase(name)) {
                        if (BackupName.EnglishFontSize.getValidLength() != values.length) {
                            continue;
                        }
                        PreferenceUtil.setEnglishTextFontSize(context, Integer.parseInt(values[1]));
                    }
                } catch (Exception e){
                }
            }

            reader.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Field layout: 1 is the collection name (already unescaped by the caller), 2 the comments, 3
     * the label and 4 the hadith number.
     */
    private static void restoreCollectionItem(Context context, String[] values, String collectionName) {
        String comments = getTextFromBackup(values[2]);
        String label = getTextFromBackup(values[3]);
        restoreHadithCollectionItem(context, values, collectionName, comments, label);
    }

    private static void restoreHadithCollectionItem(Context context, String[] values, String collectionName, String comments, String label) {
        try {
            int hadithNumber = Integer.parseInt(values[4]);
            // The lookup uses the hadith number alone. An existing item, whatever collection it is
            // in, only has its label and comments replaced and keeps its collection name.
            CollectionItem collectionItem = collectionService.getCollectionItemByHadith(context, hadithNumber);

            if (collectionItem == null) {
                collectionItem = new CollectionItem();
                collectionItem.setHadithNumber(hadithNumber);
                collectionItem.setLabel(label);
                collectionItem.setComments(comments);
                collectionItem.setCollectionName(collectionName);
                collectionService.createCollectionItem(context, collectionItem);
                return;
            }
            updateCollectionItem(context, comments, label, collectionItem);
        } catch (Exception e){
        }
    }

    private static void updateCollectionItem(Context context, String comments, String label, CollectionItem collectionItem) {
        collectionItem.setLabel(label);
        collectionItem.setComments(comments);
        collectionService.updateCollectionItem(context, collectionItem);
    }

    /**
     * Delegates to BookmarkUtil, which leaves the stored bookmarks unchanged when the number is
     * already bookmarked and shows a toast in either case.
     */
    private static void restoreHadithBookmarks(Context context, String[] values) {
        try {
            int hadithNumber = Integer.parseInt(values[1]);
            BookmarkUtil.createBookmark(context, hadithNumber);
        } catch (Exception e){
        }
    }

    /**
     * Fields: 1 hadith number, 2 title, 3 book name, 4 heading, 5 category, 6 note text. Any parse
     * failure drops the whole note.
     */
    private static void restoreHadithNotes(Context context, String[] values) {
        try {
            int hadithNumber = Integer.parseInt(values[1]);
            String hadithTitle = getTextFromBackup(values[2]);
            String bookName = getTextFromBackup(values[3]);
            String heading = getTextFromBackup(values[4]);
            String category = getTextFromBackup(values[5]);
            String noteText = getTextFromBackup(values[6]);

            List<String> categories = hadithNotesTextService.getCategoriesList(context);
            // A missing category is created first; if creating it fails, the note is not restored.
            if (!categories.contains(category) && !hadithNotesTextService.createCategory(context,category)) {
                return;
            }
            HadithNote hadithNote = hadithNotesTextService.getNote(context, hadithNumber);
            if (hadithNote == null) {
                hadithNote = new HadithNote(hadithNumber, noteText, heading, hadithTitle, bookName, category);
                hadithNotesTextService.createNote(context, hadithNote);
                return;
            }
            // An existing note for this number takes its text, heading, category and book name
            // from the backup, and its stored title is kept.
            hadithNote.setNote(noteText);
            hadithNote.setHeading(heading);
            hadithNote.setCategory(category);
            hadithNote.setBookName(bookName);
            hadithNotesTextService.updateNote(context, hadithNote);
        } catch (Exception e){
        }
    }

    /**
     * Bookmarks, collections and notes come first, then the settings lines, which are always
     * written even when the other sections are empty.
     */
    public static String getBackupContent(Context context){
        return getHadithBookmarks(context)
                + getCollectionItems(context)
                + getHadithNotes(context)
                + getLastReadEntries(context);
    }

    private static String getHadithBookmarks(Context context) {
        List<Bookmark> bookmarkList = BookmarkUtil.getBookmarkList(context);
        // An empty section adds nothing, so an app with no bookmarks writes no Hadith lines.
        if (bookmarkList.isEmpty()) {
            return "";
        }
        StringBuilder content = new StringBuilder();
        for (Bookmark bookmark : bookmarkList) {
            content.append(BackupName.Hadith.name());
            content.append(SEPARATOR);
            content.append(bookmark.getHadithNumber());
            content.append(NEWLINE);
        }
        return content.toString();
    }

    private static String getCollectionItems(Context context) {
        List<CollectionItem> collectionItemList = collectionService.getCollectionItems(context, null);
        if (collectionItemList == null || collectionItemList.isEmpty()) {
            return "";
        }
        StringBuilder content = new StringBuilder();
        for (CollectionItem collectionItem : collectionItemList) {
            // Each item is written as Collection~name~comments~label~number, the same order
            // restoreCollectionItem reads back.
            content.append(BackupName.Collection.name());
            content.append(SEPARATOR);
            content.append(formatTextForBackup(collectionItem.getCollectionName()));
            content.append(SEPARATOR);
            content.append(formatTextForBackup(collectionItem.getComments()));
            content.append(SEPARATOR);
            content.append(formatTextForBackup(collectionItem.getLabel()));
            content.append(SEPARATOR);
            content.append(collectionItem.getHadithNumber());
            content.append(NEWLINE);
        }
        return content.toString();
    }

    /**
     * Keeps a field on one backup line and in one field; getTextFromBackup turns "##", "#+" and
     * "#-" back into newline, "#" and "~". Null becomes "", e.g. a missing label is written as an
     * empty field.
     */
    private static String formatTextForBackup(String text) {
        if (text == null) {
            return "";
        }
        // '#' must be escaped first; if it were done last, it would also rewrite the '#' inside
        // '#-' and '##'. For example, 'a#b~c', a newline and 'd' becomes 'a#+b#-c##d'.
        return text.replace("#", "#+").replace(SEPARATOR, "#-").replace(NEWLINE, "##");
    }

    private static String getTextFromBackup(String formatted) {
        if (formatted == null) {
            return "";
        }
        // Matches are found left to right without overlap, and every '#' in escaped text starts a
        // pair, so each pair decodes once. For example, 'a#+b#-c##d' gives 'a#b~c', a newline,
        // then 'd'. A '#' not followed by '#', '+' or '-' is left as it is.
        Matcher matcher = ESCAPED.matcher(formatted);
        StringBuffer text = new StringBuffer();
        while (matcher.find()) {
            String code = matcher.group(1);
            // quoteReplacement keeps the replacement literal, since appendReplacement otherwise
            // treats '$' and backslash specially.
            matcher.appendReplacement(text, Matcher.quoteReplacement("#".equals(code) ? NEWLINE : "+".equals(code) ? "#" : SEPARATOR));
        }
        matcher.appendTail(text);
        return text.toString();
    }

    private static String getHadithNotes(Context context) {
        List<HadithNote> hadithNoteList = hadithNotesTextService.getAllNotes(context);
        if (hadithNoteList == null || hadithNoteList.isEmpty()) {
            return "";
        }
        StringBuilder content = new StringBuilder();
        for (HadithNote note : hadithNoteList) {
            // Each note is written as HadithNotes~number~title~book~heading~category~note, the
            // seven fields BackupName.HadithNotes expects.
            content.append(BackupName.HadithNotes.name());
            content.append(SEPARATOR);
            content.append(note.getHadithNumber());
            content.append(SEPARATOR);
            content.append(formatTextForBackup(note.getHadithTitle()));
            content.append(SEPARATOR);
            content.append(formatTextForBackup(note.getBookName()));
            content.append(SEPARATOR);
            content.append(formatTextForBackup(note.getHeading()));
            content.append(SEPARATOR);
            content.append(formatTextForBackup(note.getCategory()));
            content.append(SEPARATOR);
            content.append(formatTextForBackup(note.getNote()));
            content.append(NEWLINE);
        }
        return content.toString();
    }

    private static String getLastReadEntries(Context context) {
        // Writes eight Name~value lines, one per setting, holding the current preference values
        // without escaping.
        return BackupName.HadithLastReadAuto.name() +
                SEPARATOR +
                PreferenceUtil.getLastReadAuto(context) +
                NEWLINE +
                BackupName.HadithLastReadManual.name() +
                SEPARATOR +
                PreferenceUtil.getLastReadManual(context) +
                NEWLINE +
                BackupName.ArabicFont.name() +
                SEPARATOR +
                PreferenceUtil.getArabicFont(context) +
                NEWLINE +
                BackupName.ArabicFontSize.name() +
                SEPARATOR +
                PreferenceUtil.getArabicTextFontSize(context) +
                NEWLINE +
                BackupName.UrduFont.name() +
                SEPARATOR +
                PreferenceUtil.getUrduFont(context) +
                NEWLINE +
                BackupName.UrduFontSize.name() +
                SEPARATOR +
                PreferenceUtil.getUrduTextFontSize(context) +
                NEWLINE +
                BackupName.EnglishFont.name() +
                SEPARATOR +
                PreferenceUtil.getEnglishFont(context) +
                NEWLINE +
                BackupName.EnglishFontSize.name() +
                SEPARATOR +
                PreferenceUtil.getEnglishTextFontSize(context) +
                NEWLINE;
    }
}
