package com.calnevio.org.nasai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnevio.org.nasai.activities.MainActivity;
import com.calnevio.org.nasai.activities.Splash;
import com.calnevio.org.nasai.activities.ViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Drives the app as a user would: starts it from Splash, follows the activities each screen
 * starts, and taps rows, dialog items and buttons.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /** Launches Splash on a fresh install and returns the MainActivity that it opens. */
    public static MainActivity start() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        return next(splash, MainActivity.class);
    }

    /** Runs what is queued on the main thread, background work included, until nothing is left. */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until the condition holds, giving background work time to finish. */
    public static void await(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** The text that the latest dialog shows. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : textOf(dialog.getWindow().getDecorView());
    }

    /** The intent that the activity started last, waiting for background work to start it. */
    public static Intent nextIntent(Activity from) {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            sleep();
        }
        throw new AssertionError("no activity was started by " + from);
    }

    /** Builds and shows the activity that the given one started, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = nextIntent(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static AlertDialog dialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog is showing", dialog);
        return (AlertDialog) dialog;
    }

    /** Taps the item of the showing dialog's list whose text contains the given text. */
    public static void choose(String text) {
        ListView list = dialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (textOf(row).contains(text)) {
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no dialog item " + text);
    }

    public static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** The texts of every TextView under the view, joined by new lines. */
    public static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String child = textOf(group.getChildAt(i));
                if (!child.isEmpty()) {
                    text.append(text.length() == 0 ? "" : "\n").append(child);
                }
            }
        }
        return text.toString();
    }

    /** The recycler view after the screen has laid out its rows. */
    public static RecyclerView rows(Activity activity, int id) {
        idle();
        return activity.findViewById(id);
    }

    /** Opens the reader on the hadith and returns the view of the page that it shows. */
    public static View page(Activity from, String number) {
        Intent intent = new Intent(from, ViewActivity.class).putExtra("hadithNumber", number);
        return currentPage(Robolectric.buildActivity(ViewActivity.class, intent).setup().get());
    }

    /** The view of the page that the reader shows now. */
    public static View currentPage(ViewActivity reader) {
        ViewPager pager = reader.findViewById(R.id.pager);
        idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** The row at the adapter position, scrolled into view. */
    public static View row(Activity activity, int id, int position) {
        RecyclerView recycler = rows(activity, id);
        recycler.scrollToPosition(position);
        idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view of the given type under the view. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** How many connections to the named database stand open. */
    @SuppressWarnings("unchecked")
    public static long openConnections(String database) throws Exception {
        Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        return ((List<SQLiteDatabase>) active.invoke(null)).stream().filter(db -> db.getPath().endsWith("/" + database)).count();
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
