/*
 * Lets the user search collection items by typed text and shows the matches in a RecyclerView. A
 * tap on the search button reads and normalizes the query and asks CollectionService for results.
 * It then either shows a red zero count or builds a fresh CollectionItemRecyclerAdapter in
 * highlight mode. A search that finds results is saved as a suggestion, and the suggestion list on
 * the field is rebuilt. The results list and query fields are shared between the button handler,
 * the list loader and the clear action.
 */
package com.calnevio.org.nasai.activities.collections;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.org.nasai.R;
import com.calnevio.org.nasai.data.CollectionService;
import com.calnevio.org.nasai.data.CollectionUtil;
import com.calnevio.org.nasai.data.PreferenceUtil;
import com.calnevio.org.nasai.data.SearchSuggestionUtil;
import com.calnevio.org.nasai.data.Theme;
import com.calnevio.org.nasai.data.Util;
import com.calnevio.org.nasai.models.CollectionItem;

import java.util.ArrayList;
import java.util.List;

public class CollectionSearchActivity extends AppCompatActivity {
    private final Context context = this;
    private final CollectionService collectionService = new CollectionService();

    /**
     * Starts as an empty list, which initializeSearch relies on to hide the count and list on
     * first show.
     */
    private List<CollectionItem> results = new ArrayList<>();
    private String theme;
    private AutoCompleteTextView editTextSearch;
    private TextView resultCount;
    private RecyclerView recyclerView;
    private String query;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // The theme is read and applied before setContentView so the layout is inflated with it.
        // initializeSearch must run before applyInsetPadding, because it assigns recyclerView.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        theme = PreferenceUtil.getTheme(this);
        Theme.applyTheme(context);
        setContentView(R.layout.activity_general_search);
        loadToolbar();
        initializeSearch();
        addSearchButtonListener();
        Theme.applyInsetPadding(context, getWindow(), recyclerView);
    }

    private void addSearchButtonListener() {
        Button submitButton = findViewById(R.id.searchButton);
        submitButton.setOnClickListener(view -> {
          // Any exception thrown during the search is caught and dropped, leaving the screen as it
          // was.
          try{
              // Lowercased and trimmed, so "  Water " becomes "water" before the service call and
              // before it is saved as a suggestion.
              query = editTextSearch.getText().toString().toLowerCase().trim();
              // Blank queries are ignored. So is any query containing the substrings drop, alter
              // or delete, even inside a longer word.
              if (!query.trim().isEmpty() && !query.contains("drop") && !query.contains("alter") && !query.contains("delete")) {
                  results = collectionService.getSearchResult(context, query);
                  if (results.isEmpty()) {
                      modifyComponentsForNoResults();
                  } else {
                      modifyComponentsForValidResults();
                      loadSearchResultList();
                      // Only searches that return results are stored as suggestions. The field's
                      // suggestions are then reloaded so the new entry appears right away.
                      SearchSuggestionUtil.saveCollectionsSearchSuggestion(context, query);
                      updateAndBindSuggestionsToSearchField();
                      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                      if (imm != null) {
                          // If no view has focus, a null token is passed instead of dereferencing
                          // a missing view.
                          imm.hideSoftInputFromWindow(getCurrentFocus() == null ? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                      }
                  }
              }
          }catch(Exception ex){

          }
        });
    }

    private void modifyComponentsForValidResults() {
        resultCount.setText(results.size() + " result(s)");
        // Uses white text in the dark theme and green otherwise, to set the count apart from the
        // red zero-results state.
        resultCount.setTextColor(ContextCompat.getColor(context, Theme.isDarkTheme(context) ? R.color.white : R.color.greenTextColor));
        resultCount.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void modifyComponentsForNoResults() {
        resultCount.setText("0 result(s)");
        resultCount.setVisibility(View.VISIBLE);
        resultCount.setTextColor(ContextCompat.getColor(context, R.color.redTextColor));
        recyclerView.setVisibility(View.GONE);
    }


    /**
     * A new adapter is built for every search so it captures the current query and results.
     */
    private void loadSearchResultList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CollectionItemRecyclerAdapter adapter = new CollectionItemRecyclerAdapter(this,results ,query);
        recyclerView.setAdapter(adapter);
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle("Search Collections");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void initializeSearchField() {
        editTextSearch = findViewById(R.id.searchEditText);
        updateAndBindSuggestionsToSearchField();
        Util.initSearchTextField(context, editTextSearch);
    }

    private void updateAndBindSuggestionsToSearchField() {
        String[] searchSuggestionArray = SearchSuggestionUtil.getCollectionsSearchSuggestionArray(context);
        // When no suggestions are stored, the field keeps whatever adapter it already had.
        if(searchSuggestionArray != null) {
            SearchSuggestionUtil.setSuggestionFieldAdapter(context, editTextSearch, searchSuggestionArray);
        }
    }

    private void initializeSearch() {
        resultCount = findViewById(R.id.result_count);
        recyclerView = findViewById(R.id.search_recycler_view);
        if(results.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            resultCount.setVisibility(View.GONE);
        }
        initializeSearchField();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        String theme = PreferenceUtil.getTheme(this) ;
        // If the theme preference changed while the screen was in the background, the activity
        // relaunches itself with the same intent so the new theme is applied.
        if (!theme.equals(this.theme)) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    @Override public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        // The toolbar's up button closes this screen. The event is still passed to the superclass
        // afterwards.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Resets to an empty list and rebinds through loadSearchResultList. The list view's visibility
     * is left as it was.
     */
    public void clearSearchResults(View view) {
        results = new ArrayList<>();
        editTextSearch.setText("");
        resultCount.setText("");
        resultCount.setVisibility(View.GONE);
        loadSearchResultList();
    }


    /**
     * Expects the view's tag to hold an item id string as set by CollectionItemRecyclerAdapter. A
     * missing or non-numeric tag is caught and nothing opens.
     */
    public void openCollectionItem(View view) {
        try {
            int itemId = Integer.parseInt(view.getTag().toString());
            CollectionItem item = collectionService.getCollectionItemById(context, itemId);
            CollectionUtil.openCollectionItem(context, item);
        }catch(Exception ex){

        }
    }
}
