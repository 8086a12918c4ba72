/*
 * Holds one saved article: a mutable numeric id plus title, author, url, lead text, body and image
 * URL, all of which may be null. Every constructor funnels into the seven-argument one, and that
 * one passes the image URL through setImageUrl. Being Serializable lets a Bookmark be written and
 * read with Java serialization.
 */
package no.selrilia.commonapp.bookmark;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class Bookmark implements Serializable {
    /**
     * Null until a value is given, and left mutable so an id can be attached after construction
     * through setId.
     */
    private Integer id;

    public final void setId(Integer id) {
        this.id = id;
    }

    private final String title;

    private final String author;

    private final String url;

    private final String leadText;

    private final String body;

    private String imageUrl;

    /**
     * Argument order differs from the field order: imageUrl comes fourth, before url, so callers
     * must pass it in that position.
     */
    public Bookmark(Integer id, String title, String author, String imageUrl, String url, String leadText, String body) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.url = url;
        this.leadText = leadText;
        this.body = body;
        // Routed through setImageUrl rather than assigned directly. A null stays null, and a
        // non-null URL has every "/w980" replaced, e.g. "x/w980/a.jpg" becomes "x/w480/a.jpg".
        setImageUrl(imageUrl);
    }

    public Bookmark(String title, String url) {
        this(null, title, null, null, url, null, null);
    }

    public Bookmark(int id, String title, String url) {
        this(id, title, null, null, url, null, null);
    }

    public Bookmark(String title, String leadText, String imageUrl, String url) {
        this(null, title, null, imageUrl, url, leadText, null);
    }

    public final String getAuthor() {
        return author;
    }

    public final String getBody() {
        return body;
    }

    public final Integer getId() {
        return this.id;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getLeadText() {
        return this.leadText;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    // Stores the smaller image variant (/w480 instead of /w980).
    private final void setImageUrl(String imageUrl) {
        if (imageUrl != null) {
            this.imageUrl = StringsKt.replace(imageUrl, "/w980", "/w480", false);
        }
    }

    @Override
    public String toString() {
        return "Bookmark(id=" + this.id + ", title='" + this.title + "', author='" + this.author + "', url='" + this.url + "', leadText='" + this.leadText + "', body='" + this.body + "', imageUrl=" + this.imageUrl + ')';
    }

    // Default-argument constructor: bit 0 of mask leaves the id unset.
    public Bookmark(Integer id, String title, String author, String imageUrl, String url, String leadText, String body, int mask, DefaultConstructorMarker marker) {
        // Example: a mask of 1 turns any passed id into null, while a mask of 0 keeps it. Other
        // bits of the mask have no effect here.
        this((mask & 1) != 0 ? null : id, title, author, imageUrl, url, leadText, body);
    }
}
