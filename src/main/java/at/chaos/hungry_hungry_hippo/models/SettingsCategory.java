/*
 * Holds the immutable data for one settings category row: a drawable resource id plus two display
 * strings.
 */
package at.chaos.hungry_hungry_hippo.models;

/**
 * One row of the settings category list: icon, title and subtitle.
 */
public class SettingsCategory {
    /**
     * A resource id, e.g. for a drawable, not a loaded image.
     */
    private final int iconRes;
    private final String title;
    private final String subtitle;

    public SettingsCategory(int iconRes, String title, String subtitle) {
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
