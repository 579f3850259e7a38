/*
 * Shows the user's hadith note categories in a vertical list, with a "no notes" message when there
 * are none, and lets a tapped row either open its category or delete it. Both `openNotesCategory`
 * and `deleteCategory` take the clicked View and read the category name from its tag. `onCreate`
 * must inflate the layout before the toolbar and list are loaded. `loadNotesCategories` assigns
 * `recyclerView`, which the inset padding step then uses. After a delete, `loadNotesCategories`
 * runs again and builds a fresh adapter over a newly read list.
 */
package com.calnevio.org.nasai.activities.hadithnotes;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.org.nasai.R;
import com.calnevio.org.nasai.adapters.hadithnotes.HadithNoteCategoriesRecyclerAdapter;
import com.calnevio.org.nasai.data.HadithNotesTextService;
import com.calnevio.org.nasai.data.Settings;
import com.calnevio.org.nasai.data.Theme;
import com.calnevio.org.nasai.data.Util;

import java.util.List;

public class HadithNotesViewActivity extends AppCompatActivity {

    /**
     * Holds the activity itself, so `context` and `this` refer to the same object throughout.
     */
    private final Context context = this;
    private final HadithNotesTextService notesTextService = new HadithNotesTextService();
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        // The theme is applied before `setContentView`, so the layout is inflated after the theme
        // call.
        Theme.applyTheme(context);
        setContentView(R.layout.activity_notes_view);

        loadToolbar();
        // Must run before the inset padding below, because it is what assigns `recyclerView`;
        // calling the padding step first would pass null.
        loadNotesCategories();

        // Apply window insets padding to the RecyclerView
        Theme.applyInsetPadding(context, getWindow(), recyclerView);
    }

    private void loadToolbar() {
        final Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Note Categories");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void loadNotesCategories() {
        final List<String> notesCategories = notesTextService.getCategoriesList(context);

        final TextView noNotes = findViewById(R.id.no_notes);
        noNotes.setTypeface(Settings.EnglishFont.getDefaultFont().getFont(context));
        // The message shows only for an empty list. Every reload re-evaluates it, so it reappears
        // once the last category is gone.
        noNotes.setVisibility(notesCategories.isEmpty() ? View.VISIBLE : View.GONE);

        recyclerView = findViewById(R.id.recycler_view_notes);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Each call creates a new adapter over the list just read, so after a delete the old rows
        // are replaced rather than patched.
        final HadithNoteCategoriesRecyclerAdapter recyclerViewAdapter
                = new HadithNoteCategoriesRecyclerAdapter(context, notesCategories);

        recyclerView.setAdapter(recyclerViewAdapter);
    }

    public void openNotesCategory(final View v) {
        try {
            // The row's tag carries the category name. A view without a tag throws here, and the
            // catch below turns the tap into a no-op.
            final String category = v.getTag().toString();
            final Intent intent = new Intent(context, HadithNoteHeadingsViewActivity.class);
            intent.putExtra("category", category);
            context.startActivity(intent);
        } catch (final Exception e) {
            // return silently
        }
    }

    public void deleteCategory(final View v) {
        // Reads a fresh list instead of the adapter's copy, so the check below sees the current
        // stored categories.
        final List<String> notesCategories = notesTextService.getCategoriesList(context);
        // Remove default category from the list
        notesCategories.remove(0);
        // The first entry counts as the default category. For example, ["Default"] becomes [] and
        // only shows the toast, while ["Default", "Work"] leaves ["Work"] and goes on to the
        // dialog.
        if (notesCategories.isEmpty()) {
            Toast.makeText(context, "Only default category available", Toast.LENGTH_SHORT).show();
            return;
        }

        // Read before the dialog is built so the YES handler captures this row's category.
        final String category = v.getTag().toString();
        final AlertDialog.Builder alertDialog = Util.getAlertDialog(context);
        alertDialog.setTitle("Delete Category");
        alertDialog.setMessage("The notes added in this category will be moved to default category.\n\nAre you sure?");

        // On confirmation, the service does the delete and reports success. The list is then
        // reloaded, so the removed category disappears from the screen.
        alertDialog.setPositiveButton("YES", (dialog, which) -> {
            final boolean success = notesTextService.deleteCategory(context, category);
            Toast.makeText(context, success ? "Category deleted" : "Error deleting category", Toast.LENGTH_LONG).show();
            loadNotesCategories();
        });

        alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
        alertDialog.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow closes this screen. The item is still passed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
