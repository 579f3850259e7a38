/*
 * Lists the items of one named collection, lets the user filter them by label as they type, and
 * lets them open or delete an item. The collection name arrives as the "name" intent extra and
 * serves as both the toolbar title and the key for CollectionService lookups. loadCollectionItems
 * fetches the list, switches between the list layout and an empty-state card, and installs a fresh
 * CollectionItemRecyclerAdapter. The text watcher filters collectionItemList and hands the matches
 * to that adapter, so the watcher depends on loadCollectionItems having run. After a delete, the
 * list is reloaded from the service.
 */
package com.calnevio.org.nasai.activities.collections;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.org.nasai.R;
import com.calnevio.org.nasai.data.CollectionService;
import com.calnevio.org.nasai.data.CollectionUtil;
import com.calnevio.org.nasai.data.PreferenceUtil;
import com.calnevio.org.nasai.data.Settings;
import com.calnevio.org.nasai.data.TextUtil;
import com.calnevio.org.nasai.data.Theme;
import com.calnevio.org.nasai.data.Util;
import com.calnevio.org.nasai.models.CollectionItem;

import java.util.ArrayList;
import java.util.List;

public class CollectionsItemViewActivity extends AppCompatActivity {

    private final Context context = this;
    private final CollectionService collectionService = new CollectionService();

    private RecyclerView recyclerView;
    private String theme;
    private String collectionName;
    /**
     * The unfiltered source list that filter always searches. It is replaced each time
     * loadCollectionItems runs.
     */
    private List<CollectionItem> collectionItemList;
    private EditText editTextSearch;
    private CollectionItemRecyclerAdapter adapter;

    /**
     * collectionName must be read before loadToolbar and loadCollectionItems, which both use it.
     * loadCollectionItems must precede applyInsetPadding because it assigns recyclerView.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        theme = PreferenceUtil.getTheme(context);
        Theme.applyTheme(context);
        setContentView(R.layout.activity_collections_item_view);
        collectionName = getIntent().getStringExtra("name");
        loadToolbar();
        initializeSearchField();
        loadCollectionItems();
        Theme.applyInsetPadding(context, getWindow(), recyclerView);
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle(collectionName);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void loadCollectionItems() {
        collectionItemList = collectionService.getCollectionItems(context, collectionName);
        RelativeLayout collectionItemsLayout = findViewById(R.id.collection_items_layout);
        CardView noItemsCard = findViewById(R.id.no_items_card);
        // Exactly one of the two views is visible: the empty card when the collection has no
        // items, the list otherwise.
        boolean isEmpty = collectionItemList.isEmpty();
        collectionItemsLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        noItemsCard.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

        recyclerView = findViewById(R.id.recycler_view_collections);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // No query is passed, so rows show full labels with the delete image visible.
        adapter = new CollectionItemRecyclerAdapter(context, collectionItemList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Parses the item id from the clicked view's tag. A bad tag or a failed open is caught and
     * ignored.
     */
    public void openCollectionItem(View view) {
        try {
            int itemId = Integer.parseInt(view.getTag().toString());
            CollectionItem item = collectionService.getCollectionItemById(context, itemId);
            CollectionUtil.openCollectionItem(context, item);
        }catch(Exception ex){

        }
    }

    public void deleteCollectionItem(View view) {
        // The id is parsed before the dialog opens. A non-numeric tag throws here and no dialog is
        // shown.
        int id = Integer.parseInt(view.getTag().toString());
        AlertDialog.Builder builder = Util.getAlertDialog(context);
        builder.setTitle("Delete Item");
        builder.setMessage("\nAre you sure?");

        builder.setPositiveButton("YES", (dialog, which) -> {
            // Whatever the outcome, a toast reports it and the list is reloaded. This rebuilds the
            // adapter with the full, unfiltered list.
            boolean deleted = collectionService.deleteCollectionItem(context, id);
            Toast.makeText(context, deleted ? "Item deleted" : "Error deleting item", Toast.LENGTH_LONG).show();
            loadCollectionItems();
        });

        builder.setNegativeButton("NO", (dialog,which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void initializeSearchField() {
        editTextSearch = findViewById(R.id.editTextSearch);
        editTextSearch.setText("");
        // The Urdu hint is set here and restored on focus loss. The field is cleared and unfocused
        // so the screen opens with the full list.
        editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
        Typeface urduFont = Settings.UrduFont.getSelectedFont(context);
        editTextSearch.setTypeface(urduFont);
        editTextSearch.setTextSize(TextUtil.GENERAL_URDU_SEARCH_HINT_FONT_SIZE);
        editTextSearch.clearFocus();

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Filtering runs after every edit, including deletions, so clearing the text restores
            // all items.
            @Override public void afterTextChanged(Editable s) {
                String query = s.toString();
                filter(query);
            }
        });

        editTextSearch.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        // The hint is removed while the field has focus and put back when focus
                        // leaves.
                        editTextSearch.setHint("");
                    } else {
                        editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
                    }
                }
        );
    }

    /**
     * Case-insensitive substring match on the display label. For example, "ab" matches "Abc" and
     * "xAB". An empty query matches every item, because contains("") is always true.
     */
    private void filter(String query) {
        List<CollectionItem> filteredList = new ArrayList<>();

        for (CollectionItem item : collectionItemList) {
            if (item.getDisplayLabel().toLowerCase().contains(query.toLowerCase())) {
                filteredList.add(item);
            }
        }
        adapter.filterList(filteredList);
    }


    @Override
    public void onRestart() {
        super.onRestart();
        String theme = PreferenceUtil.getTheme(context) ;
        // Compares themes ignoring case. If the theme changed while the screen was stopped, the
        // activity relaunches itself with the same intent.
        if (!theme.equalsIgnoreCase(this.theme)) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }
}
