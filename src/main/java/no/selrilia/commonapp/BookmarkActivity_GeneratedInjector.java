/*
 * Declares one hook that injects dependencies into a BookmarkActivity.
 */
package no.selrilia.commonapp;

public abstract interface BookmarkActivity_GeneratedInjector {
    public abstract void injectBookmarkActivity(BookmarkActivity activity);
}
