/*
 * Stores user collections and the hadith references filed under them in two tables: collection
 * holds one row per name, and collectionitem holds rows linked to a collection by its name in the
 * collection column. Every public call builds a fresh helper through getCollectionsDatabaseHelper,
 * which copies the bundled database into place on first run and opens it read-write, so no
 * connection is shared between calls. Writes report success as a boolean and return false when an
 * Exception is thrown. Reads return null or an empty list when nothing matches, and item lists
 * also get a display label built by CollectionUtil.
 */
package com.calnevio.org.nasai.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.calnevio.org.nasai.models.Collection;
import com.calnevio.org.nasai.models.CollectionItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes named collections and their items in the "collections" database. Each public
 * method opens its own helper and closes it, with any cursor, in its finally block.
 */
public class CollectionService {

    /**
     * Table names used through the helper. getLatestCollectionItem spells collectionitem out again
     * in its own raw SQL, so a rename must touch both places.
     */
    private static final String COLLECTIONS_DB_TABLE = "collection";
    private static final String COLLECTION_ITEM_DB_TABLE = "collectionitem";

    /**
     * Builds the helper on the application context rather than the caller's. An IOException from
     * creating the database becomes an Error, which the catch (Exception) blocks in callers do not
     * intercept. The helper returned is open, and the caller must close it.
     */
    private CollectionsDatabaseHelper getCollectionsDatabaseHelper(Context context) throws SQLException {
        CollectionsDatabaseHelper myDbHelper = new CollectionsDatabaseHelper(context.getApplicationContext());
        try {
            myDbHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        myDbHelper.openDataBase();
        return myDbHelper;
    }

    public boolean createCollection(Context context, String collectionName) {
        CollectionsDatabaseHelper collectionsDatabaseHelper = null;
        try {
            // Null, blank or forbidden names fail before any database work. The duplicate check
            // below opens and closes its own helper, so only one helper is open at a time here.
            if (isForbiddenName(collectionName)) {
                return false;
            }
            // Names are checked and stored trimmed, so "Fav " and "Fav" count as the same
            // collection.
            if (this.getCollectionByName(context, collectionName.trim()) != null) {
                return false;
            }
            collectionsDatabaseHelper = getCollectionsDatabaseHelper(context);
            ContentValues values = new ContentValues();
            values.put("name", collectionName.trim());
            long result = collectionsDatabaseHelper.insert(COLLECTIONS_DB_TABLE, values);
            // SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a positive
            // id counts as created.
            if (result > 0) {
                return true;
            }
        } catch (Exception ignored) {
        } finally {
            if (collectionsDatabaseHelper != null) {
                collectionsDatabaseHelper.close();
            }
        }
        return false;
    }

    /**
     * Removes the collection's items first, then the collection row. The return value reflects
     * only the second delete, so a name with no collection row gives false even if matching items
     * were removed. The name is escaped but, unlike in createCollection, not trimmed.
     */
    public boolean deleteCollection(Context context, String collectionName) {
        CollectionsDatabaseHelper collectionsDatabaseHelper = null;
        try {
            if (isForbiddenName(collectionName)) {
                return false;
            }
            collectionsDatabaseHelper = getCollectionsDatabaseHelper(context);
            String escapedName = DatabaseUtils.sqlEscapeString(collectionName);
            collectionsDatabaseHelper.delete(COLLECTION_ITEM_DB_TABLE, "collection = " + escapedName, null);
            long result = collectionsDatabaseHelper.delete(COLLECTIONS_DB_TABLE, "name = " + escapedName, null);
            return (result > 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (collectionsDatabaseHelper != null) {
                collectionsDatabaseHelper.close();
            }
        }
        return false;
    }

    /**
     * A null name selects every item across all collections. The helper is opened before the try,
     * so a failure to open it reaches the caller instead of yielding an empty list.
     */
    public List<CollectionItem> getCollectionItems(Context context, String collectionName) {
        CollectionsDatabaseHelper collectionsDatabaseHelper = this.getCollectionsDatabaseHelper(context);
        String selection;
        if (collectionName != null) {
            selection = "collection = " + DatabaseUtils.sqlEscapeString(collectionName);
        } else {
            selection = null;
        }
        // Sorted by type, then by the numeric reference columns, with id last as the tie-breaker
        // between equal references.
        Cursor cursor = collectionsDatabaseHelper.query(COLLECTION_ITEM_DB_TABLE, selection,
                "type, surahnumber, ayahnumber, parahnumber, rukunumber, hadithbookid, hadithnumber, id ASC");
        List<CollectionItem> list = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    CollectionItem item = new CollectionItem();
                    setCollectionItemValues(cursor, item);
                    // The display label is computed here rather than stored, from the hadith
                    // number, label and comments that setCollectionItemValues just copied in.
                    String itemDisplayLabel = CollectionUtil.getFormattedCollectionItemName(item);
                    item.setDisplayLabel(itemDisplayLabel);
                    list.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            collectionsDatabaseHelper.close();
        }
        return list;
    }

    /**
     * Reads columns by position: 0 id, 1 collection name, 11 hadith number, 15 label, 16 comments.
     * Every caller fetches all columns (a null projection or SELECT *), so these positions depend
     * on the column order of the collectionitem table. A read that throws stops the copying, the
     * exception is dropped, and the later fields are left unset by this method.
     */
    private void setCollectionItemValues(Cursor cursor, CollectionItem item) {
        try {
            item.setId(cursor.getInt(0));
            item.setCollectionName(cursor.getString(1));
            item.setHadithNumber(cursor.getInt(11));
            item.setLabel(cursor.getString(15));
            item.setComments(cursor.getString(16));
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the first row whose id matches, or null when none does.
     */
    public CollectionItem getCollectionItemById(Context context, int id) {
        CollectionsDatabaseHelper collectionsDatabaseHelper = this.getCollectionsDatabaseHelper(context);
        Cursor cursor = collectionsDatabaseHelper.query(COLLECTION_ITEM_DB_TABLE, "id = '" + id + "'", "id ASC");
        CollectionItem item = null;
        try {
            if (cursor.moveToFirst()) {
                item = new CollectionItem();
                setCollectionItemValues(cursor, item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            collectionsDatabaseHelper.close();
        }
        return item;
    }

    /**
     * Returns the lowest-id item with this hadith number, or null. Only that one item is returned,
     * even if the hadith is filed in several collections.
     */
    public CollectionItem getCollectionItemByHadith(Context context, int hadithNumber) {
        CollectionsDatabaseHelper collectionsDatabaseHelper = this.getCollectionsDatabaseHelper(context);
        Cursor cursor = collectionsDatabaseHelper.query(COLLECTION_ITEM_DB_TABLE, "hadithnumber = " + hadithNumber, "id ASC");
        CollectionItem item = null;
        try {
            if (cursor.moveToFirst()) {
                item = new CollectionItem();
                setCollectionItemValues(cursor, item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            collectionsDatabaseHelper.close();
        }
        return item;
    }

    /**
     * Returns the row with the largest id, or null when the table is empty. CollectionUtil calls
     * this right after an insert to get the stored item back with its database id.
     */
    public CollectionItem getLatestCollectionItem(Context context) {
        CollectionsDatabaseHelper collectionsDatabaseHelper = this.getCollectionsDatabaseHelper(context);
        Cursor cursor = collectionsDatabaseHelper.rawQuery("SELECT * FROM collectionitem ORDER BY id DESC LIMIT 1");
        CollectionItem item = null;
        try {
            if (cursor.moveToFirst()) {
                item = new CollectionItem();
                setCollectionItemValues(cursor, item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            collectionsDatabaseHelper.close();
        }
        return item;
    }

    /**
     * The id is left out, so an insert lets the database assign one and an update keeps the row's
     * id, which it selects through its where clause. Only these four fields are written; other
     * columns get their defaults on insert and keep their values on update.
     */
    private ContentValues populateCollectionItemContentValues(CollectionItem item) {
        ContentValues values = new ContentValues();
        values.put("collection", item.getCollectionName());
        values.put("hadithNumber", item.getHadithNumber());
        values.put("label", item.getLabel());
        values.put("comments", item.getComments());
        return values;
    }

    /**
     * Returns the first collection whose stored name equals the argument exactly, or null for a
     * forbidden name or no match. Column 1 of the collection table holds the name.
     */
    public Collection getCollectionByName(Context context, String collectionName) {
        if (isForbiddenName(collectionName)) {
            return null;
        }
        CollectionsDatabaseHelper collectionsDatabaseHelper = this.getCollectionsDatabaseHelper(context);
        Cursor cursor = collectionsDatabaseHelper.query(COLLECTIONS_DB_TABLE,
                "name = " + DatabaseUtils.sqlEscapeString(collectionName));
        try {
            if (cursor.moveToFirst()) {
                return new Collection(cursor.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            collectionsDatabaseHelper.close();
        }
        return null;
    }

    /**
     * Lists collections alphabetically by name, each wrapped in a Collection.
     * getAllCollectionOptions runs the same query but returns the bare name strings.
     */
    public List<Collection> getAllCollections(Context context) {
        CollectionsDatabaseHelper collectionsDatabaseHelper = this.getCollectionsDatabaseHelper(context);
        Cursor cursor = collectionsDatabaseHelper.query(COLLECTIONS_DB_TABLE, null, "name ASC");
        List<Collection> list = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    list.add(new Collection(cursor.getString(1)));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            collectionsDatabaseHelper.close();
        }
        return list;
    }

    /**
     * Bare names in alphabetical order; CollectionUtil uses them to choose its dialog and to fill
     * the collection picker.
     */
    public List<String> getAllCollectionOptions(Context context) {
        CollectionsDatabaseHelper collectionsDatabaseHelper = this.getCollectionsDatabaseHelper(context);
        Cursor cursor = collectionsDatabaseHelper.query(COLLECTIONS_DB_TABLE, null, "name ASC");
        List<String> list = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    list.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            collectionsDatabaseHelper.close();
        }
        return list;
    }

    /**
     * Returns true only if a row with this id was removed; an unknown id deletes nothing and gives
     * false.
     */
    public boolean deleteCollectionItem(Context context, int id) {
        CollectionsDatabaseHelper collectionsDatabaseHelper = null;
        try {
            collectionsDatabaseHelper = getCollectionsDatabaseHelper(context);
            long result = collectionsDatabaseHelper.delete(COLLECTION_ITEM_DB_TABLE, "id = " + id, null);
            return (result > 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (collectionsDatabaseHelper != null) {
                collectionsDatabaseHelper.close();
            }
        }
        return false;
    }

    /**
     * Rejects null, empty or all-whitespace names, and names containing the lowercase words drop,
     * alter or delete. The test is case-sensitive, so "backdrop" is rejected while "Drop zone"
     * passes.
     */
    private boolean isForbiddenName(String name) {
        if (name == null) {
            return true;
        }
        name = name.trim();
        return name.equalsIgnoreCase("") ||
                name.contains("drop") ||
                name.contains("alter") ||
                name.contains("delete");
    }

    /**
     * Inserts the item under the collection name already set on it. The collection row itself is
     * not looked up, so the caller creates the collection first.
     */
    public boolean createCollectionItem(Context context, CollectionItem item) {
        CollectionsDatabaseHelper collectionsDatabaseHelper = null;
        try {
            collectionsDatabaseHelper = getCollectionsDatabaseHelper(context);
            ContentValues values = populateCollectionItemContentValues(item);
            long result = collectionsDatabaseHelper.insert(COLLECTION_ITEM_DB_TABLE, values);
            if (result > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (collectionsDatabaseHelper != null) {
                collectionsDatabaseHelper.close();
            }
        }
        return false;
    }

    /**
     * Overwrites the collection, hadith number, label and comments of the row with the item's id,
     * and returns false when no row has that id.
     */
    public boolean updateCollectionItem(Context context, CollectionItem item) {
        CollectionsDatabaseHelper collectionsDatabaseHelper = null;
        try {
            collectionsDatabaseHelper = getCollectionsDatabaseHelper(context);
            ContentValues values = populateCollectionItemContentValues(item);
            int result = collectionsDatabaseHelper.update(COLLECTION_ITEM_DB_TABLE, values, "id = " + item.getId(), null);
            return (result > 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (collectionsDatabaseHelper != null) {
                collectionsDatabaseHelper.close();
            }
        }
        return false;
    }

    /**
     * Builds a where clause that matches word as a substring of any of nine columns. For example,
     * word "7" gives the pattern '%7%', so both a hadith number 17 and a label containing 7 match.
     * The escaping only quotes the string, so a % or _ in word still acts as a LIKE wildcard, and
     * a null word becomes the text null.
     */
    private String getSelection(String word) {
        String pattern = DatabaseUtils.sqlEscapeString("%" + word + "%");
        return "( " + "collection" + " LIKE " + pattern +
                " OR " + "surahnumber" + " LIKE " + pattern +
                " OR " + "ayahnumber" + " LIKE " + pattern +
                " OR " + "parahnumber" + " LIKE " + pattern +
                " OR " + "rukunumber" + " LIKE " + pattern +
                " OR " + "hadithbookname" + " LIKE " + pattern +
                " OR " + "hadithnumber" + " LIKE " + pattern +
                " OR " + "label" + " LIKE " + pattern +
                " OR " + "comments" + " LIKE " + pattern + " )";
    }

    /**
     * Results come back in no set order, since no orderBy is passed. Each item gets the same
     * display label as in getCollectionItems.
     */
    public List<CollectionItem> getSearchResult(Context context, String word) {
        CollectionsDatabaseHelper databaseHelper = this.getCollectionsDatabaseHelper(context);
        List<CollectionItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = databaseHelper.query(COLLECTION_ITEM_DB_TABLE, getSelection(word), null);
            if (cursor.moveToFirst()) {
                do {
                    CollectionItem item = new CollectionItem();
                    setCollectionItemValues(cursor, item);
                    String itemDisplayLabel = CollectionUtil.getFormattedCollectionItemName(item);
                    item.setDisplayLabel(itemDisplayLabel);
                    list.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            databaseHelper.close();
        }
        return list;
    }
}
