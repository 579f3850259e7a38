/*
 * Screen for creating, editing or deleting the note attached to one hadith, and for adding or
 * removing note categories. onCreate loads any existing note for the hadith number. If one exists,
 * the button reads Update, the delete button shows, the fields are prefilled and the note's
 * category is preselected. The spinner reports each choice through onItemSelected into `category`,
 * which the save path reads. Creating or deleting a category rebuilds the spinner so that
 * `category` keeps naming an existing entry. Saving needs a non-empty trimmed heading and note,
 * and then closes the screen.
 */
package com.calnevio.org.nasai.activities.hadithnotes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.calnevio.org.nasai.R;
import com.calnevio.org.nasai.data.HadithNotesTextService;
import com.calnevio.org.nasai.data.TextService;
import com.calnevio.org.nasai.data.Theme;
import com.calnevio.org.nasai.data.Util;
import com.calnevio.org.nasai.models.Hadith;
import com.calnevio.org.nasai.models.HadithNote;

import java.util.List;

public class HadithNotesActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Starts as the default category, is replaced by an existing note's category in onCreate, and
     * then follows the spinner selection.
     */
    private String category = HadithNotesTextService.DEFAULT_CATEGORY;
    private final Context context = this;
    private Integer hadithNumber;
    /**
     * Set only in onCreate, and it drives the button labels, the delete button's visibility and
     * the toolbar title.
     */
    private boolean hadithHasNotes;
    private EditText notesEditText, headingEditText;
    /**
     * Static, so one service instance of each kind is shared by every instance of this activity.
     */
    private static final HadithNotesTextService notesTextService = new HadithNotesTextService();
    private static final TextService hadithTextService = new TextService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);

        super.onCreate(savedInstanceState);

        Theme.applyTheme(context);
        setContentView(R.layout.activity_notes);

        Intent intent = getIntent();
        // Parsed from the "hadithNumber" input parameter, with "1" given as the default. A
        // non-numeric value makes Integer.parseInt throw here.
        hadithNumber = Integer.parseInt(Util.getInputParam(intent, "hadithNumber", "1"));
        HadithNote note = notesTextService.getNote(context, hadithNumber);

        if (note != null) {
            hadithHasNotes = true;
            category = note.getCategory();
        }

        Button createOrUpdateButton = findViewById(R.id.create_update_button);
        createOrUpdateButton.setText(hadithHasNotes ? "Update" : "Create");
        Button deleteButton = findViewById(R.id.delete_note_button);
        deleteButton.setVisibility(hadithHasNotes ? View.VISIBLE : View.GONE);

        notesEditText = findViewById(R.id.notes);
        notesEditText.setHint(R.string.note_hint);

        headingEditText = findViewById(R.id.note_heading);
        headingEditText.setHint(R.string.heading_hint);

        // Fields are prefilled from the existing note, or left empty when the hadith has none.
        Util.initializeEditText(context, notesEditText, note != null ? note.getNote() : "");
        Util.initializeEditText(context, headingEditText, note != null ? note.getHeading() : "");

        loadToolbar(hadithHasNotes);

        // Called after `category` may have been replaced by the note's category, so that category
        // is the one preselected.
        initializeCategorySpinner(category);
        Theme.applyInsetPadding(context, getWindow(), findViewById(R.id.ayah_notes_layout));
    }

    private void loadToolbar(boolean hadithHasNotes) {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(hadithHasNotes ? "Update Note" : "Create Note");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Rebuilds the spinner from the service's current category list and selects the given name by
     * its index. Selections are reported back through onItemSelected, which is how `category`
     * follows what the spinner shows.
     */
    private void initializeCategorySpinner(String category) {
        Spinner spinner = findViewById(R.id.category_spinner);
        spinner.setOnItemSelectedListener(this);

        List<String> categories = notesTextService.getCategoriesList(context);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item_white_bg, categories);
        // The closed spinner always uses the white-background item layout, while the drop-down
        // rows follow the dark or light theme.
        adapter.setDropDownViewResource(Theme.isDarkTheme(context) ? R.layout.spinner_item_dark : R.layout.spinner_item_light);
        spinner.setAdapter(adapter);
        spinner.setSelection(categories.indexOf(category));
    }

    /**
     * The heading is checked before the note. For example, a heading of "   " trims to empty, so a
     * toast appears and the screen stays open for correction. finish is reached only after a save
     * has been attempted.
     */
    public void createOrUpdateNote(View view) {
        String heading = headingEditText.getText().toString().trim();
        String notes = notesEditText.getText().toString().trim();

        if (Util.isEmpty(heading)) {
            Toast.makeText(context, "Please enter note heading", Toast.LENGTH_LONG).show();
            return;
        }

        if (Util.isEmpty(notes)) {
            Toast.makeText(context, "Please enter the note", Toast.LENGTH_LONG).show();
            return;
        }

        createOrUpdateNote(heading, notes);

        finish();
    }

    private void createOrUpdateNote(String heading, String newNote) {

        // The hadith is needed only for its chapter when a new note is created.
        Hadith hadith = hadithTextService.getHadith(context, hadithNumber);

        HadithNote existingNote = notesTextService.getCompleteNote(context, hadithNumber);
        String bookName = Util.getApplicationNameUrdu(context);
        // With no stored note, a new one is built from the number, text, heading, chapter, the
        // Urdu application name as book name and the current category. Otherwise only the text,
        // heading, category and book name are overwritten, and the other stored fields are kept.
        if (existingNote == null) {
            HadithNote note = new HadithNote(hadithNumber, newNote, heading, hadith.getChapter(), bookName, category);
            notesTextService.createNote(context, note);

            Toast.makeText(context, "Note created. Reopen Hadith to view Note.", Toast.LENGTH_LONG).show();
            return;
        }

        existingNote.setNote(newNote);
        existingNote.setHeading(heading);
        existingNote.setCategory(category);
        existingNote.setBookName(bookName);
        notesTextService.updateNote(context, existingNote);
        Toast.makeText(context, "Updated. Reopen Hadith to view the updated note.", Toast.LENGTH_LONG).show();
    }

    /**
     * Dialog for adding a category. The trimmed name is compared against the current list with an
     * exact, case-sensitive contains, so "Fiqh" and "fiqh" count as different names. After a
     * successful creation the spinner is rebuilt with the new name selected.
     */
    public void createCategory(View view) {
        AlertDialog.Builder alertDialog = Util.getAlertDialog(context);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        EditText categoryEditText = new EditText(context);
        int textColor = ContextCompat.getColor(context, Theme.isDarkTheme(context) ? R.color.white : R.color.colorPrimaryNight);

        categoryEditText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        categoryEditText.setTextColor(textColor);

        TextView hint = new TextView(context);
        hint.setText("\nPlease enter new category name");
        hint.setPadding(40, 0, 40, 0);
        hint.setTextColor(textColor);
        layout.addView(hint);
        layout.addView(categoryEditText);
        alertDialog.setView(layout);

        alertDialog.setTitle("Create New Category");
        alertDialog.setPositiveButton("Create",
                (dialog, which) -> {
                    try {
                        String value = categoryEditText.getText().toString().trim();
                        List<String> categories = notesTextService.getCategoriesList(context);
                        if (categories.contains(value)) {
                            Toast.makeText(context, "Category already exist", Toast.LENGTH_SHORT).show();
                        } else {
                            boolean success = notesTextService.createCategory(context, value);
                            if (success) {
                                Toast.makeText(context, "New category created", Toast.LENGTH_SHORT).show();
                                initializeCategorySpinner(value);
                            } else {
                                Toast.makeText(context, "Error occured while creating category", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (ActivityNotFoundException ignore) {
                        Toast.makeText(context, "Error occured while creating category", Toast.LENGTH_SHORT).show();
                    }
                });

        alertDialog.setNegativeButton("Cancel",
                (dialog, which) -> dialog.cancel());

        alertDialog.show();
    }

    public void deleteCategory(View view) {
        List<String> categories = notesTextService.getCategoriesList(context);
        // The first entry is the default category, which cannot be deleted
        categories.remove(0);
        // Built before the emptiness check, and the picker's `which` index maps straight into this
        // array.
        CharSequence[] charCategories = categories.toArray(new CharSequence[categories.size()]);
        if (categories.isEmpty()) {
            Toast.makeText(context, "Only default category available", Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder alertDialog = Util.getAlertDialog(context);
            alertDialog.setTitle("Select Category");
            alertDialog.setItems(charCategories, (dialog, which) -> {
                // The chosen name is captured here so the confirmation dialog deletes exactly the
                // row that was tapped.
                String categoryToBeDeleted = charCategories[which].toString().trim();
                AlertDialog.Builder confirmDialog = Util.getAlertDialog(context);
                confirmDialog.setTitle("Delete Category");
                confirmDialog.setMessage("The notes added in this category will be moved to default category.\n\nAre you sure?");
                confirmDialog.setPositiveButton("YES", (confirm, button) -> {
                    boolean success = notesTextService.deleteCategory(context, categoryToBeDeleted);
                    // If the selected category was just deleted, fall back to the default so a
                    // later save does not use a removed name. The spinner is rebuilt either way,
                    // so it no longer offers the deleted category.
                    if(this.category.equals(categoryToBeDeleted)) {
                        this.category = HadithNotesTextService.DEFAULT_CATEGORY;
                    }
                    initializeCategorySpinner(this.category);
                    Toast.makeText(context, success ? "Category deleted" : "Error deleting category", Toast.LENGTH_LONG).show();
                });
                confirmDialog.setNegativeButton("NO", (confirm, button) -> confirm.dismiss());
                confirmDialog.create().show();

            });
            alertDialog.show();
        }
    }

    public void cancel(View view) {
        finish();
    }

    /**
     * After YES, the note for this hadith number is deleted and the screen closes whether or not
     * the deletion succeeded. Any exception while building the dialog is swallowed.
     */
    public void deleteNote(View view) {
        try {
            AlertDialog.Builder alertDialog = Util.getAlertDialog(context);
            alertDialog.setTitle("Delete Note");
            alertDialog.setMessage("Are you sure?");
            alertDialog.setPositiveButton("YES", (dialog, which) -> {
                boolean success = notesTextService.deleteNote(context, hadithNumber);
                Toast.makeText(context, success ? "Note deleted" : "Error deleting note", Toast.LENGTH_LONG).show();
                finish();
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

    /**
     * Only the category spinner is handled, matched by its id, and its selected text becomes the
     * category used by the next save.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        String item = adapterView.getItemAtPosition(position).toString();

        Spinner spinner = (Spinner) adapterView;
        if (spinner.getId() == R.id.category_spinner) {
            this.category = item;
        }
    }

    /**
     * With nothing selected, the previous category value is kept.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
