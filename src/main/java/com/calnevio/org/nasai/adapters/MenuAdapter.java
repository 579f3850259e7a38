/*
 * Shows chapters as rows with a running number, the chapter topic and a hadith count, using the
 * selected Urdu font and the Montserrat font for the number. Tapping a row opens
 * `HadithListActivity` for that chapter's id. `filterList` replaces the list used by both binding
 * and the click handler. Fonts, text size and the theme colour are resolved once in the
 * constructor.
 */
package com.calnevio.org.nasai.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.org.nasai.R;
import com.calnevio.org.nasai.activities.HadithListActivity;
import com.calnevio.org.nasai.data.PreferenceUtil;
import com.calnevio.org.nasai.data.Settings;
import com.calnevio.org.nasai.data.TextUtil;
import com.calnevio.org.nasai.data.Util;
import com.calnevio.org.nasai.models.Chapter;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    /**
     * Not final because `filterList` replaces it.
     */
    private List<Chapter> chapters;
    private final Typeface urduFont;
    private final Typeface montserratFont;
    private final Integer textSize;
    private final int themeColor;

    public MenuAdapter(final Context context, final List<Chapter> chapters) {
        this.chapters = chapters;
        urduFont = Settings.UrduFont.getSelectedFont(context);
        montserratFont = Settings.EnglishFont.MONTSERRAT.getFont(context);
        this.textSize = PreferenceUtil.getUrduTextFontSize(context);
        // The theme colour resource is turned into an actual colour value once, here, rather than
        // on every bind.
        this.themeColor = ContextCompat.getColor(context, Util.getThemeColorResource(context));
    }

    public void filterList(final List<Chapter> filteredList) {
        this.chapters = filteredList;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        final TextView number;
        final TextView subInfo;

        ViewHolder(final View v) {
            super(v);
            this.name = v.findViewById(R.id.name);
            this.number = v.findViewById(R.id.number);
            this.subInfo = v.findViewById(R.id.subInfo);

            v.setOnClickListener(clickedView -> {
                final Intent intent = new Intent(clickedView.getContext(), HadithListActivity.class);
                // Sends the chapter's own id as a string, not the row position, so a filtered list
                // still opens the right chapter.
                intent.putExtra("chapterNumber", chapters.get(getAdapterPosition()).getId().toString());
                clickedView.getContext().startActivity(intent);
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.menu_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Chapter chapter = chapters.get(position);
        holder.name.setText(chapter.getTopic());
        holder.name.setTypeface(urduFont);
        holder.name.setTextSize(textSize);

        // The label is the row position plus one, so a filtered list of three chapters shows 1, 2,
        // 3 whatever their ids. `position + 1` is added as numbers before the empty string turns
        // the result into text.
        holder.number.setText(position + 1 + "");
        holder.number.setTypeface(montserratFont);
        // Four points smaller than the topic text; a preference of 18 gives 14.
        holder.number.setTextSize(textSize - 4);
        holder.number.setTextColor(themeColor);

        // For a chapter with 40 hadiths this gives "40  احادیث", with two spaces before the label.
        final String hadithNumberLabel = chapter.getHadithCount() + "  " + "احادیث";
        TextUtil.setTextWithFormattedNumbers(holder.subInfo, hadithNumberLabel);
        holder.subInfo.setTypeface(urduFont);
        holder.subInfo.setTextSize(textSize - 4);
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }
}
