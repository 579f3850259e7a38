/*
 * Reads and writes hadith notes and note categories in the notes and category tables of the
 * bundled database. Notes are keyed by hadith number, and rows are mapped to HadithNote objects by
 * column position. Deleting the last note in a category also removes that category, and deleting a
 * category first moves its notes to the default category, so these operations call each other,
 * each through its own helper. Read failures are printed and give null or an empty or partial
 * list; write methods return false when they catch an exception.
 */
package com.calnevio.org.nasai.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.calnevio.org.nasai.models.HadithNote;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every call builds its own helper, copying the asset database on first use, and closes it in
 * finally.
 */
public class HadithNotesTextService {
    private static final String NOTES_DB_TABLE = "notes";
    private static final String CATEGORY_DB_TABLE = "category";
    /**
     * Stored for notes whose category is empty, and never removed by deleteCategory or by the
     * cleanup after deleting a note.
     */
    public static final String DEFAULT_CATEGORY = "اسلام";

    /**
     * Copies the asset database if needed and opens it; the caller owns the returned helper and
     * must close it. A failed copy surfaces as an Error, not an exception.
     */
    private HadithNotesDatabaseHelper getNotesDatabaseHelper(Context context) throws SQLException {
        HadithNotesDatabaseHelper db = new HadithNotesDatabaseHelper(context.getApplicationContext());
        try {
            db.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        db.openDataBase();
        return db;
    }

    /**
     * Returns the first row for the number whether or not its note text is null, or null when no
     * row matches or reading fails.
     */
    public HadithNote getCompleteNote(Context context, Integer hadithNumber) {
        HadithNotesDatabaseHelper hadithNotesDatabaseHelper = getNotesDatabaseHelper(context);
        // The number is concatenated into the selection, so 12 gives "hadithnumber = 12".
        Cursor cursor = hadithNotesDatabaseHelper.query(NOTES_DB_TABLE, "hadithnumber = " + hadithNumber);
        try {
            if (cursor.moveToFirst()) {
                // Fixed column positions: 3 note, 4 heading, 5 title, 6 book name, 7 category;
                // reordering the table's columns breaks this mapping.
                String note = cursor.getString(3);
                String heading = cursor.getString(4);
                String hadithTitle = cursor.getString(5);
                String bookName = cursor.getString(6);
                String category = cursor.getString(7);
                return new HadithNote(hadithNumber, note, heading, hadithTitle, bookName, category);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            hadithNotesDatabaseHelper.close();
        }
        return null;
    }

    public HadithNote getNote(Context context, Integer hadithNumber) {
        HadithNotesDatabaseHelper hadithNotesDatabaseHelper = getNotesDatabaseHelper(context);
        // Unlike getCompleteNote, a row whose note text is null counts as no note, and null is
        // returned for it.
        Cursor cursor = hadithNotesDatabaseHelper.query(NOTES_DB_TABLE, "notes is not null AND hadithnumber = " + hadithNumber);
        try {
            if (cursor.moveToFirst()) {
                String note = cursor.getString(3);
                String heading = cursor.getString(4);
                String hadithTitle = cursor.getString(5);
                String bookName = cursor.getString(6);
                String category = cursor.getString(7);
                return new HadithNote(hadithNumber, note, heading, hadithTitle, bookName, category);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            hadithNotesDatabaseHelper.close();
        }
        return null;
    }

    public List<HadithNote> getNotesByCategoryOrBookId(Context context, String category) {
        return getNotesByCategoryOrBookId(context, category, null);
    }

    /**
     * bookId only switches the category filter off and is not used in the query, so any non-null
     * bookId returns every row that has note text. Both null returns an empty list without opening
     * the database.
     */
    public List<HadithNote> getNotesByCategoryOrBookId(Context context, String category, Integer bookId) {
        if (category == null && bookId == null) {
            return new ArrayList<>();
        }

        HadithNotesDatabaseHelper hadithNotesDatabaseHelper = getNotesDatabaseHelper(context);

        String condition = "notes is not null";
        if (bookId == null) {
            // sqlEscapeString wraps the category in single quotes and doubles any quotes inside
            // it, so it is embedded as a string literal.
            condition = "notes is not null AND category = " + DatabaseUtils.sqlEscapeString(category);
        }
        Cursor cursor = hadithNotesDatabaseHelper.query(NOTES_DB_TABLE, condition, "hadithnumber ASC");
        List<HadithNote> notes = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Here the number is read from column 2, since the caller did not supply one.
                    Integer hadithNumber = cursor.getInt(2);
                    String note = cursor.getString(3);
                    String heading = cursor.getString(4);
                    String hadithTitle = cursor.getString(5);
                    String bookName = cursor.getString(6);
                    // Reassigns the parameter after the condition was built, so only the value
                    // stored in this note is affected.
                    category = cursor.getString(7);
                    notes.add(new HadithNote(hadithNumber, note, heading, hadithTitle, bookName, category));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            hadithNotesDatabaseHelper.close();
        }
        return notes;
    }

    public List<HadithNote> getAllNotes(Context context) {
        HadithNotesDatabaseHelper hadithNotesDatabaseHelper = getNotesDatabaseHelper(context);
        // With no selection, rows whose note text is null are included too.
        Cursor cursor = hadithNotesDatabaseHelper.query(NOTES_DB_TABLE, null, "hadithnumber ASC");
        List<HadithNote> notes = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    Integer hadithNumber = cursor.getInt(2);
                    String note = cursor.getString(3);
                    String heading = cursor.getString(4);
                    String hadithTitle = cursor.getString(5);
                    String bookName = cursor.getString(6);
                    String category = cursor.getString(7);
                    notes.add(new HadithNote(hadithNumber, note, heading, hadithTitle, bookName, category));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            hadithNotesDatabaseHelper.close();
        }
        return notes;
    }

    public boolean createNote(Context context, HadithNote note) {
        long rowId;
        HadithNotesDatabaseHelper hadithNotesDatabaseHelper = null;
        try {
            hadithNotesDatabaseHelper = getNotesDatabaseHelper(context);
            ContentValues initialValues = populateNoteContentValues(note);

            rowId = hadithNotesDatabaseHelper.insert(NOTES_DB_TABLE, initialValues);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (hadithNotesDatabaseHelper != null) {
                hadithNotesDatabaseHelper.close();
            }
        }
        // insert returns -1 on failure, so only a positive row id counts as success.
        return rowId > 0L;
    }

    public boolean updateNote(Context context, HadithNote note) {
        HadithNotesDatabaseHelper hadithNotesDatabaseHelper = null;
        try {
            hadithNotesDatabaseHelper = getNotesDatabaseHelper(context);
            ContentValues args = populateNoteContentValues(note);
            // The affected-row count is discarded, so true is returned whether or not a row with
            // this number existed.
            hadithNotesDatabaseHelper.update(NOTES_DB_TABLE, args, getHadithNumberCondition(note.getHadithNumber()), null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (hadithNotesDatabaseHelper != null) {
                hadithNotesDatabaseHelper.close();
            }
        }
        return true;
    }

    private ContentValues populateNoteContentValues(HadithNote note) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("hadithNumber", note.getHadithNumber());
        initialValues.put("notes", note.getNote());
        initialValues.put("heading", note.getHeading());
        initialValues.put("hadithTitle", note.getHadithTitle());
        initialValues.put("bookname", note.getBookName());
        // When TextUtil.isEmpty reports the category empty, DEFAULT_CATEGORY is stored instead.
        initialValues.put("category", TextUtil.isEmpty(note.getCategory()) ? DEFAULT_CATEGORY : note.getCategory());
        return initialValues;
    }

    /**
     * Returns true unless an exception is thrown; an insert that reports failure with -1 still
     * yields true.
     */
    public boolean createCategory(Context context, String category) {
        HadithNotesDatabaseHelper hadithNotesDatabaseHelper = null;
        try {
            hadithNotesDatabaseHelper = getNotesDatabaseHelper(context);
            ContentValues values = new ContentValues();
            values.put("name", category);
            hadithNotesDatabaseHelper.insert(CATEGORY_DB_TABLE, values);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (hadithNotesDatabaseHelper != null) {
                hadithNotesDatabaseHelper.close();
            }
        }
        return true;
    }

    /**
     * Loads the full row first so the private overload knows the note's category; no matching row
     * returns false.
     */
    public boolean deleteNote(Context context, Integer hadithNumber) {
        try {
            HadithNote note = getCompleteNote(context, hadithNumber);
            if (note == null) {
                return false;
            }
            return deleteNote(context, note);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean deleteNote(Context context, HadithNote note) {
        HadithNotesDatabaseHelper hadithNotesDatabaseHelper = null;
        try {
            hadithNotesDatabaseHelper = getNotesDatabaseHelper(context);
            String noteCategory = note.getCategory();
            hadithNotesDatabaseHelper.delete(NOTES_DB_TABLE, getHadithNumberCondition(note.getHadithNumber()), null);
            // Runs while this method's helper is still open and opens its own. Only rows with
            // non-null note text are counted, so if category "X" held one note, deleting it leaves
            // an empty list and "X" is removed.
            List<HadithNote> notesByCategoryOrBookId = getNotesByCategoryOrBookId(context, noteCategory);
            // Remove a category once its last note is gone, except the default one
            if (notesByCategoryOrBookId == null || notesByCategoryOrBookId.isEmpty()) {
                if (!DEFAULT_CATEGORY.equals(noteCategory)) {
                    deleteCategory(context, noteCategory);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (hadithNotesDatabaseHelper != null) {
                hadithNotesDatabaseHelper.close();
            }
        }
        return true;
    }

    /**
     * For example, 7 gives "hadithnumber = 7".
     */
    private String getHadithNumberCondition(Integer hadithNumber) {
        return "hadithnumber = " + hadithNumber;
    }

    public List<String> getCategoriesList(Context context) {
        HadithNotesDatabaseHelper hadithNotesDatabaseHelper = getNotesDatabaseHelper(context);
        Cursor cursor = hadithNotesDatabaseHelper.query(CATEGORY_DB_TABLE, null);
        List<String> categories = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Column 1 holds the category name.
                    categories.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            hadithNotesDatabaseHelper.close();
        }
        return categories;
    }

    public boolean deleteCategory(Context context, String category) {
        HadithNotesDatabaseHelper hadithNotesDatabaseHelper = null;
        try {
            // The name is refused when it is null, is the default category, or contains "drop",
            // "alter" or "delete" in lowercase anywhere in the string.
            if (category == null || category.contains("drop") || category.contains("alter") ||
                    category.contains("delete") || DEFAULT_CATEGORY.equals(category)) {
                return false;
            }
            hadithNotesDatabaseHelper = getNotesDatabaseHelper(context);
            List<HadithNote> notes = getNotesByCategoryOrBookId(context, category);
            // Move the category's notes to the default category before removing it
            for (HadithNote note : notes) {
                note.setCategory(DEFAULT_CATEGORY);
                // Each update opens and closes its own helper, and its result is ignored, so a
                // failed move does not stop the category deletion.
                updateNote(context, note);
            }
            // Binds the trimmed name as an argument; true only when at least one category row was
            // removed.
            long deleted = hadithNotesDatabaseHelper.delete(CATEGORY_DB_TABLE, "name = ?", new String[]{category.trim()});
            return deleted > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (hadithNotesDatabaseHelper != null) {
                hadithNotesDatabaseHelper.close();
            }
        }
        // Reached only after an exception, which was printed above.
        return false;
    }
}
