/*
 * Checks a fresh start of the app: the stored database version, the chapter rows and a reused link
 * cell.
 */
package com.calnevio.org.nasai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.org.nasai.activities.MainActivity;
import com.calnevio.org.nasai.data.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallCopiesTheDatabaseAndListsItsChaptersAndLinks() {
        MainActivity main = AppDriver.start();

        assertEquals(15, (int) PreferenceUtil.getVersion(main));
        RecyclerView chapters = AppDriver.rows(main, R.id.recycler_view);
        assertEquals(3, chapters.getAdapter().getItemCount());
        String first = AppDriver.textOf(chapters.getChildAt(0));
        // The row text is the failure message, and each fragment is checked separately, so their
        // order in the row does not matter.
        assertTrue(first, first.contains("1") && first.contains("طہارت کا بیان") && first.contains("3") && first.contains("احادیث"));
        GridView links = main.findViewById(R.id.links_gridview);
        // Position 0's view is handed back as the view to reuse for position 1, so the adapter
        // must overwrite the old label with "Search".
        View recycled = links.getAdapter().getView(0, null, links);
        assertEquals("Search", AppDriver.textOf(links.getAdapter().getView(1, recycled, links)));
    }
}
