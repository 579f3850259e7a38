/*
 * Runs the main screen: a searchable list of chapters, a button that reopens the last-read
 * position, a toolbar menu, and creating or restoring a text backup through the system document
 * pickers. onCreate builds the views in a fixed order, because the search listener and the scroll
 * listener depend on each other's fields. Filtering always works from the full chapter list loaded
 * at start-up and hands the matches to the adapter. Backup and restore go out through a picker,
 * come back through onActivityResult by request code, and report the result on the UI thread as a
 * dialog or toast. onRestart rebuilds the activity after Settings was opened or the stored theme
 * changed.
 */
package com.calnevio.org.nasai.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.org.nasai.R;
import com.calnevio.org.nasai.adapters.MenuAdapter;
import com.calnevio.org.nasai.data.AlertDialogAdapter;
import com.calnevio.org.nasai.data.AlertDialogItem;
import com.calnevio.org.nasai.data.BackupUtil;
import com.calnevio.org.nasai.data.HidingScrollListener;
import com.calnevio.org.nasai.data.PreferenceUtil;
import com.calnevio.org.nasai.data.Settings;
import com.calnevio.org.nasai.data.TextService;
import com.calnevio.org.nasai.data.Theme;
import com.calnevio.org.nasai.data.Util;
import com.calnevio.org.nasai.models.Chapter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Stored so that lambdas and anonymous listeners can pass the activity as a Context without
     * qualifying this.
     */
    private final Context context = this;
    private List<Chapter> chapters;
    private final TextService textService = new TextService();
    private MenuAdapter menuListAdapter;
    private EditText editTextSearch;
    /**
     * Set only when Settings is opened from the menu, and read in onRestart to decide whether to
     * rebuild the screen on return.
     */
    private boolean redirectFromSettings;
    /**
     * Theme name captured in onCreate; onRestart compares it with the current preference to detect
     * a theme change made elsewhere.
     */
    private String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the inflated layout picks up the selected theme.
        Theme.applyTheme(context);
        this.theme = PreferenceUtil.getTheme(context);
        setContentView(R.layout.activity_main);
        initToolbar();
        // Must run before loadChapters: the scroll listener installed there calls
        // editTextSearch.clearFocus().
        initSearchField();
        loadChapters();
        Util.setLinks(context, findViewById(R.id.links_gridview));
        setLastReadButton();
        Util.showIslamOneIntro(context, false);
        Theme.applyInsetPadding(context, getWindow(), findViewById(R.id.main_view_layout));
    }

    private void setLastReadButton() {
        Button button = findViewById(R.id.open_last_read_button);
        button.setTypeface(Settings.EnglishFont.getLastReadHeadingFont().getFont(context));
        button.setOnClickListener(view -> {
            // A stored value of 1 is what the clear option in showLastReadOptionsInDialog writes,
            // so in that state the button opens the automatic position directly and skips the
            // dialog.
            if (PreferenceUtil.getLastReadManual(context) == 1) {
                Util.gotoLastReadAuto(context);
            } else {
                showLastReadOptionsInDialog();
            }
        });
    }

    /**
     * Offers automatic, manual or clear. The choice is matched by label text, not by position, so
     * changing a label string keeps working as long as the three strings stay distinct.
     */
    private void showLastReadOptionsInDialog() {
        String autoLastReadText = context.getString(R.string.open_auto_last_read_button);
        String manualLastReadText = context.getString(R.string.open_manual_last_read_button);
        String clearLastReadText = context.getString(R.string.clear_manual_last_read_button);
        List<AlertDialogItem> itemList = List.of
                (new AlertDialogItem(autoLastReadText, R.drawable.ic_manual_last_read)
                        , new AlertDialogItem(manualLastReadText, R.drawable.ic_manual_last_read)
                        , new AlertDialogItem(clearLastReadText, R.drawable.ic_always_open));

        AlertDialog.Builder alertDialog = Util.getAlertDialog(context);
        alertDialog.setTitle("Select Option");

        alertDialog.setAdapter(new AlertDialogAdapter(context, itemList), (dialog, id) -> {
            String selectedItemText = itemList.get(id).getText();
            // Only the manual label opens the manual position; both the automatic label and the
            // clear label fall through to the automatic position.
            if (selectedItemText.equalsIgnoreCase(manualLastReadText)) {
                Util.gotoLastReadManual(context);
            } else {
                if (selectedItemText.equalsIgnoreCase(clearLastReadText)) {
                    // Clearing stores 1, which makes later taps on the last-read button go
                    // straight to the automatic position.
                    PreferenceUtil.setLastReadManual(context, 1);
                }
                Util.gotoLastReadAuto(context);
            }
        }).setNegativeButton("Cancel", (dialog, id) -> {
            dialog.cancel();
        });
        alertDialog.show();
    }

    private void initToolbar() {
        Toolbar myToolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitle(context.getString(R.string.app_name));
        setHeadingFontStyle(myToolbar);
    }

    /**
     * Finds the toolbar's title TextView by comparing each child's text with the toolbar title,
     * then sets it to 22sp in the medium heading font. It stops at the first match; if nothing
     * matches or an exception is thrown, the title keeps its default style.
     */
    private void setHeadingFontStyle(Toolbar tb) {
        try {
            for (int i = 0; i < tb.getChildCount(); i++) {
                View view = tb.getChildAt(i);
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    if (textView.getText().equals(tb.getTitle())) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                        textView.setTypeface(Settings.EnglishFont.RUBIK_MEDIUM.getFont(context));
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Keeps the full chapters list as the source that filter searches, and keeps the adapter so
     * filtered results can be pushed into it.
     */
    private void loadChapters() {
        chapters = textService.getChapters(context);
        menuListAdapter = new MenuAdapter(context, chapters);
        RecyclerView myRecyclerView = findViewById(R.id.recycler_view);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        myRecyclerView.setAdapter(menuListAdapter);
        myRecyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                // Scrolling the list in the hiding direction drops focus from the search field.
                editTextSearch.clearFocus();
            }

            @Override
            public void onShow() {
            }
        });
    }

    private void initSearchField() {
        editTextSearch = findViewById(R.id.editTextSearch);
        // Cleared before the TextWatcher is attached, so this setText does not call filter before
        // chapters and menuListAdapter exist.
        editTextSearch.setText("");
        editTextSearch.setHint("باب عنوان کے ذریعے تلاش کریں");
        editTextSearch.setTypeface(Settings.UrduFont.getSelectedFont(context));
        editTextSearch.clearFocus();
        editTextSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The hint is removed while the field has focus and put back when focus leaves.
        editTextSearch.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                editTextSearch.setHint("");
            } else {
                editTextSearch.setHint("باب عنوان کے ذریعے تلاش کریں");
            }
        });
    }

    // method to filter
    private void filter(String text) {
        // Case-insensitive substring match on each chapter's topic, always run against the full
        // list. Deleting characters therefore widens the results again, and an empty query matches
        // every chapter because contains("") is true. Example: typing "Sal" keeps a topic such as
        // "salah" and drops all topics that lack "sal".
        List<Chapter> filteredlist = new ArrayList<>();
        for (Chapter item : chapters) {
            if (item.getTopic().toLowerCase().contains(text.toLowerCase())) {
                filteredlist.add(item);
            }
        }
        menuListAdapter.filterList(filteredlist);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Reset on every menu click so that only a click on Settings leaves the flag set.
        redirectFromSettings = false;
        if (R.id.action_settings == id) {
            redirectFromSettings = true;
            Intent intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);
            return true;
        } else if (R.id.action_backup == id) {
            showBackupAndRestoreOptions();
            return true;
        }
        // Any other menu id is passed to the shared handler, and the event is always reported as
        // consumed.
        Util.handleMainMenuClick(context, item.getItemId());
        return true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        String currentTheme = PreferenceUtil.getTheme(context);
        boolean isThemeChanged = !currentTheme.equals(theme);
        // Also true when the theme was changed on a screen other than Settings, because the saved
        // theme no longer equals the preference.
        boolean redirectFromSettingsToMainActivity = redirectFromSettings || isThemeChanged;
        if (redirectFromSettingsToMainActivity) {
            redirectFromSettings = false;
            // The same launch intent is reused, so the new instance starts like this one and runs
            // onCreate again with the new theme.
            Intent reloadedMainActivity = getIntent();
            finish();
            //start activity again
            startActivity(reloadedMainActivity);
        }
        redirectFromSettings = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // One request code is the restore file picker and the other the create-document picker.
        // Cancelled pickers are ignored.
        if (requestCode == BackupUtil.RESTORE_BACKUP_REQUEST_CODE) {
            //here we will handle the result of our intent
            if (resultCode == RESULT_OK) {
                // The picked file URI is handed to restoreBackup, which reads it off the UI
                // thread.
                Uri selectedFileUri = data.getData();
                restoreBackup(selectedFileUri);
            }
        }
        if (requestCode == BackupUtil.CREATE_BACKUP_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The whole result intent is passed on; createBackup(Intent) checks itself that
                // the intent and its URI are present.
                createBackup(data);
            }
        }
    }

    /**
     * The restore runs on the AsyncTask executor, and the dialog or toast is posted back with
     * runOnUiThread because UI calls need the main thread.
     */
    private void restoreBackup(Uri selectedFileUri) {
        AsyncTask.execute(() -> {
            boolean isRestored = BackupUtil.restoreBackup(context, selectedFileUri);
            runOnUiThread(() -> {
                if (isRestored) {
                    showAlertDialogWithText(context, "Backup Restored Successfully!");
                } else {
                    Toast.makeText(this, "Error occured while restoring backup", Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    /**
     * Writes the text from BackupUtil.getBackupContent to the document URI chosen in the create
     * picker. On success it shows a tips dialog; an IOException, or a missing intent or URI, shows
     * an error toast.
     */
    private void createBackup(Intent data) {
        if (data != null && data.getData() != null) {
            BufferedWriter writer = null;
            try {
                Uri uri = data.getData();
                OutputStream operationOutputStream = getApplicationContext().getContentResolver().openOutputStream(uri);
                writer = new BufferedWriter(new OutputStreamWriter(operationOutputStream));
                writer.write(BackupUtil.getBackupContent(context));
                writer.flush();
                writer.close();
                runOnUiThread(() -> showAlertDialogWithText(context, "Backup created successfully!\n\n" +
                        "Tip # 1: You can share the backup file with other app users so they can have the same bookmarks, collections and notes as you have.\n\n" +
                        "Tip # 2: Restoring backup does not affect your existing bookmarks, collections and notes. New ones will be added and nothing will be deleted on restore.\n\n" +
                        "Tip # 3: The auto and manual last read are also included in the backup."));
            } catch (IOException e) {
                runOnUiThread(() -> Toast.makeText(this, "Error occured while creating backup", Toast.LENGTH_SHORT).show());
            } finally {
                // Closes the writer if it is still open, and ignores a failure while closing.
                try {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (IOException ignored) {
                }
            }
        } else {
            runOnUiThread(() -> Toast.makeText(this, "Error occured while creating backup", Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Opens the system "create document" picker for a plain-text file named after the app, e.g.
     * "AppName.txt". The chosen URI comes back in onActivityResult as CREATE_BACKUP_REQUEST_CODE.
     */
    private void createBackup() {
        // Any exception while launching the picker produces the same error toast as a failed
        // write.
        AsyncTask.execute(() -> {
            try {
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TITLE, Util.getApplicationName(context) + ".txt");
                startActivityForResult(intent, BackupUtil.CREATE_BACKUP_REQUEST_CODE);
            } catch (Exception e) {
                runOnUiThread(() -> Toast.makeText(this, "Error occured while creating backup", Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * Static, so any Context can show a message in the app's styled dialog with one OK button that
     * only dismisses it.
     */
    public static void showAlertDialogWithText(Context context, String alertText) {
        AlertDialog alert = Util.getAlertDialog(context).create();
        alert.setMessage(alertText);
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, id) -> dialog.dismiss());
        alert.show();
    }

    public void showBackupAndRestoreOptions() {
        final CharSequence[] values = {"Create (Bookmarks, Collections, Notes)", "Restore (Bookmarks, Collections, Notes)"};

        AlertDialog.Builder alertDialog = Util.getAlertDialog(context);
        alertDialog.setTitle("Select Backup Option");

        // The switch matches the exact label strings in values, so a label changed in the array
        // must be changed in its case as well, or the tap does nothing.
        alertDialog.setItems(values, (dialog, id) -> {
            String selectedItemText = values[id].toString();
            switch (selectedItemText) {
                case "Create (Bookmarks, Collections, Notes)":
                    createBackup();
                    break;
                case "Restore (Bookmarks, Collections, Notes)":
                    // Restricted to text/plain files, matching the type used when the backup is
                    // created.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("text/plain");
                    // The chooser result returns as RESTORE_BACKUP_REQUEST_CODE and is passed to
                    // restoreBackup.
                    startActivityForResult(Intent.createChooser(intent, "Choose a backup text file"), BackupUtil.RESTORE_BACKUP_REQUEST_CODE);
                    break;
            }
        });
        alertDialog.setNegativeButton("Cancel", (dialog, id) -> {
            dialog.cancel();
        });

        alertDialog.show();
    }
}
