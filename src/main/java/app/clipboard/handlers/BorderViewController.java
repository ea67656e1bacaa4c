/*
 * Contract for one border view that can be shown, hidden and refreshed.
 */
package app.clipboard.handlers;

public interface BorderViewController {
    void hide();

    void refresh();

    void show();
}
