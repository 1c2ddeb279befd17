package app.media.files;

/**
 * Metadata for one status item. The no-arg constructor sets 0 and empty strings, so its getters
 * never return null. The full constructor stores its arguments as given.
 */
public class StatusMeta {
    private int priority;
    private String name;
    private String path;
    private String sender;
    private int duration;
    private String caption;

    public StatusMeta() {
        priority = 0;
        name = "";
        path = "";
        duration = 0;
        sender = "";
        caption = "";
    }

    public StatusMeta(int priority, String name, String path, int duration, String sender, String caption) {
        this.priority = priority;
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.sender = sender;
        this.caption = caption;
    }

    public String getSender() {
        return sender;
    }

    public String getCaption() {
        return this.caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPath() {
        return this.path;
    }
}
