package com.syrivel.android.core.domain.feedreader;

/**
 * One post of a feed (a tweet): author, picture, text, link to the post and its time (ms since the epoch).
 */
public class Feed {

    /**
     * This field is public and read and written directly. The string fields below use accessors
     * and stay null until they are set.
     */
    public long dateTime;

    private String author;
    private String imageUrl;
    private String message;
    private String link;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
