/*
 * Lists the hadiths of one chapter, given as the "chapterNumber" extra, and optionally scrolls to
 * the one named by the "hadithNumber" extra. The full list is loaded once and kept in hadithList,
 * while a search field pushes filtered copies of it to the adapter on every edit. A last-read
 * button either jumps straight to the automatic last-read position or offers a choice of auto,
 * manual or clear, depending on a stored flag. The options menu leads to backup and restore, which
 * launch system document pickers and finish in onActivityResult, matched by the request codes from
 * BackupUtil. A theme changed elsewhere is detected in onRestart and causes the activity to
 * restart.
 */
package com.calnevio.org.nasai.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.org.nasai.R;
import com.calnevio.org.nasai.adapters.HadithListRecyclerAdapter;
import com.calnevio.org.nasai.data.AlertDialogAdapter;
import com.calnevio.org.nasai.data.AlertDialogItem;
import com.calnevio.org.nasai.data.BackupUtil;
import com.calnevio.org.nasai.data.HidingScrollListener;
import com.calnevio.org.nasai.data.PreferenceUtil;
import com.calnevio.org.nasai.data.Settings;
import com.calnevio.org.nasai.data.TextService;
import com.calnevio.org.nasai.data.Theme;
import com.calnevio.org.nasai.data.Util;
import com.calnevio.org.nasai.models.Hadith;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class HadithListActivity extends AppCompatActivity {
    private final Context context = this;
    /**
     * Receives either the full list or a filtered copy; its contents change through filterList
     * only.
     */
    private HadithListRecyclerAdapter adapter;
    private String chapterNumber;
    /**
     * The unfiltered chapter list; filter always searches this list, so emptying the search text
     * brings every hadith back.
     */
    private List<Hadith> hadithList;
    /**
     * Stays null when the intent has no "hadithNumber" extra, which disables the initial scroll
     * and passes false to the adapter.
     */
    private Integer hadithNumber;
    private EditText editTextSearch;
    private String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initInputParams must come before loadHadithList, which needs chapterNumber and
        // hadithNumber. The search field is created after the list, and the scroll listener that
        // touches it only fires on later scrolls.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        theme = PreferenceUtil.getTheme(context);
        Theme.applyTheme(context);
        setContentView(R.layout.activity_hadith_list);
        initInputParams();
        loadToolbar();
        loadHadithList();
        initializeSearchField();
        setLastReadButton();
        Theme.applyInsetPadding(context, getWindow(), findViewById(R.id.hadith_list_layout));
    }

    private void setLastReadButton() {
        Button lastReadButton = findViewById(R.id.open_last_read_button);
        lastReadButton.setTypeface(Settings.EnglishFont.getLastReadHeadingFont().getFont(context));
        lastReadButton.setOnClickListener(view -> {
            // A value of 1 skips the dialog and goes to the automatic last read; choosing clear in
            // the dialog stores 1, so from then on the button opens the automatic position
            // directly.
            int lastReadManualValue = PreferenceUtil.getLastReadManual(context);
            if (lastReadManualValue == 1) {
                Util.gotoLastReadAuto(context);
            } else {
                showLastReadOptionsInDialog();
            }
        });
    }

    private void showLastReadOptionsInDialog() {
        String autoLastReadText = context.getString(R.string.open_auto_last_read_button);
        String manualLastReadText = context.getString(R.string.open_manual_last_read_button);
        String clearLastReadText = context.getString(R.string.clear_manual_last_read_button);

        // The click handler matches the tapped item by its text, not by its index, and the
        // automatic option is the fallback branch, so any label that matches neither manual nor
        // clear opens the automatic last read.
        List<AlertDialogItem> items = List.of(
                new AlertDialogItem(autoLastReadText, R.drawable.ic_manual_last_read),
                new AlertDialogItem(manualLastReadText, R.drawable.ic_manual_last_read),
                new AlertDialogItem(clearLastReadText, R.drawable.ic_always_open)
        );
        AlertDialog.Builder lastReadAlertDialog = Util.getAlertDialog(context);
        lastReadAlertDialog.setTitle("Select Option");

        lastReadAlertDialog.setAdapter(new AlertDialogAdapter(context, items), (dialog, which) -> {
            String text = items.get(which).getText();
            if (text.equalsIgnoreCase(manualLastReadText)) {
                Util.gotoLastReadManual(context);
            } else if (text.equalsIgnoreCase(clearLastReadText)) {
                PreferenceUtil.setLastReadManual(context, 1);
                Util.gotoLastReadAuto(context);
            } else {
                Util.gotoLastReadAuto(context);
            }
        }).setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());

        lastReadAlertDialog.show();
    }

    private void initInputParams() {
        Intent intent = getIntent();
        chapterNumber = intent.getStringExtra("chapterNumber");
        if (intent.hasExtra("hadithNumber")) {
            // The extra is read as a String and parsed to a decimal Integer; it is only read when
            // the key is present.
            hadithNumber = Integer.valueOf(intent.getStringExtra("hadithNumber"));
        }
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void loadHadithList() {
        TextService textService = new TextService();
        hadithList = textService.getHadithList(context, chapterNumber);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        String chapterName = textService.getChapterName(context, chapterNumber);
        // The last argument tells the adapter whether a target hadith was requested.
        adapter = new HadithListRecyclerAdapter(context, this, hadithList, chapterName, hadithNumber != null);
        recyclerView.setAdapter(adapter);

        addRecyclerViewOnScrollListener(recyclerView);
        updateScrollPosition(layoutManager);
    }

    /**
     * Linear scan that counts positions until the first hadith whose number equals the target by
     * value; for numbers 10, 11, 12 and a target of 12 it scrolls to position 2, and with no match
     * it does not scroll.
     */
    private void updateScrollPosition(RecyclerView.LayoutManager layoutManager) {
        if (hadithNumber != null) {
            int position = 0;
            for (Hadith hadith : hadithList) {
                if (hadith.getHadithNumber().equals(hadithNumber)) {
                    layoutManager.scrollToPosition(position);
                    break;
                }
                position++;
            }
        }
    }

    private void addRecyclerViewOnScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                // Dropping focus also restores the search hint through the focus listener.
                editTextSearch.clearFocus();
            }

            @Override
            public void onShow() {
            }
        });
    }

    private void initializeSearchField() {
        editTextSearch = findViewById(R.id.editTextSearch);
        editTextSearch.setText("");
        editTextSearch.setHint("حدیث نمبر یا عنوان کے ذریعے تلاش کریں");
        editTextSearch.setTypeface(Settings.UrduFont.getSelectedFont(context));
        editTextSearch.setTextSize(17.0f);
        editTextSearch.clearFocus();
        // The watcher is attached after setText(""), so clearing the field at startup does not run
        // a filter; every later edit filters the full list again.
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The hint is removed while the field has focus and put back when focus leaves.
        editTextSearch.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                editTextSearch.setHint("");
            } else {
                editTextSearch.setHint("حدیث نمبر یا عنوان کے ذریعے تلاش کریں");
            }
        });
    }

    /**
     * Keeps each hadith whose chapter text contains the query or whose number, written in decimal,
     * contains it; typing "12" keeps 12, 112 and 120, and an empty query keeps all of them. An
     * item that throws during the test is left out.
     */
    private void filter(String text) {
        List<Hadith> filterlist = new ArrayList<>();

        for (Hadith hadith : hadithList) {
            try {
                if (hadith.getChapter().contains(text) || hadith.getHadithNumber().toString().contains(text)) {
                    filterlist.add(hadith);
                }
            } catch (Exception ignored) {
            }
        }
        adapter.filterList(filterlist);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home closes the screen and backup opens the backup menu; every other id goes to
        // Util.handleMainMenuClick, and each case reports the item as handled.
        final int id = item.getItemId();
        if (android.R.id.home == id) {
            finish();
            return true;
        } else if (R.id.action_backup == id) {
            showBackupAndRestoreOptions();
            return true;
        }
        Util.handleMainMenuClick(context, id);
        return true;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onRestart() {
        super.onRestart();

        String currentTheme = PreferenceUtil.getTheme(context);

        // Unlike the bookmarks screen, nothing is reloaded when the theme is unchanged, so the
        // list and the current filter persist.
        if (!currentTheme.equals(theme)) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These must match the request codes used when starting the restore and create pickers
        // below.
        if (requestCode == BackupUtil.RESTORE_BACKUP_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked file's Uri is handed to a restore that runs off the main thread.
                restoreBackup(data.getData());
            }
        } else if (requestCode == BackupUtil.CREATE_BACKUP_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                createBackup(data);
            }
        }
    }

    private void restoreBackup(Uri backupFileUri) {
        // BackupUtil.restoreBackup runs on a background thread; the dialog or toast is posted back
        // through runOnUiThread because views may only be shown from the UI thread.
        AsyncTask.execute(() -> {
            boolean restoreBackupSuccess = BackupUtil.restoreBackup(context, backupFileUri);
            runOnUiThread(() -> {
                if (restoreBackupSuccess) {
                    showAlertDialogWithText(context, "Backup Restored Successfully!");
                } else {
                    Toast.makeText(HadithListActivity.this, "Error occured while restoring backup", Toast.LENGTH_SHORT)
                            .show();
                }
            });
        });
    }

    /**
     * Called from onActivityResult with the Uri the user picked; a missing intent or Uri only
     * shows an error toast. The whole backup string is written through a buffered writer, flushed
     * and closed, and the finally block closes the writer again if it was opened.
     */
    private void createBackup(Intent data) {
        if (data == null || data.getData() == null) {
            runOnUiThread(() ->
                    Toast.makeText(HadithListActivity.this, "Error occured while creating backup", Toast.LENGTH_SHORT)
                            .show());
            return;
        }
        BufferedWriter bufferedWriter = null;
        try {
            Uri uri = data.getData();
            // Opens the picked document for writing through the content resolver; the backup text
            // is written with the platform's default charset.
            OutputStream outputStream = getApplicationContext().getContentResolver().openOutputStream(uri);
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));

            String backupContent = BackupUtil.getBackupContent(context);
            bufferedWriter.write(backupContent);
            bufferedWriter.flush();
            bufferedWriter.close();
            runOnUiThread(() -> showAlertDialogWithText(context, "Backup created successfully!\n\nTip # 1: You can share the backup file with other app users so they can have the same bookmarks, collections and notes as you have.\n\nTip # 2: Restoring backup does not affect your existing bookmarks, collections and notes. New ones will be added and nothing will be deleted on restore.\n\nTip # 3: The auto and manual last read are also included in the backup."));
        } catch (IOException ioException) {
            runOnUiThread(() -> Toast.makeText(HadithListActivity.this, "Error occured while creating backup", Toast.LENGTH_SHORT).show());
        } finally {
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Only opens the system create-document picker, suggesting the app name plus ".txt"; the file
     * is written when the result returns with CREATE_BACKUP_REQUEST_CODE.
     */
    private void createBackup() {
        AsyncTask.execute(() -> {
            try {
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("text/plain");

                intent.putExtra(Intent.EXTRA_TITLE, Util.getApplicationName(context)+ ".txt");
                startActivityForResult(intent, BackupUtil.CREATE_BACKUP_REQUEST_CODE);
            } catch (Exception e) {
                runOnUiThread(() -> Toast.makeText(HadithListActivity.this, "Error occured while creating backup", Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * Static so any context can show a plain message with a single OK button that dismisses it.
     */
    public static void showAlertDialogWithText(Context context, String text) {
        AlertDialog alertDialog = Util.getAlertDialog(context).create();
        alertDialog.setMessage(text);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    public void showBackupAndRestoreOptions() {
        // These labels are also the switch cases in the click handler, so any change to them has
        // to be made in both places.
        CharSequence[] items = new CharSequence[]{"Create (Bookmarks, Collections, Notes)", "Restore (Bookmarks, Collections, Notes)"};
        AlertDialog.Builder backupAlertDialog = Util.getAlertDialog(context);
        backupAlertDialog.setTitle("Select Backup Option");

        backupAlertDialog.setItems(items, (dialog, which) -> {
            switch (items[which].toString()) {
                case "Restore (Bookmarks, Collections, Notes)":
                    // Restore lets the user choose a text/plain file through a chooser; the result
                    // comes back in onActivityResult under RESTORE_BACKUP_REQUEST_CODE.
                    Intent backupContentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    backupContentSelectionIntent.setType("text/plain");
                    startActivityForResult(Intent.createChooser(backupContentSelectionIntent, "Choose a backup text file"), BackupUtil.RESTORE_BACKUP_REQUEST_CODE);
                    break;
                case "Create (Bookmarks, Collections, Notes)":
                    createBackup();
                    break;
            }
        }).setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());

        backupAlertDialog.show();
    }

}
