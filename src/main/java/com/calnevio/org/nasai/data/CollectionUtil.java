/*
 * Runs the add-to-collection flow on screen and formats items for display, with every database
 * step going through a new CollectionService. handleAddToCollection offers a choice between an
 * existing collection and a new one, or goes straight to the create dialog when none exist. Both
 * paths set the collection name on the passed-in item, insert it, fetch the newest stored row
 * back, and open a comment dialog that updates that row. It also builds an item's label text and
 * opens an item in ViewActivity.
 */
package com.calnevio.org.nasai.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.calnevio.org.nasai.R;
import com.calnevio.org.nasai.activities.ViewActivity;
import com.calnevio.org.nasai.models.Collection;
import com.calnevio.org.nasai.models.CollectionItem;
import com.calnevio.org.nasai.models.DialogSearchModel;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtil {
    /**
     * The first line is a fixed prefix, two spaces and the hadith number; the label follows on the
     * second line, and the comments on a third only when TextUtil reports them as not empty. For
     * example, number 25 with label "Prayer" and no comments gives prefix + "  25\nPrayer". A null
     * label prints as the text null through %s.
     */
    public static String getFormattedCollectionItemName(CollectionItem item) {
        String label = String.format("%s  %d\n%s", "\u062d\u062f\u06cc\u062b \u0646\u0645\u0628\u0631",
                item.getHadithNumber(),
                item.getLabel());
        if (!TextUtil.isEmpty(item.getComments())) {
            label += "\n" + item.getComments();
        }
        return label;
    }

    /**
     * The hadith number travels as a String extra under the key hadithNumber, so the receiving
     * activity reads it as a string.
     */
    public static void openCollectionItem(Context context, CollectionItem item) {
        PreferenceUtil.setHadithShowOption(context, Settings.HadithShowOption.ALL.toString());
        Intent intent = new Intent(context, ViewActivity.class);
        intent.putExtra("hadithNumber", String.valueOf(item.getHadithNumber()));
        context.startActivity(intent);
    }

    /**
     * Shown only after the item has been inserted, so both buttons report success. SKIP leaves the
     * stored row as it is. DONE writes the trimmed comment onto the row through
     * updateCollectionItem, matched by the item's id, so the item passed in is the stored one with
     * its database id, which both callers get from getLatestCollectionItem.
     */
    private static void addCollectionItemComments(Context context, CollectionItem item) {
        AlertDialog.Builder alertDialogBuilder = Util.getAlertDialog(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final EditText commentEditText = new EditText(context);

        // White text on the dark theme and the primary night color otherwise;
        // showCreateCollectionDialog makes the same choice.
        int textColor = ContextCompat.getColor(context, Theme.isDarkTheme(context) ? R.color.white :R.color.colorPrimaryNight);
        commentEditText.setTextColor(textColor);
        // Caps input at 300 characters, matching the help text, so a comment written from here
        // never exceeds that length.
        commentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        commentEditText.setGravity(Gravity.RIGHT);
        commentEditText.setLines(5);
        commentEditText.setHint("\u06a9\u0645\u0646\u0679 \u06cc\u06c1\u0627\u06ba \u0679\u0627\u0626\u067e \u06a9\u0631\u06cc\u06ba");
        commentEditText.setHintTextColor(Color.GRAY);
        commentEditText.setTypeface(Settings.UrduFont.getSelectedFont(context));
        commentEditText.setTextSize(PreferenceUtil.getUrduTextFontSize(context));

        TextView helpText = new TextView(context);
        helpText.setText("\n   Enter Comment (Max 300 characters)");
        helpText.setTextColor(textColor);

        linearLayout.addView(helpText);
        linearLayout.addView(commentEditText);

        alertDialogBuilder.setView(linearLayout);

        alertDialogBuilder
                .setTitle("Add Comment")
                .setPositiveButton("DONE", (dialog, id) -> {
                    CollectionService collectionService = new CollectionService();
                    String comment = commentEditText.getText().toString().trim();
                    item.setComments(comment);
                    // A failed update still leaves the item in its collection, only without the
                    // comment; the message then reports an error.
                    boolean isAdded = collectionService.updateCollectionItem(context, item);
                    Toast.makeText(context,
                            isAdded ? "Added to collection successfully" : "Some unknown error occured",
                            Toast.LENGTH_SHORT)
                            .show();
                })
                .setNegativeButton("SKIP", (dialog, id) -> {
                    Toast.makeText(context, "Added to collection successfully", Toast.LENGTH_SHORT).show();
                    dialog.cancel();
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Loads the collection names once to decide which dialog to show. An empty list skips the
     * choice and opens the create dialog directly.
     */
    public static void handleAddToCollection(Context context, CollectionItem item) {
        CollectionService collectionService = new CollectionService();
        List<String> collectionsList = collectionService.getAllCollectionOptions(context);
        if (collectionsList == null || collectionsList.isEmpty()) {
            showCreateCollectionDialog(context, item);
        } else {
            final List<AlertDialogItem> alertDialogItems = List.of(
                    new AlertDialogItem("Add to existing collection", R.drawable.ic_add_to_collection),
                    new AlertDialogItem("Create new collection", R.drawable.ic_create_note)
            );

            AlertDialog.Builder builder = Util.getAlertDialog(context);

            builder.setTitle("Select Option");

            final AlertDialogAdapter adapter = new AlertDialogAdapter(context, alertDialogItems);

            builder.setAdapter(adapter, (dialog, which) -> {
                // The branch is chosen by comparing the tapped row's text with the same literals
                // used to build the list, so a change to either label must be made in both places.
                String selected = alertDialogItems.get(which).getText();
                if (selected.equals("Add to existing collection")) {
                    addToCollection(context, item);
                } else if (selected.equals("Create new collection")) {
                    showCreateCollectionDialog(context, item);
                }
            });
            builder.setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
            builder.show();
        }
    }

    /**
     * Reloads the names itself rather than taking them from handleAddToCollection, and shows only
     * a message if the list is empty.
     */
    private static void addToCollection(Context context, CollectionItem item) {
        CollectionService collectionService = new CollectionService();
        List<String> collectionsList = collectionService.getAllCollectionOptions(context);
        if (collectionsList == null || collectionsList.isEmpty()) {
            Toast.makeText(context, "No collections found.\nPlease create a new collection first.",
                    Toast.LENGTH_LONG)
                    .show();
        } else {
            final SimpleSearchDialogCompat<DialogSearchModel> dialog = new SimpleSearchDialogCompat<>(
                    context,
                    "Existing collections",
                    "Filter collection to add...",
                    null,
                    getDialogData(collectionsList),
                    (searchDialog, selected, position) -> {
                        // Sets the chosen name on the caller's item before inserting it. On
                        // success the picker is dismissed and the newest stored row goes to the
                        // comment dialog. On failure the picker stays open, so another collection
                        // can be chosen.
                        item.setCollectionName(selected.getTitle());
                        boolean added = collectionService.createCollectionItem(context, item);
                        if (added) {
                            searchDialog.dismiss();
                            addCollectionItemComments(
                                    context, collectionService.getLatestCollectionItem(context));
                        } else {
                            Toast.makeText(context,
                                    "Some unknown error occured",
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Wraps each name for the search dialog and keeps the list order, which is alphabetical when
     * it comes from getAllCollectionOptions.
     */
    private static ArrayList<DialogSearchModel> getDialogData(List<String> collections) {
        ArrayList<DialogSearchModel> items = new ArrayList<>();
        for (String collection : collections) {
            items.add(new DialogSearchModel(collection));
        }
        return items;
    }

    /**
     * Asks for a new collection name, creates the collection, files the item in it, then opens the
     * comment dialog. After an invalid or duplicate name, it shows a message and calls itself
     * again, which builds a fresh dialog, so the text typed before is gone.
     */
    public static void showCreateCollectionDialog(Context context, CollectionItem item) {
        final AlertDialog.Builder alertDialogBuilder = Util.getAlertDialog(context);
        final CollectionService collectionService = new CollectionService();

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final EditText nameEditText = new EditText(context);

        int textColor = ContextCompat.getColor(context, Theme.isDarkTheme(context) ? R.color.white : R.color.colorPrimaryNight);
        nameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        nameEditText.setTextColor(textColor);
        // Limits names to 100 characters; CollectionService sets no length limit of its own.
        nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        nameEditText.setGravity(Gravity.RIGHT);
        nameEditText.setHint("\u0646\u0627\u0645 \u06cc\u06c1\u0627\u06ba \u0679\u0627\u0626\u067e \u06a9\u0631\u06cc\u06ba");
        nameEditText.setHintTextColor(Color.GRAY);
        nameEditText.setTypeface(Settings.UrduFont.getSelectedFont(context));
        nameEditText.setTextSize(PreferenceUtil.getUrduTextFontSize(context));

        TextView helpText = new TextView(context);
        helpText.setText("\n   Enter Collection Name (Max 100 characters)");
        helpText.setTextColor(textColor);
        linearLayout.addView(helpText);
        linearLayout.addView(nameEditText);

        alertDialogBuilder.setView(linearLayout);

        alertDialogBuilder
                .setTitle("Create Collection")
                .setPositiveButton("Create", (dialog, id) -> {
                    // Trims the input and strips single quotes, so " my 'top' list " becomes "my
                    // top list".
                    String collectionName = nameEditText.getText().toString().trim().replace("'", "");
                    if (!collectionName.isEmpty()) {
                        // Looked up here before createCollection so that a duplicate gets its own
                        // message; createCollection repeats the check but would only return false.
                        // A forbidden name, such as one containing delete, gives null here, then
                        // false from createCollection, and ends in the unknown-error message.
                        Collection collection = collectionService.getCollectionByName(context, collectionName);
                        if (collection == null) {
                            boolean created = collectionService.createCollection(context, collectionName);
                            if (created) {
                                item.setCollectionName(collectionName);
                                boolean isAdded = collectionService.createCollectionItem(context, item);
                                if (isAdded) {
                                    // The newest row is taken as the item just inserted, so the
                                    // comment dialog edits that stored row by its database id.
                                    addCollectionItemComments(context, collectionService.getLatestCollectionItem(context));
                                } else {
                                    Toast.makeText(context,
                                            "Some unknown error occured",
                                            Toast.LENGTH_SHORT)
                                            .show();
                                }
                            } else {
                                Toast.makeText(context,
                                        "Some unknown error occured",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            Toast.makeText(context,
                                    "Collection with this name already exists",
                                    Toast.LENGTH_LONG)
                                    .show();
                            showCreateCollectionDialog(context, item);
                        }
                    } else {
                        Toast.makeText(context,
                                "Invalid Input. Please Try again",
                                Toast.LENGTH_LONG)
                                .show();
                        showCreateCollectionDialog(context, item);
                    }
                })
                .setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
