/*
 * Gives the display name of a FilterType as the NAMES entry at the type's ordinal; an ordinal past
 * the last entry throws ArrayIndexOutOfBoundsException.
 */
package app.camera.filter.names;

import com.camera.function.main.filter.helper.FilterType;

/**
 * Stands for the renderer's filter names: the name shown for each FilterType, by its index.
 */
public class FilterNames {
    static final String[] NAMES = {
            "Original", "Amaro", "Antique", "Autumn", "Beauty", "Blackcat", "Bluesky", "Brannan",
            "Brooklyn", "Calm", "Candy", "Cool", "Crayon", "Crema", "Dawn", "Dream", "Earlybird",
            "Elegant", "Emerald", "Evergreen", "Fairytale", "Fresh", "Freud", "Glow", "Gold",
            "Healthy", "Hefe", "Hudson", "Inkwell", "Kevin", "Latte", "Lemon", "Lomo",
            "Lord Kelvin", "Memory", "Mist", "Moon", "Nashville", "Natural", "Nostalgia", "Ocean",
            "Oslo", "Pastel", "Peach", "Pink", "Pixar", "Retro", "Rise", "Rococo", "Romance",
            "Rosy", "Sakura", "Sepia", "Sierra", "Silver", "Sketch", "Skin Whiten", "Snow", "Soft",
            "Spring", "Summer", "Sunrise", "Sunset", "Sutro", "Sweets", "Tender", "Toaster",
            "Tokyo", "Valencia", "Vintage", "Walden", "Warm", "Whitecat", "Willow", "Winter",
            "XPro", "Aden", "Clarendon", "Gingham", "Juno", "Lark", "Ludwig", "Moon Light",
            "Perpetua", "Reyes", "Slumber", "Stinson", "Vesper", "Amber", "Breeze", "Cocoa",
            "Dusk", "Film", "Forest", "Honey",
    };

    public static String getFilterName(FilterType type) {
        return NAMES[type.ordinal()];
    }
}
