/*
 * Shows the saved bookmarks in a vertical list with an empty-state label and lets a right swipe
 * delete one. onCreate inflates the layout and installs the toolbar, then bookmarkSetup wires the
 * adapter, a LiveData observer that feeds it and the swipe handler. The view model is created
 * lazily on first access and reaches the swipe callback through getBookmarkViewModel.
 */
package no.selrilia.commonapp;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import kotlin.Lazy;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;

import no.selrilia.commonapp.bookmark.BookmarkListAdapter;
import no.selrilia.commonapp.bookmark.BookmarkViewModel;
import no.selrilia.commonapp.databinding.ActivityBookmarkBinding;

public final class BookmarkActivity extends Hilt_BookmarkActivity {
    public static final String TAG = "BookmarkActivity";

    ActivityBookmarkBinding binding;

    /**
     * Built on the first getValue from the activity's own ViewModelStore, default factory and
     * default creation extras. The null extras producer makes the extras fall back to the default.
     * The same instance is returned while that store lives.
     */
    private final Lazy bookmarkViewModelDelegate = new ViewModelLazy(
            Reflection.getOrCreateKotlinClass(BookmarkViewModel.class), new BookmarkActivityStoreProducer(this),
            new BookmarkActivityFactoryProducer(this), new BookmarkActivityExtrasProducer(null, this));

    public static final Companion Companion = new Companion(null);

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and inflation so the views use this theme. A theme
        // without a window action bar is what lets setActionBar install the toolbar below.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);

        binding = ActivityBookmarkBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        // Looked up in the inflated root rather than through the activity, so it works before
        // setContentView.
        TextView bookmarkIsEmpty = view.findViewById(R.id.empty_bookmark);
        setContentView(view);

        setActionBar(binding.bookmarkToolbar);

        ActionBar actionBar = getActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        bookmarkSetup(bookmarkIsEmpty);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow simply closes this screen.
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private final void bookmarkSetup(TextView bookmarkIsEmpty) {
        BookmarkListAdapter adapter = new BookmarkListAdapter(this);

        binding.recyclerview.setAdapter(adapter);

        binding.recyclerview.setLayoutManager(new LinearLayoutManager(this));

        Function1 bookmarksObserver = new BookmarkListObserver(bookmarkIsEmpty, adapter);

        // With the activity as owner, delivery follows its lifecycle. Each emitted list updates
        // both the adapter and the empty label.
        getBookmarkViewModel().getAllBookmarks().observe(this, bookmarks -> bookmarksObserver.invoke(bookmarks));

        SwipeToDeleteCallback swipeHandler = new SwipeToDeleteCallback(adapter, this);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeHandler);

        itemTouchHelper.attachToRecyclerView(binding.recyclerview);
    }

    final BookmarkViewModel getBookmarkViewModel() {
        return ((BookmarkViewModel) this.bookmarkViewModelDelegate.getValue());
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
