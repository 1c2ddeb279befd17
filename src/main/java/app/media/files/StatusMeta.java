/*
 * Holds metadata for one item: a pager id, a description, a path, favorite and last-viewed strings
 * and an impression count. The no-argument constructor sets the numbers to 0 and the strings to
 * empty, so a default instance returns no nulls. StatusItem reads favorite, last-viewed and
 * impressions from it and writes the last two back through the setters.
 */
package app.media.files;

public class StatusMeta {
    private int pagerId;
    private String description;
    private String path;
    private String favorite;
    private int impressions;
    private String lastViewed;

    public StatusMeta() {
        pagerId = 0;
        description = "";
        path = "";
        impressions = 0;
        favorite = "";
        lastViewed = "";
    }

    /**
     * The argument order puts impressions before favorite and lastViewed.
     */
    public StatusMeta(int pagerId, String description, String path, int impressions, String favorite, String lastViewed) {
        this.pagerId = pagerId;
        this.description = description;
        this.path = path;
        this.impressions = impressions;
        this.favorite = favorite;
        this.lastViewed = lastViewed;
    }

    public String getFavorite() {
        return favorite;
    }

    public String getLastViewed() {
        return this.lastViewed;
    }

    public void setLastViewed(String lastViewed) {
        this.lastViewed = lastViewed;
    }

    public int getImpressions() {
        return impressions;
    }

    public void setImpressions(int impressions) {
        this.impressions = impressions;
    }

    public String getPath() {
        return this.path;
    }
}
