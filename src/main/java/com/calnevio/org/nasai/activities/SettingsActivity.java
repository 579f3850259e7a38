/*
 * Lets the user pick reading preferences (theme, fonts, font sizes, Urdu text colour, alignment
 * and which texts to show) through spinners, saves each pick through PreferenceUtil and previews
 * font, size and colour changes on three sample text views. onCreate reads the stored values,
 * fills every spinner with its options and preselects the stored one, with this activity as the
 * shared selection listener. onItemSelected then tells spinners apart by view id, writes the new
 * value and, where there is one, updates the matching sample view. A theme change reopens the
 * activity so the new theme is applied from the start.
 */
package com.calnevio.org.nasai.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.calnevio.org.nasai.R;
import com.calnevio.org.nasai.data.PreferenceUtil;
import com.calnevio.org.nasai.data.Settings;
import com.calnevio.org.nasai.data.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the item-selected listener of every spinner on the screen, so one callback handles
 * them all.
 */
public class SettingsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Sample views that show the current Arabic, Urdu and English font and size, updated in place
     * as the user changes them.
     */
    private TextView arabicTextDemo;
    private TextView urduTextDemo;
    private TextView englishTextDemo;
    /**
     * Read once after the theme is applied; picks the dark or light drop-down row layout for every
     * spinner.
     */
    private boolean darkTheme;

    private final Context context = this;
    private final int spinnerItemResource = R.layout.spinner_item_center;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        // Must run before setContentView so the inflated layout picks up the chosen theme.
        Theme.applyTheme(context);
        setContentView(R.layout.activity_settings);
        darkTheme = Theme.isDarkTheme(context);

        final ScrollView settingScrollView = findViewById(R.id.setting_scroll_view);
        final RelativeLayout englishTranslationLayout = findViewById(R.id.english_translation_layout);
        final RelativeLayout hadithViewLayout = findViewById(R.id.hadith_view_layout);
        final CardView card = findViewById(R.id.english_translation_card);

        loadToolbar();

        englishTextDemo = findViewById(R.id.english_text_demo);
        englishTextDemo.setTypeface(Settings.EnglishFont.getSelectedFont(context));
        englishTextDemo.setTextSize(PreferenceUtil.getEnglishTextFontSize(context));

        urduTextDemo = findViewById(R.id.urdu_text_demo);
        urduTextDemo.setTypeface(Settings.UrduFont.getSelectedFont(context));
        urduTextDemo.setTextSize(PreferenceUtil.getUrduTextFontSize(context));

        arabicTextDemo = findViewById(R.id.text_demo);
        arabicTextDemo.setTypeface(Settings.ArabicFont.getSelectedFont(context));
        arabicTextDemo.setTextSize(PreferenceUtil.getArabicTextFontSize(context));

        // Font size spinners are filled with the numbers 12 to 60 and preselected from the stored
        // size.
        initializeFontSizeSpinner(R.id.arabic_font_size_spinner, PreferenceUtil.getArabicTextFontSize(context));
        initializeFontSizeSpinner(R.id.urdu_font_size_spinner, PreferenceUtil.getUrduTextFontSize(context));
        initializeFontSizeSpinner(R.id.english_font_size_spinner, PreferenceUtil.getEnglishTextFontSize(context));

        // Each spinner gets its option list and preselects the stored value found in that list.
        initializeSpinner(R.id.arabic_font_spinner, Settings.ArabicFont.getOptions(), PreferenceUtil.getArabicFont(context));
        initializeSpinner(R.id.theme_spinner, Theme.getOptions(), PreferenceUtil.getTheme(context));
        initializeSpinner(R.id.urdu_font_spinner, Settings.UrduFont.getOptions(), PreferenceUtil.getUrduFont(context));
        initializeSpinner(R.id.urdu_text_color_spinner, Settings.TextColor.getOptions(), PreferenceUtil.getUrduTextColor(context));
        initializeSpinner(R.id.text_alignment_spinner, Settings.TextAlignment.getOptions(), PreferenceUtil.getTextAlignment(context));
        initializeSpinner(R.id.english_font_spinner, Settings.EnglishFont.getOptions(), PreferenceUtil.getEnglishFont(context));

        initializeSpinner(R.id.arabic_text_spinner, Settings.Arabic.getOptions(context), PreferenceUtil.getArabicViewOptions(context));
        initializeSpinner(R.id.urdu_translations_spinner, Settings.Translator.getOptions(context), PreferenceUtil.getUrduViewOptions(context));

        // The English translation card and spinner only appear when an English translation is
        // available; otherwise that spinner is never set up.
        if (PreferenceUtil.hasEnglishTranslation(context)) {
            card.setVisibility(View.VISIBLE);
            englishTranslationLayout.setVisibility(View.VISIBLE);
            initializeSpinner(R.id.english_text_spinner, Settings.ShowHide.getOptions(), PreferenceUtil.getEnglishViewOptions(context));
        } else {
            card.setVisibility(View.GONE);
            englishTranslationLayout.setVisibility(View.GONE);
        }

        // The hadith view option is only offered when a sanad is available.
        if (PreferenceUtil.hasSanad(context)) {
            initializeSpinner(R.id.hadith_view_spinner, Settings.HadithShowOption.getOptions(), PreferenceUtil.getHadithShowOption(context));
            hadithViewLayout.setVisibility(View.VISIBLE);
        } else {
            hadithViewLayout.setVisibility(View.GONE);
        }

        Theme.applyInsetPadding(context, getWindow(), settingScrollView);
    }

    /**
     * Installs the layout's toolbar as the action bar with a fixed title and an up arrow, which
     * onOptionsItemSelected handles.
     */
    private void loadToolbar() {
        final Toolbar toolBar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Settings");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen and returns to the previous activity.
        if (android.R.id.home == item.getItemId()) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Every option list holds strings, so the selected row's text is the value that gets
        // stored.
        String selectedOption = parent.getItemAtPosition(position).toString();
        englishTextDemo = findViewById(R.id.english_text_demo);
        urduTextDemo = findViewById(R.id.urdu_text_demo);
        arabicTextDemo = findViewById(R.id.text_demo);

        // The spinner's view id selects the branch below; a spinner with no branch is ignored.
        final int spinnerId = ((Spinner) parent).getId();

        if (R.id.theme_spinner == spinnerId) {
            // The old theme is kept to compare against after saving. A spinner also reports its
            // preselected row once it is laid out, so this handler runs with the stored value;
            // comparing stops the activity from reopening itself over and over.
            final String previous = PreferenceUtil.getTheme(context);

            PreferenceUtil.setTheme(context, selectedOption);

            // Dark, night and dusk are stored as the last dark theme, any other theme except
            // system as the last light theme; system updates neither.
            if (Theme.DARK.equals(selectedOption) || Theme.NIGHT.equals(selectedOption) || Theme.DUSK.equals(selectedOption)) {
                PreferenceUtil.setLastSelectedDarkTheme(context, selectedOption);
            } else if (!Theme.SYSTEM.equals(selectedOption)) {
                PreferenceUtil.setLastSelectedLightTheme(context, selectedOption);
            }

            // Finishing and starting the same intent rebuilds the screen so onCreate applies the
            // new theme.
            if (!PreferenceUtil.getTheme(context).equals(previous)) {
                final Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        } else if (R.id.arabic_text_spinner == spinnerId) {
            // View options, alignment and the hadith option are only stored; they have no sample
            // on this screen to refresh.
            PreferenceUtil.setArabicViewOptions(context, selectedOption);
        } else if (R.id.urdu_translations_spinner == spinnerId) {
            PreferenceUtil.setUrduViewOptions(context, selectedOption);
        } else if (R.id.english_text_spinner == spinnerId) {
            PreferenceUtil.setEnglishViewOptions(context, selectedOption);
        } else if (R.id.arabic_font_spinner == spinnerId) {
            PreferenceUtil.setArabicFont(context, selectedOption);
            arabicTextDemo.setTypeface(Settings.ArabicFont.getSelectedFont(context));
        } else if (R.id.arabic_font_size_spinner == spinnerId) {
            // Values in the size spinners are always the numeric strings 12 to 60, so parsing
            // succeeds; the stored size is read back to size the sample.
            PreferenceUtil.setArabicTextFontSize(context, Integer.parseInt(selectedOption));
            arabicTextDemo.setTextSize(PreferenceUtil.getArabicTextFontSize(context));
        } else if (R.id.urdu_font_spinner == spinnerId) {
            PreferenceUtil.setUrduFont(context, selectedOption);
            urduTextDemo.setTypeface(Settings.UrduFont.getSelectedFont(context));
        } else if (R.id.urdu_font_size_spinner == spinnerId) {
            PreferenceUtil.setUrduTextFontSize(context, Integer.parseInt(selectedOption));
            urduTextDemo.setTextSize(PreferenceUtil.getUrduTextFontSize(context));
        } else if (R.id.english_font_spinner == spinnerId) {
            PreferenceUtil.setEnglishFont(context, selectedOption);
            englishTextDemo.setTypeface(Settings.EnglishFont.getSelectedFont(context));
        } else if (R.id.english_font_size_spinner == spinnerId) {
            PreferenceUtil.setEnglishTextFontSize(context, Integer.parseInt(selectedOption));
            englishTextDemo.setTextSize(PreferenceUtil.getEnglishTextFontSize(context));
        } else if (R.id.urdu_text_color_spinner == spinnerId) {
            // Only the Urdu sample reacts to a colour change, since this option is for Urdu text
            // only.
            PreferenceUtil.setUrduTextColor(context, selectedOption);
            urduTextDemo.setTextColor(Settings.TextColor.getSelectedUrduTextColor(context));
        } else if (R.id.text_alignment_spinner == spinnerId) {
            PreferenceUtil.setTextAlignment(context, selectedOption);
        } else if (R.id.hadith_view_spinner == spinnerId) {
            PreferenceUtil.setHadithShowOption(context, selectedOption);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /*
     * Spinner for font size. Values from 12 - 60 are available.
     */
    private void initializeFontSizeSpinner(final int optionId, final int value) {

        final List<String> list = new ArrayList<>();
        for (int i = 12; i <= 60; i++) {
            list.add(i + "");
        }
        initializeFontSizeSpinner(optionId, list, value - 12);
    }

    /**
     * Attaches the listener before the adapter and selection are set, so the first selection
     * report reaches onItemSelected.
     */
    private void initializeFontSizeSpinner(final int optionId, final List<String> list, final int selectedFontSize) {
        final Spinner spinner = findViewById(optionId);
        spinner.setOnItemSelectedListener(this);
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, spinnerItemResource, list);
        // The closed spinner always uses the centred row layout; only the drop-down rows follow
        // the theme.
        dataAdapter.setDropDownViewResource(darkTheme ? R.layout.spinner_item_dark : R.layout.spinner_item_light);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(selectedFontSize);
    }

    private void initializeSpinner(final int optionId, final List<String> list, final String selection) {
        final Spinner spinner = findViewById(optionId);
        spinner.setOnItemSelectedListener(this);
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, spinnerItemResource, list);
        dataAdapter.setDropDownViewResource(darkTheme ? R.layout.spinner_item_dark : R.layout.spinner_item_light);
        spinner.setAdapter(dataAdapter);
        // The row is found by exact string match; indexOf gives -1 when the stored value is not
        // one of the options.
        spinner.setSelection(list.indexOf(selection));
    }

}
