// Stand-in for the searchable picker dialog library, which no registry here serves: an item that
// the dialog lists and filters by its title.
package ir.mirrajabi.searchdialog.core;

public interface Searchable {
    String getTitle();
}
