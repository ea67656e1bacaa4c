package app.media.data.model;

/**
 * A key with its value.
 */
public class KeyValueItem {
    public KeyValueItem(String key, String value) {
    }
}
