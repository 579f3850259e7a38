/*
 * Feeds a pager with one `PageFragment` per hadith, in reverse list order: page 0 shows the last
 * hadith in the list. Each page loads its hadith by number through `TextService` and receives the
 * shared query, the chapter name and the app's Urdu name as the book name. Page titles use the
 * same reversed index as the pages, so a tab's title and its content refer to the same hadith.
 */
package com.calnevio.org.nasai.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calnevio.org.nasai.activities.PageFragment;
import com.calnevio.org.nasai.data.QueryDTO;
import com.calnevio.org.nasai.data.TextService;
import com.calnevio.org.nasai.data.Util;
import com.calnevio.org.nasai.models.Hadith;

import java.util.List;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Hadith> hadithList;
    private final Context context;
    private final QueryDTO queryDTO;
    private final String bookName;
    private final String chapterName;
    /**
     * The list size is captured once at construction. `getItem` and `getPageTitle` use it to
     * reverse positions, while `getCount` reads the live list size.
     */
    private final Integer hadithCount;
    private final TextService textService = new TextService();


    public TabsPagerAdapter(
        final FragmentManager fm,
        final List<Hadith> hadithList,
        final Context context,
        final QueryDTO queryDTO,
        final String chapterName) {

        super(fm);
        this.hadithList = hadithList;
        this.hadithCount = hadithList.size();
        this.context = context;
        this.queryDTO = queryDTO;
        this.chapterName = chapterName;
        this.bookName = Util.getApplicationNameUrdu(context);
    }

    @Override
    public Fragment getItem(final int position) {
        // With 5 hadiths, position 0 maps to index 4 and position 4 maps to index 0.
        final int hadithIndex = hadithCount - position - 1;
        final Hadith hadith = hadithList.get(hadithIndex);
        // The fragment gets the hadith as loaded by `TextService` for this number, not the list
        // item itself.
        return PageFragment.newInstance(textService.getHadith(context, hadith.getHadithNumber()), queryDTO, chapterName, bookName);
    }

    @Override
    public int getCount() {
        return hadithList.size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        final int index = hadithCount - position - 1;
        // The title is "حدیث  نمبر  " followed by the number of the hadith shown on that page.
        return "حدیث  نمبر  " + hadithList.get(index).getHadithNumber();
    }
}
