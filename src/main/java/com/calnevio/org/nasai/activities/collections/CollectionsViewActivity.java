/*
 * Shows the user's saved collections in a list, with a search box that filters them by name and
 * dialogs to create or delete a collection. onCreate reads the theme, sets up the toolbar and
 * search field, then calls loadCollections, which fetches every collection and binds it to a new
 * RecyclerView adapter. Creating or deleting a collection calls loadCollections again, which
 * refreshes both the list and the empty-state views. The search field filters the in-memory
 * `collections` list and passes the matches to the adapter. openCollection and deleteCollection
 * read the collection name from the tapped view's tag, and onRestart restarts the screen if the
 * stored theme has changed since creation.
 */
package com.calnevio.org.nasai.activities.collections;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.org.nasai.R;
import com.calnevio.org.nasai.data.CollectionService;
import com.calnevio.org.nasai.data.PreferenceUtil;
import com.calnevio.org.nasai.data.Settings;
import com.calnevio.org.nasai.data.TextUtil;
import com.calnevio.org.nasai.data.Theme;
import com.calnevio.org.nasai.data.Util;
import com.calnevio.org.nasai.models.Collection;

import java.util.ArrayList;
import java.util.List;

public class CollectionsViewActivity extends AppCompatActivity {

    /**
     * Theme preference read in onCreate; onRestart compares the current preference against it to
     * detect a change made on another screen.
     */
    private String theme;
    private final Context context = this;
    /**
     * Full list from the most recent loadCollections call. filter always searches this list rather
     * than the adapter's current contents, so clearing the search text brings every collection
     * back.
     */
    private List<Collection> collections;
    private final CollectionService collectionService = new CollectionService();
    private RecyclerView recyclerView;
    private CollectionsRecyclerAdapter adapter;
    private EditText editTextSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);

        super.onCreate(savedInstanceState);

        theme = PreferenceUtil.getTheme(context);
        Theme.applyTheme(context);

        setContentView(R.layout.activity_collections_view);

        loadToolbar();
        // The search field is set up before loadCollections, but its watcher is attached after its
        // text is cleared, so filter does not run before `collections` and `adapter` exist.
        initializeSearchField();
        loadCollections();

        // recyclerView is only assigned inside loadCollections, so this call must come after it.
        Theme.applyInsetPadding(context, getWindow(), recyclerView);
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Collections");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void loadCollections() {
        // Fetched fresh on every call, so a collection just created or deleted shows up straight
        // away.
        collections = collectionService.getAllCollections(context);

        TextView noCollectionsView = findViewById(R.id.no_collections);
        noCollectionsView.setTypeface(Settings.EnglishFont.getDefaultFont().getFont(context));
        boolean emptyCollections = collections.isEmpty();
        noCollectionsView.setVisibility(emptyCollections ? View.VISIBLE : View.GONE);

        recyclerView = findViewById(R.id.recycler_view_collections);
        CardView searchCardView = findViewById(R.id.search_card);
        // The search card is hidden exactly when the "no collections" text is shown, and shown
        // when it is hidden.
        searchCardView.setVisibility(emptyCollections ? View.GONE : View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Each call builds a new adapter over the freshly loaded list, so filter always works
        // against the latest data.
        adapter = new CollectionsRecyclerAdapter(context, collections);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The tapped view's tag holds the collection name, which is passed on as the "name" extra.
     * Before opening, the hadith show option preference is reset to ALL. Any exception, such as a
     * view with no tag, is swallowed, and nothing opens.
     */
    public void openCollection(View view) {
        try {
            PreferenceUtil.setHadithShowOption(context, Settings.HadithShowOption.ALL.toString());
            String collectionName = view.getTag().toString();
            Intent intent = new Intent(context, CollectionsItemViewActivity.class);
            intent.putExtra("name", collectionName);
            context.startActivity(intent);
        } catch (Exception ignore) {}
    }

    /**
     * The collection is removed only after the user answers YES. The toast reports whether the
     * service call succeeded, and the list is reloaded in either case.
     */
    public void deleteCollection(View view) {
        String collectionName = view.getTag().toString();
        AlertDialog.Builder alertDialog = Util.getAlertDialog(context);
        alertDialog.setTitle("Delete Collection");
        alertDialog.setMessage("The items added in this collection will also be deleted.\n\nAre you sure?");
        alertDialog.setPositiveButton("YES", (dialog, which) -> {
            boolean success = collectionService.deleteCollection(context, collectionName);
            Toast.makeText(context, success ? "Collection deleted" : "Error deleting collection", Toast.LENGTH_LONG).show();
            loadCollections();
        });
        alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
        alertDialog.create().show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (android.R.id.home == id) {
            finish();
            return true;
        }
        // The add item opens the create dialog, and the search item opens
        // CollectionSearchActivity. Any other item falls through to the superclass.
        if (R.id.action_add == id) {
            showCreateCollectionDialog(context);
            return true;
        }
        if (R.id.action_search == id) {
            Intent intent = new Intent(context, CollectionSearchActivity.class);
            context.startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a dialog with a hint label above a single-line, right-aligned text field. On Create,
     * the name is trimmed. An empty name, or one for which getCollectionByName finds a match,
     * shows a toast and opens a fresh dialog, so the user keeps retrying until the name is valid
     * or they cancel. For example, "  Fav  " becomes "Fav", and if "Fav" already exists the dialog
     * reappears.
     */
    public void showCreateCollectionDialog(Context context) {
        AlertDialog.Builder alertDialog = Util.getAlertDialog(context);

        CollectionService collectionService = new CollectionService();

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        EditText nameEditText = new EditText(context);
        // White text on the dark theme and the primary night color otherwise, so the label and
        // field stay readable on the dialog background.
        int textColor = ContextCompat.getColor(context, Theme.isDarkTheme(context) ? R.color.white : R.color.colorPrimaryNight);

        nameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        nameEditText.setTextColor(textColor);
        // Caps input at 100 characters, the limit stated in the hint.
        nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        nameEditText.setGravity(Gravity.RIGHT);

        TextView hint = new TextView(context);
        hint.setText("\n   Enter Collection Name (Max 100 characters)");
        hint.setTextColor(textColor);
        layout.addView(hint);
        layout.addView(nameEditText);
        alertDialog.setView(layout);

        alertDialog.setTitle("Create Collection");
        alertDialog.setPositiveButton("Create",
                (dialog, which) -> {
                    String name = nameEditText.getText().toString().trim();
                    if (!name.isEmpty()) {
                        Collection collection = collectionService.getCollectionByName(context, name);
                        if (collection == null) {
                            collectionService.createCollection(context, name);
                            // Reloads so the new collection appears and the search card and empty
                            // text update.
                            loadCollections();
                        } else {
                            Toast.makeText(context, "Collection with this name already exists", Toast.LENGTH_LONG).show();
                            showCreateCollectionDialog(context);
                        }
                    } else {
                        Toast.makeText(context, "Invalid Input. Please Try again", Toast.LENGTH_LONG).show();
                        showCreateCollectionDialog(context);
                    }
                });

        alertDialog.setNegativeButton("Cancel",
                (dialog, which) -> dialog.cancel());

        alertDialog.show();
    }

    /**
     * Sets up the Urdu-font search box. Each change to its text triggers filter, and its Urdu hint
     * is hidden while the box has focus.
     */
    private void initializeSearchField() {
        editTextSearch = findViewById(R.id.editTextSearch);
        editTextSearch.setText("");
        editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
        editTextSearch.setTypeface(Settings.UrduFont.getSelectedFont(context));
        editTextSearch.setTextSize(TextUtil.GENERAL_URDU_SEARCH_HINT_FONT_SIZE);
        editTextSearch.clearFocus();

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                filter(text);
            }
        });

        editTextSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editTextSearch.setHint("");
            } else {
                // Restores the same hint text that was set initially, once focus leaves the box.
                editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
            }
        });
    }

    /**
     * Case-insensitive substring match on collection names. For example, "fav" matches both
     * "Favourites" and "MY FAV". Empty text matches every collection, because contains("") is
     * always true.
     */
    private void filter(String text) {
        List<Collection> filteredCollections = new ArrayList<>();
        for (Collection collection : collections) {
            if (collection.getCollectionName().toLowerCase().contains(text.toLowerCase())) {
                filteredCollections.add(collection);
            }
        }
        adapter.filterList(filteredCollections);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Recreate the activity if the theme was changed elsewhere
        if (!PreferenceUtil.getTheme(context).equalsIgnoreCase(theme)) {
            // finish runs before the same intent is started again, so the new instance reads the
            // current theme in onCreate.
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }
}
