/*
 * Shows the hadiths of one chapter as swipeable pages. The pager is filled in reverse list order,
 * so position 0 holds the last hadith in the list. The current hadith number is kept in a field
 * and saved as the last read position each time it changes: at start, on swipe, on a go-to search
 * and when a hadith is picked in the options screen. The toolbar menu can jump to a hadith number,
 * show or hide Arabic text, or open settings. On return from settings the screen is reopened at
 * the same hadith so new preferences take effect.
 */
package com.calnevio.org.nasai.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.calnevio.org.nasai.R;
import com.calnevio.org.nasai.adapters.TabsPagerAdapter;
import com.calnevio.org.nasai.data.PreferenceUtil;
import com.calnevio.org.nasai.data.QueryDTO;
import com.calnevio.org.nasai.data.Settings;
import com.calnevio.org.nasai.data.TextService;
import com.calnevio.org.nasai.data.Theme;
import com.calnevio.org.nasai.data.Util;
import com.calnevio.org.nasai.models.Hadith;

import java.util.List;

public class ViewActivity extends AppCompatActivity {

    private ViewPager pager;

    /**
     * The hadith now on screen; it is kept in step with the pager and written back into the intent
     * when the activity reopens.
     */
    private Integer hadithNumber;

    public static final int HADITH_SELECTION_RESULT_CODE = 123;
    private final TextService textService = new TextService();
    private final Context context = this;

