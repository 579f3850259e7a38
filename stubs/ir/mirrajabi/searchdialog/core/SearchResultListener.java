// Stand-in for the searchable picker dialog library, which no registry here serves: called with
// the dialog, the tapped item and its position in the full item list.
package ir.mirrajabi.searchdialog.core;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;

public interface SearchResultListener<T extends Searchable> {
    void onSelected(SimpleSearchDialogCompat<T> dialog, T item, int position);
}
