/*
 * Keeps bookmarked hadith numbers in one preference string, each stored as '{n}#', for example
 * '{3}#{12}#'. createBookmark appends a number unless checkBookmarkExist finds it already there,
 * and deleteBookmark removes its '{n}#' text. getBookmarkList parses the string back into Bookmark
 * objects for the hadiths TextService can find. Creating a bookmark shows a toast saying whether
 * it was added.
 */
package com.calnevio.org.nasai.data;

import android.content.Context;
import android.widget.Toast;

import com.calnevio.org.nasai.models.Bookmark;
import com.calnevio.org.nasai.models.Hadith;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookmarkUtil {
    public static void createBookmark(Context context, Integer hadithNumber) {
        String bookmarks = PreferenceUtil.getBookmarks(context);
        String hadithBookmark = "{" + hadithNumber + "}";
        if (checkBookmarkExist(context, hadithBookmark, bookmarks)) return;

        bookmarks += hadithBookmark + "#";
        PreferenceUtil.setBookmarks(context, bookmarks);
        Toast.makeText(context, "Bookmark created", Toast.LENGTH_SHORT).show();
    }

    private static boolean checkBookmarkExist(Context context, String hadithBookmark, String bookmarks) {
        // Each piece is compared to the braced form exactly, so '{1}' is not found inside '{11}'.
        String[] bookMarksList = bookmarks.split("#");
        for (String bookmark : bookMarksList) {
            if (bookmark.equals(hadithBookmark)) {
                Toast.makeText(context, "Bookmark already exist", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    public static void deleteBookmark(Context context, String hadithNumber) {
        try {
            String bookmarks = PreferenceUtil.getBookmarks(context);
            // The braces and '#' make the match exact: deleting 1 from '{1}#{11}#' leaves '{11}#'.
            // A number that is not present leaves the string unchanged.
            bookmarks = bookmarks.replace("{" + hadithNumber + "}#", "");
            PreferenceUtil.setBookmarks(context, bookmarks);
        } catch (Exception e) {
        }
    }

    public static List<Bookmark> getBookmarkList(Context context) {
        try {
            String bookmarks = PreferenceUtil.getBookmarks(context);
            // Stripping the braces turns '{3}#{12}#' into '3#12#'. Any piece that isn't a number,
            // or whose hadith TextService can't find, is skipped.
            bookmarks = bookmarks.replace("{", "");
            bookmarks = bookmarks.replace("}", "");
            String[] hadithNumbers = bookmarks.split("#");
            List<Bookmark> bookmarkList = new ArrayList<>();
            TextService textService = new TextService();
            for (String hadithNumberText : hadithNumbers) {
                try {
                    int hadithNumber = Integer.parseInt(hadithNumberText);
                    Hadith hadith = textService.getHadith(context, hadithNumber);
                    if (hadith == null) {
                        continue;
                    }
                    bookmarkList.add(new Bookmark(hadith.getHadithNumber(), hadith.getChapter()));
                } catch (Exception ignored) {
                }
            }
            // The list is sorted ascending by hadith number, whatever order the bookmarks were
            // added in.
            Collections.sort(bookmarkList, (bookmark1, bookmark2) -> bookmark1.getHadithNumber() - bookmark2.getHadithNumber());
            return bookmarkList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
