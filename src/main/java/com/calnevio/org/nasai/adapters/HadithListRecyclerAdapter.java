/*
 * Lists hadiths as a number followed by a title, and reacts to a tap in one of two ways depending
 * on the mode set at construction. In selection mode, the tapped hadith number goes back to
 * `activity` as a result and that activity finishes. Otherwise `ViewActivity` opens for that
 * number. `filterList` swaps the list that both binding and the click handler read, so taps always
 * resolve against the list currently shown. Font and text size are resolved once when the adapter
 * is created.
 */
package com.calnevio.org.nasai.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.org.nasai.R;
import com.calnevio.org.nasai.activities.ViewActivity;
import com.calnevio.org.nasai.data.PreferenceUtil;
import com.calnevio.org.nasai.data.Settings;
import com.calnevio.org.nasai.data.TextUtil;
import com.calnevio.org.nasai.data.Util;
import com.calnevio.org.nasai.models.Hadith;

import java.util.List;

public class HadithListRecyclerAdapter extends RecyclerView.Adapter<HadithListRecyclerAdapter.ViewHolder> {

    /**
     * Not final because `filterList` replaces it.
     */
    private List<Hadith> hadithList;
    private final Context context;
    private final Activity activity;
    /**
     * When true, a tap returns the hadith number to the calling activity instead of opening a new
     * screen.
     */
    private final boolean hadithSelectionActivity;
    private final String bookName;
    private final Typeface selectedUrduFont;
    private final Integer textSize;

    public HadithListRecyclerAdapter(final Context context, final Activity activity, final List<Hadith> hadithList, final String bookName, final boolean hadithSelectionActivity) {
        this.context = context;
        this.activity = activity;
        this.hadithSelectionActivity = hadithSelectionActivity;
        this.hadithList = hadithList;
        // The "کتاب: " prefix is added once here. It is only shown for hadiths whose chapter is
        // empty.
        this.bookName = "کتاب: " + bookName;
        this.selectedUrduFont = Settings.UrduFont.getSelectedFont(context);
        this.textSize = PreferenceUtil.getUrduTextFontSize(context);
    }

    public void filterList(final List<Hadith> filteredList) {
        this.hadithList = filteredList;
        // Refreshes every row, since the new list may differ in both size and order.
        notifyDataSetChanged();
    }

    /**
     * An inner class, so its click handler can reach the adapter's current `hadithList`,
     * `activity` and mode flag.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(final View v) {
            super(v);
            this.name = v.findViewById(R.id.name);

            v.setOnClickListener(clickedView -> {
                // The position is looked up when the tap happens, so after `filterList` it indexes
                // the filtered list. The number is passed on as a string.
                final String hadithNumber = hadithList.get(getAbsoluteAdapterPosition()).getHadithNumber().toString();
                if (hadithSelectionActivity) {
                    final Intent data = new Intent();
                    data.putExtra("hadithNumber", hadithNumber);
                    // Callers must look for HADITH_SELECTION_RESULT_CODE and read the number, as a
                    // string, from the "hadithNumber" extra.
                    activity.setResult(ViewActivity.HADITH_SELECTION_RESULT_CODE, data);
                    // The result is set before finishing, so the caller receives the number when
                    // this activity closes.
                    activity.finish();
                } else {
                    // The new screen is started from the tapped view's context rather than the
                    // adapter's stored one.
                    final Context context = clickedView.getContext();
                    final Intent intent = new Intent(context, ViewActivity.class);
                    intent.putExtra("hadithNumber", hadithNumber);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.hadith_list_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Hadith hadith = hadithList.get(position);

        // For hadith 7 with an empty chapter and book name "B", the title is "7 کتاب: B". With
        // chapter "C" it is "7 C".
        final String hadithTitle = hadith.getHadithNumber().toString() + " "
            + (TextUtil.isEmpty(hadith.getChapter()) ? bookName : hadith.getChapter());

        TextUtil.setHadithTitleTextWithFormattedNumbers(holder.name, hadithTitle);
        holder.name.setTypeface(selectedUrduFont);
        holder.name.setTextSize(textSize);
        // Runs after font and size are set, and styles the title according to the hadith's sanad.
        Util.setHadithTitleStyle(context, hadith.getSanad(), holder.name);
    }

    @Override
    public int getItemCount() {
        return hadithList.size();
    }
}
