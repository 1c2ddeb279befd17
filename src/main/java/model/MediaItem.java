/*
 * A mutable holder: src is final and has no setter, while alt, descr and pageUrl can be replaced
 * later. The constructor checks nothing, so any field may be null.
 */
package model;

/** A picture or video a web page showed: its source URL, alt text, description and page URL. */
public class MediaItem {
    private final String src;
    private String alt;
    private String descr;
    private String pageUrl;

    public MediaItem(String src, String alt, String descr, String pageUrl) {
        this.src = src;
        this.alt = alt;
        this.descr = descr;
        this.pageUrl = pageUrl;
    }

    public String getSrc() {
        return src;
    }

    public String getAlt() {
        return alt;
    }

    public String getDescr() {
        return descr;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
