/*
 * Backs BookmarkDao with SQLite statements on the Bookmark table through a RoomDatabase. The
 * constructor prepares an insert adapter, an entity-delete adapter and two reusable delete
 * statements, and the write methods run these inside a transaction via CoroutinesRoom.execute,
 * suspending the caller until they finish. The read methods wrap a bound query in a Callable and
 * hand it to CoroutinesRoom.createFlow, which runs it again whenever the bookmark table changes
 * and emits each new result. Rows are turned back into Bookmark objects with the seven-argument
 * constructor, so stored image URLs pass through its w980-to-w480 rewrite on every read.
 */
package no.selrilia.commonapp.bookmark;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class BookmarkDao_Impl implements BookmarkDao {
    /**
     * Shared by every adapter and callback: all statements compile against it and all transactions
     * begin on it.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Bookmark> __insertionAdapterOfBookmark;

    private final EntityDeletionOrUpdateAdapter<Bookmark> __deletionAdapterOfBookmark;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public BookmarkDao_Impl(RoomDatabase db) {
        super();
        this.__db = db;
        // OR REPLACE makes a row that conflicts with an existing one on a unique or primary key
        // replace it instead of failing, so inserting an already stored bookmark overwrites the
        // stored copy.
        __insertionAdapterOfBookmark = new EntityInsertionAdapter<Bookmark>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Bookmark` (`id`,`title`,`author`,`url`,`leadText`,`body`,`imageUrl`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Bookmark bookmark) {
                // Each nullable field binds SQL NULL explicitly instead of passing null to
                // bindLong or bindString. Placeholders are 1-based and follow the column list, so
                // url is slot 4 here even though it is the fifth constructor argument.
                if (bookmark.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, bookmark.getId());
                }
                if (bookmark.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, bookmark.getTitle());
                }
                if (bookmark.getAuthor() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, bookmark.getAuthor());
                }
                if (bookmark.getUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, bookmark.getUrl());
                }
                if (bookmark.getLeadText() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, bookmark.getLeadText());
                }
                if (bookmark.getBody() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, bookmark.getBody());
                }
                if (bookmark.getImageUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, bookmark.getImageUrl());
                }
            }
        };
        // Matches on id only. A bookmark whose id is null binds NULL, and "id = NULL" is never
        // true in SQL, so such a delete removes no rows.
        this.__deletionAdapterOfBookmark = new EntityDeletionOrUpdateAdapter<Bookmark>(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Bookmark` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Bookmark bookmark) {
                if (bookmark.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, bookmark.getId());
                }
            }
        };
        // Shared statements are compiled once and handed out through acquire and release, rather
        // than being compiled again on each call.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "Delete from bookmark where id = ? ";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "Delete from bookmark";
            }
        };
    }

    @Override
    public Flow<Bookmark> get(int id) {
        // Acquires a pooled query with one bind slot and binds the id once; the Callable below
        // reuses this same bound statement every time the flow runs it again.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("Select * from bookmark where id = ? ", 1);
        statement.bindLong(1, (long) id);
        // The false argument runs the query outside a transaction. The table-name array is what
        // the flow watches, so any write to bookmark, even to other rows, triggers a new query and
        // a new emission.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"bookmark"},
                new Callable<Bookmark>() {
                    @Override
                    public Bookmark call() throws Exception {
                        Cursor cursor = DBUtil.query(__db, statement, false,
                                null);
                        try {
                            Integer bookmarkId;
                            // Column indexes are looked up by name instead of being assumed from
                            // position, and a missing column throws rather than reading the wrong
                            // data.
                            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                            int authorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "author");
                            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                            int leadTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "leadText");
                            int bodyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "body");
                            int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
                            // Stays null when no row matches, so the flow emits null for an absent
                            // id instead of failing.
                            Bookmark bookmark = null;
                            // Only the first row is read; any further rows are ignored.
                            if (cursor.moveToFirst()) {
                                String title;
                                String author;
                                String url;
                                String leadText;
                                String body;
                                // Each column is checked with isNull first, because getInt on a
                                // NULL column yields 0, which would pass as a real id.
                                if (cursor.isNull(idIndex)) {
                                    bookmarkId = null;
                                } else {
                                    bookmarkId = Integer.valueOf(cursor.getInt(idIndex));
                                }
                                if (cursor.isNull(titleIndex)) {
                                    title = null;
                                } else {
                                    title = cursor.getString(titleIndex);
                                }
                                if (cursor.isNull(authorIndex)) {
                                    author = null;
                                } else {
                                    author = cursor.getString(authorIndex);
                                }
                                if (cursor.isNull(urlIndex)) {
                                    url = null;
                                } else {
                                    url = cursor.getString(urlIndex);
                                }
                                if (cursor.isNull(leadTextIndex)) {
                                    leadText = null;
                                } else {
                                    leadText = cursor.getString(leadTextIndex);
                                }
                                if (cursor.isNull(bodyIndex)) {
                                    body = null;
                                } else {
                                    body = cursor.getString(bodyIndex);
                                }
                                String imageUrl = null;
                                if (!cursor.isNull(imageUrlIndex)) {
                                    imageUrl = cursor.getString(imageUrlIndex);
                                }
                                bookmark = new Bookmark(bookmarkId, title, author, imageUrl, url, leadText, body);
                            }
                            return bookmark;
                        } finally {
                            // Closed in finally, so the cursor is freed even when a column lookup
                            // throws.
                            cursor.close();
                        }
                    }

                    // The statement goes back to the pool only when this Callable is finalized,
                    // because the flow may call it many times before that.
                    @Override
                    protected void finalize() {
                        statement.release();
                    }
                });
    }

    @Override
    public Flow<List<Bookmark>> getAll() {
        // Takes no bind arguments. ORDER BY id DESC puts the highest id first, e.g. ids 3, 7, 5
        // come out as 7, 5, 3, and SQLite sorts any NULL ids last in descending order.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("Select * from bookmark ORDER BY id DESC", 0);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"bookmark"},
                new Callable<List<Bookmark>>() {
                    @Override
                    public List<Bookmark> call() throws Exception {
                        String title;
                        String author;
                        String url;
                        String leadText;
                        String body;
                        Cursor cursor = DBUtil.query(__db, statement, false,
                                null);
                        try {
                            Integer bookmarkId;
                            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                            int authorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "author");
                            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                            int leadTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "leadText");
                            int bodyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "body");
                            int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
                            // Presized to the row count; an empty table yields an empty list,
                            // never null.
                            ArrayList<Bookmark> bookmarks = new ArrayList<>(cursor.getCount());
                            // The cursor starts before the first row, so moveToNext visits every
                            // row once, in query order.
                            while (cursor.moveToNext()) {
                                if (cursor.isNull(idIndex)) {
                                    bookmarkId = null;
                                } else {
                                    bookmarkId = Integer.valueOf(cursor.getInt(idIndex));
                                }
                                if (cursor.isNull(titleIndex)) {
                                    title = null;
                                } else {
                                    title = cursor.getString(titleIndex);
                                }
                                if (cursor.isNull(authorIndex)) {
                                    author = null;
                                } else {
                                    author = cursor.getString(authorIndex);
                                }
                                if (cursor.isNull(urlIndex)) {
                                    url = null;
                                } else {
                                    url = cursor.getString(urlIndex);
                                }
                                if (cursor.isNull(leadTextIndex)) {
                                    leadText = null;
                                } else {
                                    leadText = cursor.getString(leadTextIndex);
                                }
                                if (cursor.isNull(bodyIndex)) {
                                    body = null;
                                } else {
                                    body = cursor.getString(bodyIndex);
                                }
                                // imageUrl is passed fourth to match the constructor's parameter
                                // order, not the column order.
                                bookmarks.add(new Bookmark(bookmarkId, title, author, cursor.isNull(imageUrlIndex) ? null : cursor.getString(imageUrlIndex), url, leadText, body));
                            }
                            return bookmarks;
                        } finally {
                            cursor.close();
                        }
                    }

                    @Override
                    protected void finalize() {
                        statement.release();
                    }
                });
    }

    @Override
    public Object insert(final Bookmark bookmark, Continuation<? super Unit> continuation) {
        // The true argument marks this as a transactional write for Room. setTransactionSuccessful
        // is reached only if insert returns normally, so an exception reaches endTransaction
        // without the success mark and the write is rolled back.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfBookmark.insert(bookmark);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final Bookmark bookmark, Continuation<? super Unit> continuation) {
        // Follows the same transaction pattern as insert; handle runs the id-only delete statement
        // prepared in the constructor.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfBookmark.handle(bookmark);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteById(final int id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The id is bound again on every call, because the acquired statement is shared
                // between calls.
                SupportSQLiteStatement statement = __preparedStmtOfDeleteById.acquire();
                statement.bindLong(1, (long) id);
                __db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Released after endTransaction, inside finally, so the statement goes back to
                    // its shared slot even when the delete throws.
                    __preparedStmtOfDeleteById.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Removes every row of the table, so there is nothing to bind.
                SupportSQLiteStatement statement = __preparedStmtOfDeleteAll.acquire();
                __db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAll.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * The list is empty because every column maps straight to an int or a String without type
     * converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
