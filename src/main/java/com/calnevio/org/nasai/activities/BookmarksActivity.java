/*
 * Shows the saved bookmarks in a vertical list, with a message view shown instead when the list is
 * empty. The list is rebuilt from BookmarkUtil whenever it may have changed: at creation, after a
 * delete is confirmed, and on return to the activity. deleteBookmark and openBookmark are public
 * click handlers that take the clicked view and read the hadith number from its tag. The theme in
 * force at creation is kept in a field, and onRestart compares it with the stored preference to
 * decide between recreating the activity and just reloading the list.
 */
package com.calnevio.org.nasai.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.org.nasai.R;
import com.calnevio.org.nasai.adapters.BookmarksRecyclerAdapter;
import com.calnevio.org.nasai.data.BookmarkUtil;
import com.calnevio.org.nasai.data.PreferenceUtil;
import com.calnevio.org.nasai.data.Settings;
import com.calnevio.org.nasai.data.Theme;
import com.calnevio.org.nasai.data.Util;
import com.calnevio.org.nasai.models.Bookmark;

import java.util.List;

public class BookmarksActivity extends AppCompatActivity {
    /**
     * The activity itself, kept as a Context so lambdas and the utility calls share one reference.
     */
    private final Context context = this;
    private RecyclerView recyclerView;
    /**
     * Theme preference read in onCreate; onRestart compares against it to detect a theme change
     * made in another screen.
     */
    private String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the theme is read and applied before the layout is inflated, and
        // loadBookmarks must run before the inset padding call because it is what assigns
        // recyclerView, which would otherwise still be null.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        theme = PreferenceUtil.getTheme(context);
        Theme.applyTheme(context);
        setContentView(R.layout.activity_bookmarks);
        loadToolbar();
        loadBookmarks();
        Theme.applyInsetPadding(context, getWindow(), recyclerView);
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Bookmarks");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Asks for confirmation before deleting; any exception, including a view with no tag, is
     * swallowed, so a failed delete leaves the screen unchanged.
     */
    public void deleteBookmark(View buttonView) {
        try {
            String hadithNumber = buttonView.getTag().toString();
            AlertDialog.Builder builder = Util.getAlertDialog(context);
            builder.setTitle("Delete Bookmark");
            builder.setMessage("Are you sure?");
            builder.setPositiveButton("YES", (dialog, which) -> {
                BookmarkUtil.deleteBookmark(context, hadithNumber);
                dialog.dismiss();
                // Reloading rebuilds the adapter from storage, which also switches the empty
                // message on when the last bookmark is removed.
                loadBookmarks();
            });
            builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception ignored) {
        }
    }

    public void openBookmark(View buttonView) {
        try {
            // The show option is set to ALL before the viewer starts, so the bookmarked hadith
            // opens under that option whatever was chosen earlier.
            PreferenceUtil.setHadithShowOption(context, Settings.HadithShowOption.ALL.toString());

            String hadithNumber = buttonView.getTag().toString();
            Intent intent = new Intent(context, ViewActivity.class);
            // The number travels as a String extra under the key "hadithNumber".
            intent.putExtra("hadithNumber", hadithNumber);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up button closes this screen, but the result still comes from the superclass call.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
        super.onRestart();

        String currentTheme = PreferenceUtil.getTheme(context);

        // A changed theme restarts the activity with its own intent so onCreate applies the new
        // theme; otherwise only the list is refreshed to pick up bookmark changes made elsewhere.
        if (!currentTheme.equals(theme)) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        } else {
            loadBookmarks();
        }
    }

    /**
     * Each call re-reads all bookmarks and installs a new layout manager and adapter rather than
     * updating the existing ones, so repeated calls are how every change reaches the screen.
     */
    private void loadBookmarks() {
        List<Bookmark> bookmarkList = BookmarkUtil.getBookmarkList(context);

        TextView noBookmarkMessageView = findViewById(R.id.no_bookmarks);
        // The message font is set on every reload, even when the message stays hidden.
        noBookmarkMessageView.setTypeface(Settings.EnglishFont.ROBOTO.getFont(context));

        if (bookmarkList.isEmpty()) {
            findViewById(R.id.no_bookmarks).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.no_bookmarks).setVisibility(View.GONE);
        }
        recyclerView = findViewById(R.id.recycler_view_bookmark);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        BookmarksRecyclerAdapter bookmarksRecyclerAdapter = new BookmarksRecyclerAdapter(context, bookmarkList);
        recyclerView.setAdapter(bookmarksRecyclerAdapter);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
