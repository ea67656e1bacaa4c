/*
 * Reports that a list item, given by its position and name, was selected or removed.
 */
package app.clipboard.handlers;

public interface ItemSelectionCallback {
    void onItemRemoved(int position, String name);

    void onItemSelected(int position, String name);
}
