/*
 * Reads chapter and hadith rows from a local SQLite database through DatabaseHelper and maps them
 * onto Chapter, Hadith and SearchDTO objects. Each public method opens its own helper, runs one
 * query, walks the cursor and closes both cursor and helper in finally, so no connection is held
 * between calls. Which columns are read depends on the PreferenceUtil flags for sanad and English
 * text, and the only-sahih setting narrows hadith lists. Search turns a QueryDTO into a WHERE
 * clause through getSourceColumn and getSelection, using the separators and match names defined in
 * TextUtil.
 */
package com.calnevio.org.nasai.data;

import android.content.Context;
import android.database.Cursor;

import com.calnevio.org.nasai.models.Chapter;
import com.calnevio.org.nasai.models.Hadith;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TextService {

    /**
     * Returns null, not an empty list, when the chapters table has no rows, because the list is
     * created only once a first row exists. Columns are read by position from a query with no
     * projection, so the table must hold id, topic and hadith count in its first three columns. An
     * exception while reading is printed, and the rows added before it are returned.
     */
    public List<Chapter> getChapters(Context context) {
        DatabaseHelper databaseHelper = getDatabaseHelper(context);
        List<Chapter> result = null;
        Cursor cursor = databaseHelper.query("chapters", null, null, null);
        try {
            if (cursor.moveToFirst()) {
                result = new ArrayList<>();
                do {
                    Chapter chapter = new Chapter();
                    chapter.setId(cursor.getInt(0));
                    chapter.setTopic(cursor.getString(1));
                    chapter.setHadithCount(cursor.getInt(2));
                    result.add(chapter);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            cursor.close();
            databaseHelper.close();
        }
        return result;
    }

    /**
     * Returns column 1 of the chapters row whose id equals chapterId, or null when no row matches.
     * The loop keeps the value of the last matching row. chapterId is written into the clause
     * unquoted.
     */
    public String getChapterName(Context context, String chapterId) {
        DatabaseHelper db = getDatabaseHelper(context);
        String selection = "id = " + chapterId;
        String name = null;
        Cursor cursor = db.query("chapters", null, selection, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    name = cursor.getString(1);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return name;
    }


    /**
     * Lists one chapter's hadith ordered by number. It opens the database without the
     * createDataBase step, and it returns an empty list rather than null when nothing matches.
     * When sanad data is present, the projection gains a third column and the filter from
     * getSanadCheck is appended, so cursor index 2 is read only in that case.
     */
    public List<Hadith> getHadithList(Context context, String chapterId) {
        DatabaseHelper db = openDatabaseHelper(context);
        String sanadCheck = "";
        boolean sanadAvailable = PreferenceUtil.hasSanad(context);

        String[] columns = {"hadithnumber", "chapter"};
        if (sanadAvailable) {
            columns = new String[]{"hadithnumber", "chapter", "sanad"};
            sanadCheck = getSanadCheck(context);
        }
        // With chapterId "5", the clause is "chapterid = 5" followed by the getSanadCheck text,
        // which is empty when sanad data is absent or the only-sahih setting is off.
        String selection = "chapterid = " + chapterId + sanadCheck;
        Cursor cursor = db.query("hadith", columns, selection, "hadithnumber ASC");
        List<Hadith> result = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    Hadith hadith = new Hadith();
                    hadith.setHadithNumber(cursor.getInt(0));
                    hadith.setChapter(cursor.getString(1));
                    if (sanadAvailable) {
                        hadith.setSanad(cursor.getString(2));
                    }
                    result.add(hadith);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return result;
    }

    /**
     * The clause starts with " AND " so it can be appended directly after another condition. It
     * keeps rows whose sanad equals the fixed value or is NULL, so rows without a sanad stay
     * visible.
     */
    private static String getSanadCheck(Context context) {
        boolean showSahih = Settings.HadithShowOption.showOnlySahihAhadith(context);
        if (showSahih) {
            return " AND (sanad == '\u0635\u062d\u06cc\u062d' OR sanad IS NULL)";
        } else {
            return "";
        }
    }

    /**
     * Selects all columns and reads them by position from 1 to 7, skipping index 0, so the hadith
     * table's column order must match these indices. Only the first matching row is used, and null
     * is returned when no row matches.
     */
    public Hadith getHadith(Context context, Integer hadithNumber) {
        DatabaseHelper db = openDatabaseHelper(context);
        String selection = "hadithnumber = " + hadithNumber;
        Cursor cursor = db.query("hadith", null, selection, null);
        boolean sanadAvailable = PreferenceUtil.hasSanad(context);

        boolean englishTranslationAvailable = PreferenceUtil.hasEnglishTranslation(context);
        Hadith hadith = null;
        try {
            if (cursor.moveToFirst()) {
                hadith = new Hadith();
                hadith.setHadithNumber(cursor.getInt(1));
                hadith.setChapterId(cursor.getInt(2));
                hadith.setChapter(cursor.getString(3));
                if (sanadAvailable) {
                    hadith.setSanad(cursor.getString(4));
                    hadith.setArabic(cursor.getString(5));
                    hadith.setUrdu(cursor.getString(6));
                }
                if (englishTranslationAvailable) {
                    hadith.setEnglish(cursor.getString(7));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return hadith;
    }

    /**
     * Opens the database without calling createDataBase, unlike getDatabaseHelper; the hadith list
     * and single hadith reads use it.
     */
    private DatabaseHelper openDatabaseHelper(Context context) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context.getApplicationContext());
        databaseHelper.openDataBase();
        return databaseHelper;
    }

    /**
     * Runs createDataBase before opening. An IOException there is rethrown as an Error, which the
     * callers' catch (Exception) blocks do not handle, and which is raised before their try blocks
     * anyway.
     */
    private DatabaseHelper getDatabaseHelper(Context context) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context.getApplicationContext());
        try {
            databaseHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        databaseHelper.openDataBase();
        return databaseHelper;
    }

    /**
     * The source picks a column and getSelection builds the WHERE clause. Each matching row
     * becomes a SearchDTO whose text is that column's value, so a topic search returns chapter
     * titles as text.
     */
    public List<SearchDTO> getSearchResult(Context context, QueryDTO queryDTO) {
        DatabaseHelper databaseHelper = getDatabaseHelper(context);
        String column = getSourceColumn(context, queryDTO.getSearchSource());
        String selection = getSelection(queryDTO.getSearchMatch(), queryDTO.getSearchQuery(), column, queryDTO.isSearchOnlySahihHadith());
        // An empty clause ends the search with an empty list and no query. This happens when a
        // single term has a match type that is neither exact nor partial and the sahih filter is
        // off, or when getSelection failed before appending anything.
        if (selection.isEmpty()) {
            databaseHelper.close();
            return new ArrayList<>();
        }

        List<SearchDTO> result = new ArrayList<>();
        // Starts as null so the finally block can tell whether a cursor was obtained.
        Cursor cursor = null;
        try {
            // The searched column sits at index 1, and sanad, when present, sits at index 3; the
            // reads below depend on this order.
            String[] columns = {"hadithnumber", column, "chapter"};
            boolean includeSanad = PreferenceUtil.hasSanad(context);
            if (includeSanad) {
                columns = new String[]{"hadithnumber", column, "chapter", "sanad"};
            }
            cursor = databaseHelper.query("hadith", columns, selection,
                    " hadithnumber ASC ");
            if (cursor.moveToFirst()) {
                do {
                    SearchDTO searchDTO = new SearchDTO();
                    searchDTO.setHadithNumber(cursor.getInt(0));
                    searchDTO.setText(cursor.getString(1));
                    searchDTO.setChapter(cursor.getString(2));
                    if (includeSanad) {
                        searchDTO.setSanad(cursor.getString(3));
                    }
                    result.add(searchDTO);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            databaseHelper.close();
        }
        return result;
    }

    /**
     * Maps the lowercased source name to a hadith column. Any source that matches no case falls
     * back to "urdu". The TextUtil source constants are lowercase, so the comparison works for any
     * casing of the input.
     */
    private String getSourceColumn(Context context, String source) {
        switch (source.toLowerCase()) {
            case TextUtil.SEARCH_SOURCE_URDU:
                return "urdu";
            case TextUtil.SEARCH_SOURCE_ENGLISH:
                return "english";
            case TextUtil.SEARCH_SOURCE_TOPIC:
                return "chapter";
            default:
                return "urdu";
        }
    }

    /**
     * "&" joins terms with AND and "+" joins them with OR. "&" is tested first, so a query holding
     * both is split on "&" only. Exact match accepts the term at the start, at the end, between
     * spaces, or as the whole value. Partial match is a substring LIKE. For example, column
     * "urdu", partial match and query "a&b" give "( urdu LIKE '%a%') AND ( urdu LIKE '%b%')".
     */
    private String getSelection(String match, String query, String column, boolean isSahih) {
        StringBuilder result = new StringBuilder();
        try {
            // Escape single quotes so the search text stays inside the SQL string literals
            query = query.replace("'", "''");
            if (query.contains(TextUtil.SEARCH_TYPE_AND)) {
                String[] keywordArray = query.split(TextUtil.SEARCH_TYPE_AND);
                for (int i = 0; i < keywordArray.length; i++) {
                    String keyword = keywordArray[i].trim();
                    switch (match.toLowerCase()) {
                        case TextUtil.SEARCH_MATCH_EXACT:
                            result.append("( ")
                                    .append(column)
                                    .append(" LIKE '")
                                    .append(keyword)
                                    .append(" %'")
                                    .append(" OR ")
                                    .append(column)
                                    .append(" LIKE '% ")
                                    .append(keyword)
                                    .append("'")
                                    .append(" OR ")
                                    .append(column)
                                    .append(" LIKE '% ")
                                    .append(keyword)
                                    .append(" %'")
                                    .append(" OR ")
                                    .append(column)
                                    .append(" = '")
                                    .append(keyword)
                                    .append("') ");
                            break;
                        case TextUtil.SEARCH_MATCH_PARTIAL:
                            result.append("( ")
                                    .append(column)
                                    .append(" LIKE '%")
                                    .append(keyword)
                                    .append("%')");
                            break;
                    }
                    // No separator is added after the last term.
                    if (i < keywordArray.length - 1) {
                        result.append(" AND ");
                    }
                }
            } else if (query.contains(TextUtil.SEARCH_TYPE_OR)) {
                // The plus sign is escaped because split takes a regex, and a bare "+" is a
                // quantifier with nothing to repeat.
                String[] keywordArray = query.split("\\+");
                for (int i = 0; i < keywordArray.length; i++) {
                    String keyword = keywordArray[i].trim();
                    switch (match.toLowerCase()) {
                        case TextUtil.SEARCH_MATCH_EXACT:
                            result.append("( ")
                                    .append(column)
                                    .append(" LIKE '")
                                    .append(keyword)
                                    .append(" %'")
                                    .append(" OR ")
                                    .append(column)
                                    .append(" LIKE '% ")
                                    .append(keyword)
                                    .append("'")
                                    .append(" OR ")
                                    .append(column)
                                    .append(" LIKE '% ")
                                    .append(keyword)
                                    .append(" %'")
                                    .append(" OR ")
                                    .append(column)
                                    .append(" = '")
                                    .append(keyword)
                                    .append("') ");
                            break;
                        case TextUtil.SEARCH_MATCH_PARTIAL:
                            result.append("( ")
                                    .append(column)
                                    .append(" LIKE '%")
                                    .append(keyword)
                                    .append("%') ");
                            break;
                    }
                    if (i < keywordArray.length - 1) {
                        result.append(" OR ");
                    }
                }
            } else {
                // A single term is written without surrounding parentheses, and a match type that
                // is neither case leaves the builder empty.
                switch (match.toLowerCase()) {
                    case TextUtil.SEARCH_MATCH_EXACT:
                        result = new StringBuilder(column +
                                " LIKE '" + query + " %'" +
                                " OR " + column + " LIKE '% " + query + "'" +
                                " OR " + column + " LIKE '% " + query + " %'" +
                                " OR " + column + " = '" + query + "'");
                        break;
                    case TextUtil.SEARCH_MATCH_PARTIAL:
                        result = new StringBuilder(column + " LIKE '%" + query + "%'");
                        break;
                }
            }
            if (isSahih) {
                // The parentheses make the sanad test apply to every OR alternative of the terms,
                // not only to the first one.
                result = new StringBuilder("sanad = '\u0635\u062d\u06cc\u062d' AND " + "( " + result + " )");
            }
        } catch (Exception ignored) {

        }
        // If building throws, whatever was appended so far is returned.
        return result.toString();
    }
}
