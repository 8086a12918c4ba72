/*
 * Receives each bookmark list emitted to the activity and keeps the screen in step with it. It
 * toggles the empty-state label by whether the list is empty and hands the list to the adapter.
 */
package no.selrilia.commonapp;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import no.selrilia.commonapp.bookmark.Bookmark;
import no.selrilia.commonapp.bookmark.BookmarkListAdapter;

final class BookmarkListObserver extends Lambda implements Function1 {
    final BookmarkListAdapter adapter;

    final TextView bookmarkIsEmpty;

    @Override
    public Object invoke(Object it) {
        // The generic Function1 entry casts its argument to List and returns Unit. A non-List
        // argument would throw ClassCastException here.
        invoke((List) it);

        return Unit.INSTANCE;
    }

    public final void invoke(List<Bookmark> bookMarks) {
        // The empty label is shown for an empty list and hidden again once bookmarks appear.
        bookmarkIsEmpty.setVisibility(bookMarks.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setBookmarks$app_altapostenRelease(bookMarks);
    }

    BookmarkListObserver(TextView bookmarkIsEmpty, BookmarkListAdapter adapter) {
        super(1);

        this.bookmarkIsEmpty = bookmarkIsEmpty;
        this.adapter = adapter;
    }
}