    /**
     * Created while the activity is being constructed, as AndroidX requires registration before
     * the activity starts. Util.showOptions passes it on, and a result with code 123 carries the
     * chosen hadith number as a string extra, which moves the pager to that hadith in the current
     * list.
     */
    private final ActivityResultLauncher<Intent> chapterHadithSelectLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == HADITH_SELECTION_RESULT_CODE) {
                    this.hadithNumber = Integer.parseInt(result.getData().getStringExtra("hadithNumber"));
                    pager.setCurrentItem(getHadithIndex(hadithNumber, this.hadithList));
                }
            });

    private List<Hadith> hadithList;
    private String chapterName;

    private Toolbar toolbar;

    private QueryDTO queryDTO;

    /**
     * Set only when settings is opened from the menu; onRestart reads it to decide whether to
     * rebuild the screen.
     */
    private boolean redirectFromSettings;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        Theme.applyTheme(context);
        setContentView(R.layout.activity_tab_view);

        // The order matters: the hadith number must be read and the pager found before
        // loadViewPager uses them.
        initInputParams();
        initToolbar();
        initPager();
        loadViewPager();

        // disable screen saver while reading
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Theme.applyInsetPadding(context, getWindow(), pager);
    }

    private void initInputParams() {
        final Intent intent = getIntent();
        // The caller must pass hadithNumber as a decimal string extra; it is saved at once as the
        // last read hadith.
        this.hadithNumber = Integer.parseInt(intent.getStringExtra("hadithNumber"));

        PreferenceUtil.setLastReadAuto(context, this.hadithNumber);

        // The optional query is handed unchanged to the page adapter.
        if (intent.hasExtra("queryDTO")) {
            this.queryDTO = (QueryDTO) intent.getSerializableExtra("queryDTO");
        }
    }

    private void initPager() {
        pager = findViewById(R.id.pager);
        PagerTabStrip pagerTabStrip = findViewById(R.id.tab_heading);
        Util.setPagerTabStripStyle(context, pagerTabStrip, Settings.ArabicFont.ALQALAM.getFont(context));
        addPageScrollListener();
    }

    private void addPageScrollListener() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                // reverse the list and get the number directly
                hadithNumber = hadithList.get(hadithList.size() - position - 1).getHadithNumber();
                PreferenceUtil.setLastReadAuto(context, hadithNumber);
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                // do nothing
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
                // do nothing
            }

        });
    }

    private void loadViewPager() {
        // Loads the chapter that contains the given hadith, so a go-to search can switch chapters;
        // the hadith must exist, because its chapter id is read straight away.
        final Hadith hadith = textService.getHadith(context, hadithNumber);
        hadithList = textService.getHadithList(context, hadith.getChapterId().toString());
        chapterName = textService.getChapterName(context, hadith.getChapterId().toString());

        updatePagerAdapter();
    }

    /**
     * A new adapter is built each time so every page picks up changed preferences, and the pager
     * moves back to the current hadith.
     */
    private void updatePagerAdapter() {
        final TabsPagerAdapter tabsPagerAdapter = new TabsPagerAdapter(getSupportFragmentManager(), hadithList, context, queryDTO, chapterName);
        pager.setAdapter(tabsPagerAdapter);
        pager.setCurrentItem(getHadithIndex(hadithNumber, hadithList));
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Gives the pager position of a hadith number: a match at list index i becomes size - i - 1.
     * If the number is -1 or not in the list, it falls back to size - 1, the first hadith in the
     * list.
     */
    private Integer getHadithIndex(final Integer hadithNumber, final List<Hadith> hadiths) {

        if (hadithNumber != -1) {
            for (int i = 0; i < hadiths.size(); i++) {
                if (hadithNumber.equals(hadiths.get(i).getHadithNumber())) {
                    // reverse index and return
                    return this.hadithList.size() - i - 1;
                }
            }
        }

        return this.hadithList.size() - 1;
    }

    /**
     * Opens the options for the current hadith without a card view for sharing as an image.
     */
    public void showOptions(final View view) {
        Util.showOptions(context, hadithNumber, null, toolbar, getWindow(), chapterHadithSelectLauncher);
    }

    /**
     * Passes the clicked view as the card to share, so it must be called with a CardView.
     */
    public void showOptionsWithShareAsImage(final View view) {
        Util.showOptions(context, hadithNumber, (CardView) view, toolbar, getWindow(), chapterHadithSelectLauncher);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // Cleared on every menu click, so only the settings item below leaves it set.
        redirectFromSettings = false;
        // handle arrow button click
        if (android.R.id.home == id) {
            finish();
            return true;
        }

        if (R.id.action_goto == id) {
            showGoToHadithDialog(context);
            return true;

        } else if (R.id.action_toggle_arabic == id) {
            // Flips the stored Arabic show/hide option, then rebuilds the pages so the change
            // shows at once.
            final boolean hidden = Settings.Arabic.isArabicHidden(context);
            final String viewOption = hidden ? Settings.Arabic.SHOW.toString() : Settings.Arabic.HIDE.toString();
            PreferenceUtil.setArabicViewOptions(context, viewOption);

            updatePagerAdapter();
            return true;
        } else if (R.id.action_settings == id) {
            redirectFromSettings = true;
            final Intent intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);
            return true;
        }

        // Any other menu item is handed to the shared main-menu handling and always reported as
        // consumed.
        Util.handleMainMenuClick(context, item.getItemId());
        return true;
    }

    /**
     * When coming back from settings, the current hadith number is written into the intent and the
     * activity is restarted, so theme and font changes apply while the reading position is kept.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (redirectFromSettings) {
            redirectFromSettings = false;
            final Intent intent = getIntent();
            intent.putExtra("hadithNumber", hadithNumber.toString());
            finish();
            startActivity(intent);
        }
        redirectFromSettings = false;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void showGoToHadithDialog(final Context context) {
        final AlertDialog.Builder alertDialog = Util.getAlertDialog(context);
        final TextService textService = new TextService();

        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText input = new EditText(context);
        // At most four digits, so the number always fits in an int when parsed.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        input.setHintTextColor(Color.GRAY);

        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint("5761");
        final TextView textView = new TextView(context);
        textView.setText("\n   Enter Hadith Number");

        final int color = Util.getDialogColor(context);
        input.setTextColor(color);
        textView.setTextColor(color);

        layout.addView(textView);
        layout.addView(input);
        alertDialog.setView(layout);

        alertDialog.setTitle("Find Hadith");

        alertDialog.setPositiveButton("Find", (dialog, which) -> {

            // Empty input shows a message and opens a fresh dialog instead of trying to parse.
            if (input.getText().toString().isEmpty()) {
                Toast.makeText(context, "Invalid Input: Enter Hadith Number", Toast.LENGTH_LONG).show();
                showGoToHadithDialog(context);
                return;
            }

            final int hadithNumber = Integer.parseInt(input.getText().toString().trim());
            Hadith hadith = textService.getHadith(context, hadithNumber);
            // If the number is not found and is above 1, the one before it is tried; entering 0 or
            // 1 gets no second try.
            if (hadith == null && hadithNumber > 1) {
                // check previous as the next might not be available
                hadith = textService.getHadith(context, hadithNumber - 1);
            }
            if (hadith != null) {
                // The hadith that was found becomes current and is saved as last read;
                // loadViewPager then loads its chapter and moves to it.
                this.hadithNumber = hadith.getHadithNumber();
                PreferenceUtil.setLastReadAuto(context, this.hadithNumber);
                loadViewPager();
            } else {
                Toast.makeText(context, "Hadith not Found", Toast.LENGTH_LONG).show();
            }
        });

        alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());

        alertDialog.show();
    }
}
