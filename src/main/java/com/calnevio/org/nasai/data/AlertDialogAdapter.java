/*
 * Supplies the rows of an ArrayAdapter-backed dialog list, one icon and one text per
 * AlertDialogItem, built from the dialog_item layout. The dark-theme flag is read once in the
 * constructor. getView uses it to pick white or the textColor resource for both the text and the
 * icon tint.
 */
package com.calnevio.org.nasai.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnevio.org.nasai.R;

import java.util.List;

public class AlertDialogAdapter extends ArrayAdapter<AlertDialogItem> {

    private final boolean darkTheme;

    public AlertDialogAdapter(Context context, List<AlertDialogItem> items) {
        super(context, R.layout.dialog_item, items);
        darkTheme = Theme.isDarkTheme(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled row view is reused and only a missing one is inflated; either way, both child
        // views are then rebound for the new position.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.dialog_item, parent, false);
        }

        ImageView iconImageView = view.findViewById(R.id.iconImageView);
        TextView textTextView = view.findViewById(R.id.textTextView);

        AlertDialogItem item = getItem(position);
        iconImageView.setImageResource(item.getIconResourceId());
        textTextView.setText(item.getText());
        if (darkTheme){
            textTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            // The colour filter tints the icon so it matches the text colour, whatever colours the
            // drawable itself has.
            iconImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            textTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.textColor));
            iconImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.textColor));
        }
        return view;
    }
}
