/*
 * A serializable topic record with a required id, a nullable subscribe flag that can be changed
 * later, and a title and description that are fixed once the topic is built.
 */
package no.selrilia.commonapp.topic;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Topic implements Serializable {
    private String id;
    /**
     * Boxed so it can be null, meaning no subscription state is set; the DAO stores null as SQL
     * NULL rather than 0.
     */
    private Boolean subscribe;
    private final String title;
    private final String description;

    public Topic(String id, Boolean subscribe, String title, String description) {
        // Kotlin runtime check: a null id throws here, so a new Topic never holds a null id, and
        // setId enforces the same rule.
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.subscribe = subscribe;
        this.title = title;
        this.description = description;
    }

    public final void setId(String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getId() {
        return this.id;
    }

    public final Boolean getSubscribe() {
        return this.subscribe;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setSubscribe(Boolean subscribe) {
        this.subscribe = subscribe;
    }

    @Override
    public String toString() {
        return "Topic(id=" + this.id + ", subscribe='" + this.subscribe + "', title='" + this.title + "',  description='" + this.description + "')";
    }
}
