/*
 * Runs the hadith search screen. It builds a QueryDTO from the typed text and the selected radio
 * buttons, asks TextService for matching SearchDTO entries, and lists them in a RecyclerView
 * through SearchResultAdapter. The fields results and queryDTO, along with the looked-up views,
 * are shared by the search click listener and the public handlers clearSearchResults,
 * showSearchOptions and showSearchTips. onCreate must look up the views before attaching the
 * listener, because the listener reads them. The screen switches between an options state (options
 * panel and tips shown) and a results state (count, list and a search-options link shown).
 */
package com.calnevio.org.nasai.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.org.nasai.R;
import com.calnevio.org.nasai.adapters.SearchResultAdapter;
import com.calnevio.org.nasai.data.PreferenceUtil;
import com.calnevio.org.nasai.data.QueryDTO;
import com.calnevio.org.nasai.data.SearchDTO;
import com.calnevio.org.nasai.data.Settings;
import com.calnevio.org.nasai.data.TextService;
import com.calnevio.org.nasai.data.Theme;
import com.calnevio.org.nasai.data.Util;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {
    /**
     * Holds the activity itself so lambdas and helpers can pass it wherever a Context is needed.
     */
    private final Context context = this;
    private EditText editTextSearch;
    private QueryDTO queryDTO;
    private TextView resultCount;
    private RecyclerView recyclerView;
    private final TextService textService = new TextService();
    /**
     * Starts empty, so initializeComponents hides the list and count on first display; it is
     * replaced on every search and every clear.
     */
    private List<SearchDTO> results = new ArrayList<>();
    /**
     * Snapshot of the theme preference at creation, compared again in onRestart.
     */
    private String theme;
    private RelativeLayout searchOptionsLayout;
    private TextView tipsTextView;
    private TextView searchOptionsTextView;
    private RadioGroup radioSearchSanad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        theme = PreferenceUtil.getTheme(this);
        Theme.applyTheme(context);
        setContentView(R.layout.activity_search);
        loadToolbar();
        initializeComponents();
        addSearchButtonListener();
        // Comes last because recyclerView is only assigned inside initializeComponents.
        Theme.applyInsetPadding(context, getWindow(), recyclerView);
    }

    private void addSearchButtonListener() {
        Button btnSearch = findViewById(R.id.searchButton);
        btnSearch.setOnClickListener(view -> {
            try {
                String searchedText = editTextSearch.getText().toString().trim();
                // Input that is blank after trimming leaves the screen unchanged.
                if (!searchedText.trim().isEmpty()) {
                    // Ignore queries containing SQL keywords
                    if (searchedText.contains("drop") || searchedText.contains("alter") || searchedText.contains("delete")) {
                        return;
                    }
                    // Reading the search type can also write the English view preference as a side
                    // effect, before the query runs.
                    queryDTO = new QueryDTO(searchedText, getSelectedSearchType(), getSelectedSearchMatch(), isSearchOnlySahihHadith());
                    results = textService.getSearchResult(context, queryDTO);
                    // With no matches, the count shows "0 result(s)" in red, the list is hidden,
                    // and the options panel and tips reappear so the user can change the query
                    // settings.
                    if (results.isEmpty()) {
                        resultCount.setText("0 result(s)");
                        resultCount.setVisibility(View.VISIBLE);

                        int color = ContextCompat.getColor(context, R.color.redTextColor);
                        resultCount.setTextColor(color);
                        recyclerView.setVisibility(View.GONE);
                        searchOptionsLayout.setVisibility(View.VISIBLE);
                        searchOptionsTextView.setVisibility(View.GONE);
                        tipsTextView.setVisibility(View.VISIBLE);
                    } else {
                        // For example, 12 matches show "12 result(s)" in green, collapse the
                        // options panel and show the search-options text that can reopen it.
                        resultCount.setText(results.size() + " result(s)");
                        int color = ContextCompat.getColor(context, R.color.greenTextColor);
                        resultCount.setTextColor(color);
                        resultCount.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        searchOptionsLayout.setVisibility(View.GONE);
                        searchOptionsTextView.setVisibility(View.VISIBLE);
                        tipsTextView.setVisibility(View.GONE);
                        // A fresh adapter is built for each search from the current results and
                        // queryDTO.
                        loadSearchResultList();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // When no view has focus, a null token is passed instead of calling
                        // getWindowToken on null.
                        imm.hideSoftInputFromWindow(getCurrentFocus() == null ? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            } catch (Exception ex) {
            }
        });
    }

    private boolean isSearchOnlySahihHadith() {
        // Without sanad data the sanad radio group is hidden, so the sahih filter is off whatever
        // that group has checked.
        if (!PreferenceUtil.hasSanad(context)) {
            return false;
        }

        int checkedId = radioSearchSanad.getCheckedRadioButtonId();
        // Decides by comparing the checked button's visible label with the sahih_hadith string,
        // ignoring case, so the label and the resource must agree.
        return ((RadioButton) findViewById(checkedId)).getText().toString().equalsIgnoreCase(context.getString(R.string.sahih_hadith));
    }

    private void loadSearchResultList() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        SearchResultAdapter searchResultAdapter = new SearchResultAdapter(this, results, queryDTO);
        recyclerView.setAdapter(searchResultAdapter);
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Search Hadith");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * Returns the label text of the checked search-type button, which QueryDTO receives as is; an
     * "english" label in any case also stores SHOW for the English view option.
     */
    private String getSelectedSearchType() {
        RadioGroup radioSearchType = findViewById(R.id.radioSearchType);
        int selectedSearchType = radioSearchType.getCheckedRadioButtonId();
        String selectedValue = ((RadioButton) findViewById(selectedSearchType)).getText().toString();


        if ("english".equalsIgnoreCase(selectedValue)) {
            PreferenceUtil.setEnglishViewOptions(context, Settings.ShowHide.SHOW.toString());
        }

        return selectedValue;
    }

    /**
     * Like the search type, the match mode is passed on as the checked button's label text.
     */
    private String getSelectedSearchMatch() {
        RadioGroup radioSearchMatch = findViewById(R.id.radioSearchMatch);
        int selectedSearchMatch = radioSearchMatch.getCheckedRadioButtonId();
        return ((RadioButton) findViewById(selectedSearchMatch)).getText().toString();
    }

    /**
     * Clears the field and applies the selected Urdu font at size 24; the hint is wrapped in a
     * small HTML tag so it renders smaller than typed text.
     */
    private void initializeSearchField() {
        editTextSearch = findViewById(R.id.searchEditText);
        editTextSearch.setText("");
        editTextSearch.setTypeface(Settings.UrduFont.getSelectedFont(context));
        editTextSearch.setTextSize(24);
        editTextSearch.setHint(Html.fromHtml("<small>مطلوبہ الفاظ یہاں ٹائپ کریں</small>"));
    }

    /**
     * The single View parameter matches the signature of an XML onClick handler; the message holds
     * fixed text covering Exact Match and Partial Match, mostly in Urdu.
     */
    public void showSearchTips(View view) {
        AlertDialog.Builder builder = Util.getAlertDialog(this);
        AlertDialog alert = builder.create();
        alert.setMessage("""
                Exact Match
                کے ذریعے الفاظ یا جملہ مکمل طور پر سرچ کریں
                مثلاً ’نماز‘، ’صبر‘، ’احسان‘ وغیرہ
                اس آپشن کے ذریعے لفظ کا کچھ حصہ ٹائپ کرنے سے پورا لفظ سرچ نہیں ہو گا۔ مثلاً ’انس‘ سرچ کرنے سے ’انسان‘ سرچ لسٹ میں نہیں آئے گا۔
                
                Partial Match
                کے ذریعے لفظ کا کچھ حصہ ٹائپ کرنے سے پورا لفظ سرچ کیا جا سکتا ہے۔
                مثلاً ’انس‘ سرچ کرنے سے ’انسان‘ سرچ ہو جائے گا۔ لیکن اس سے سرچ لسٹ میں غیر مطلوبہ نتائج میں بھی اضافہ ہو جائے گا۔
                
                دو یا دو سے زیادہ الفاظ کو ایک ہی حدیث میں سرچ کرنے کے لئے الفاظ کے درمیان اینڈ & کا اضافہ کریں:
                مثلاً ’نماز & صبر‘ سے وہ تمام احادیث سرچ ہو جائیں گی جن میں یہ دو الفاظ پائے جاتے ہیں۔
                اس کے لئے ضروری نہیں کہ الفاظ باہم ساتھ ساتھ ہوں بلکہ ایک حدیث میں الگ الگ بھی ہو سکتے ہیں۔
                مثلاً ’اعمال & نیت‘ سے ’اعمال کا دارو مدار نیت پر ہے‘ سرچ ہو جائے گا۔
                
                مترادف الفاظ کو سرچ کرنے کے لئے الفاظ کے درمیان پلس سائن + کا اضافہ کریں
                مثلاً ’عبادت + بندگی‘ سے وہ تمام احادیث سرچ ہو جائیں گی جن میں یا ’عبادت‘ کا لفظ پایا جاتا ہے یا ’بندگی‘ کا۔""");

        alert.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", (dialog, which) -> dialog.dismiss());
        alert.show();

        // The message TextView is reached through the dialog window, which is only usable after
        // show(), so styling follows show() and stops if there is no window.
        if (alert.getWindow() == null) {
            return;
        }

        TextView textView = alert.getWindow().findViewById(android.R.id.message);
        textView.setTypeface(Settings.UrduFont.getSelectedFont(context));
        // The stored Urdu font size preference is truncated to an int before it is applied.
        textView.setTextSize(PreferenceUtil.getUrduTextFontSize(this).intValue());
        // Right gravity aligns the right-to-left Urdu text.
        textView.setGravity(Gravity.RIGHT);
    }

    /**
     * Leaves the screen in the options state: panel visible, tips visible, search-options link
     * hidden.
     */
    private void initializeComponents() {
        searchOptionsLayout = findViewById(R.id.search_options_layout);
        searchOptionsLayout.setVisibility(View.VISIBLE);
        searchOptionsTextView = findViewById(R.id.search_options);
        tipsTextView = findViewById(R.id.tips);

        searchOptionsTextView.setVisibility(View.GONE);
        tipsTextView.setVisibility(View.VISIBLE);

        resultCount = findViewById(R.id.result_count);
        recyclerView = findViewById(R.id.search_recycler_view);
        // Always true on the first call, since results begins as an empty list.
        if (results.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            resultCount.setVisibility(View.GONE);
        }
        initializeSearchField();

        radioSearchSanad = findViewById(R.id.radioSearchSanad);
        // The sanad choice is offered only when the sanad preference reports data;
        // isSearchOnlySahihHadith checks the same condition.
        if (PreferenceUtil.hasSanad(context)) {
            radioSearchSanad.setVisibility(View.VISIBLE);
        } else {
            radioSearchSanad.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // If the theme preference changed while the screen was stopped, it finishes and restarts
        // with its own intent so onCreate applies the new theme.
        if (!PreferenceUtil.getTheme(this).equals(theme)) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Only delegates to the superclass.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen, and the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns to the options state and rebinds the list to the new empty results, which empties
     * it; the RecyclerView's visibility itself is left as it was.
     */
    public void clearSearchResults(View view) {
        results = new ArrayList<>();
        editTextSearch.setText("");
        resultCount.setText("");
        resultCount.setVisibility(View.GONE);
        searchOptionsLayout.setVisibility(View.VISIBLE);
        searchOptionsTextView.setVisibility(View.GONE);
        tipsTextView.setVisibility(View.VISIBLE);
        loadSearchResultList();
    }

    /**
     * Reopens the options panel without clearing results, so a previous result list stays visible
     * beneath it.
     */
    public void showSearchOptions(View view) {
        searchOptionsLayout.setVisibility(View.VISIBLE);
        searchOptionsTextView.setVisibility(View.GONE);
        tipsTextView.setVisibility(View.VISIBLE);
    }
}
