package app.media.data.model;

/**
 * A key with its value.
 */
public class KeyValueItem {
    public String key;
    public String value;

    public KeyValueItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
