/*
 * Deprecated mutable holder pairing a title with a raw list of entries.
 */
package app.billing.sku;

import java.util.List;

@Deprecated
public class SkuGroup {

    public String title;
    public List entries;
}
