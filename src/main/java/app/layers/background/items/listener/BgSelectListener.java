package app.layers.background.items.listener;

/**
 * Told when an entry of the background-type strip is picked: the position as type (0 web,
 * 1 gallery, 2 transparent, then colours) and the colour as six hex digits.
 */
public interface BgSelectListener {
    void onBgItemSelected(int type, String color);
}
