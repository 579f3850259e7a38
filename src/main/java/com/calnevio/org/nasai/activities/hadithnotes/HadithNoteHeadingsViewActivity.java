/*
 * Lists the notes for one category, given by the optional "category" intent extra, and lets the
 * user open or delete each note. loadNoteHeadings asks HadithNotesTextService for the matching
 * notes, shows the empty-state text when there are none and binds a new adapter. It runs again
 * after each deletion to refresh the list. openNote and deleteNote read the hadith number from the
 * tapped view's tag.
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
import com.calnevio.org.nasai.activities.ViewActivity;
import com.calnevio.org.nasai.adapters.hadithnotes.HadithNoteHeadingsRecyclerAdapter;
import com.calnevio.org.nasai.data.HadithNotesTextService;
import com.calnevio.org.nasai.data.PreferenceUtil;
import com.calnevio.org.nasai.data.Settings;
import com.calnevio.org.nasai.data.Theme;
import com.calnevio.org.nasai.data.Util;
import com.calnevio.org.nasai.models.HadithNote;

import java.util.List;

public class HadithNoteHeadingsViewActivity extends AppCompatActivity {

    /**
     * Stays null when no "category" extra is supplied, and is passed to the service as it stands.
     */
    private String category;
    private final Context context = this;
    private RecyclerView recyclerView;
    private final HadithNotesTextService notesTextService = new HadithNotesTextService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);

        super.onCreate(savedInstanceState);

        Theme.applyTheme(context);
        setContentView(R.layout.activity_headings_view);

        Intent intent = getIntent();
        if (intent.hasExtra("category")) {
            category = intent.getStringExtra("category");
        }

        loadToolbar();
        loadNoteHeadings();

        // recyclerView is assigned inside loadNoteHeadings, so this call has to follow it.
        Theme.applyInsetPadding(context, getWindow(), recyclerView);
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Notes");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void loadNoteHeadings() {
        List<HadithNote> notes = notesTextService.getNotesByCategoryOrBookId(context, category);

        TextView noNotesView = findViewById(R.id.no_notes);
        noNotesView.setTypeface(Settings.EnglishFont.getDefaultFont().getFont(context));
        noNotesView.setVisibility(notes.isEmpty() ? View.VISIBLE : View.GONE);

        recyclerView = findViewById(R.id.recycler_view_notes);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        HadithNoteHeadingsRecyclerAdapter adapter = new HadithNoteHeadingsRecyclerAdapter(context, notes);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Resets the hadith show option to ALL, then opens ViewActivity with the tag's text as the
     * "hadithNumber" extra. Any exception, such as a missing tag, is swallowed, and nothing opens.
     */
    public void openNote(View view) {
        try {
            PreferenceUtil.setHadithShowOption(context, Settings.HadithShowOption.ALL.toString());
            Intent intent = new Intent(context, ViewActivity.class);
            intent.putExtra("hadithNumber", view.getTag().toString());
            context.startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    public void deleteNote(View view) {
        try {
            // The tag is parsed before any dialog appears. For example, a tag of "42" yields 42,
            // while a non-numeric tag throws NumberFormatException, which the catch swallows, so
            // no dialog is shown.
            Integer hadithNumber = Integer.parseInt(view.getTag().toString());
            AlertDialog.Builder alertDialog = Util.getAlertDialog(context);
            alertDialog.setTitle("Delete Note");
            alertDialog.setMessage("Are you sure?");
            alertDialog.setPositiveButton("YES", (dialog, which) -> {
                boolean success = notesTextService.deleteNote(context, hadithNumber);
                Toast.makeText(context, success ? "Note deleted" : "Error deleting note", Toast.LENGTH_LONG).show();
                // Reloads whether or not the deletion succeeded, so the list matches what the
                // service now holds.
                loadNoteHeadings();
            });
            alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
            alertDialog.create().show();
        } catch (Exception ignore) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen, but the result from the superclass is still returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
