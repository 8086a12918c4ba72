/*
 * Turns a right swipe on a bookmark row into a delete. The row's bookmark is looked up in the
 * adapter and deleted through the activity's view model. The RecyclerView is then told the row was
 * removed so it can animate out.
 */
package no.selrilia.commonapp;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import no.selrilia.commonapp.bookmark.Bookmark;
import no.selrilia.commonapp.bookmark.BookmarkListAdapter;

public final class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {
    final BookmarkActivity activity;
    final BookmarkListAdapter adapter;

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    SwipeToDeleteCallback(BookmarkListAdapter adapter, BookmarkActivity activity) {
        // Zero drag flags and only RIGHT for swipes, so rows can't be reordered and left swipes
        // are not recognised.
        super(0, ItemTouchHelper.RIGHT);
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Only a right swipe removes the bookmark
        if (direction == ItemTouchHelper.RIGHT) {
            // Read once, so the bookmark lookup and the removal notice use the same index.
            int position = viewHolder.getAdapterPosition();
            Bookmark bookMark = adapter.getBookMark(position);
            // If the lookup yields null, nothing is deleted and the list is left untouched.
            if (bookMark != null) {
                activity.getBookmarkViewModel().delete(bookMark);
                RecyclerView.Adapter adapter = activity.binding.recyclerview.getAdapter();
                if (adapter != null) {
                    adapter.notifyItemRemoved(position);
                }
            }
        }
    }
}
