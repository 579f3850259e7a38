// Stand-in for the searchable picker dialog library, which no registry here serves: a dialog with
// a title, a filter field and the list of item titles that narrows as one types; a tap hands the
// item to the listener.
package ir.mirrajabi.searchdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

public class SimpleSearchDialogCompat<T extends Searchable> extends Dialog {
    private final List<T> items;
    private final List<T> shown = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final EditText filter;

    /**
     * initialFilter, when not null, is put in the filter field before the dialog shows.
     */
    public SimpleSearchDialogCompat(Context context, String title, String searchHint, String initialFilter,
                                    ArrayList<T> items, SearchResultListener<T> listener) {
        super(context);
        this.items = items;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 24, 32, 24);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(20);
        filter = new EditText(context);
        filter.setHint(searchHint);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            T item = shown.get(position);
            listener.onSelected(this, item, items.indexOf(item));
        });
        layout.addView(titleView);
        layout.addView(filter);
        layout.addView(list);
        setContentView(layout);
        filter.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                applyFilter(s.toString());
            }
        });
        filter.setText(initialFilter == null ? "" : initialFilter);
        applyFilter(filter.getText().toString());
    }

    /**
     * Keeps the items whose title holds the text, ignoring case.
     */
    private void applyFilter(String text) {
        shown.clear();
        adapter.clear();
        for (T item : items) {
            if (item.getTitle().toLowerCase().contains(text.trim().toLowerCase())) {
                shown.add(item);
                adapter.add(item.getTitle());
            }
        }
    }
}
