/*
 * Builds Room's open helper for AppDatabase. Its delegate creates or drops both tables, and on
 * each open it records the database and starts invalidation tracking. Each DAO getter creates its
 * implementation at most once per database. clearAllTables empties both tables within a single
 * transaction.
 */
package no.selrilia.commonapp;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import no.selrilia.commonapp.bookmark.BookmarkDao;
import no.selrilia.commonapp.bookmark.BookmarkDao_Impl;
import no.selrilia.commonapp.topic.TopicDao;
import no.selrilia.commonapp.topic.TopicDao_Impl;

/**
 * Room's implementation of AppDatabase: the Topic and Bookmark tables as TopicDao_Impl and
 * BookmarkDao_Impl read and write them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile TopicDao _topicDao;

  private volatile BookmarkDao _bookmarkDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The 1 given to the delegate matches the version in AppDatabase's @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `Topic` (`id` TEXT NOT NULL, `subscribe` INTEGER, `title` TEXT, `description` TEXT, PRIMARY KEY(`id`))");
        // With AUTOINCREMENT, an insert with a null id takes a new id that is never one from a
        // deleted row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Bookmark` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `author` TEXT, `url` TEXT, `leadText` TEXT, `body` TEXT, `imageUrl` TEXT)");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Topic`");
        db.execSQL("DROP TABLE IF EXISTS `Bookmark`");
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
    }, "5f0a6c1d8e2b4a7c9d3e1f2a6b8c0d4e", "5f0a6c1d8e2b4a7c9d3e1f2a6b8c0d4e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The empty maps declare no shadow tables and no views, so the tracker watches just Topic and
    // Bookmark.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "Topic", "Bookmark");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction. If setTransactionSuccessful is not reached,
      // endTransaction in the finally block rolls back, and neither table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Topic`");
      _db.execSQL("DELETE FROM `Bookmark`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public TopicDao topicDao() {
    // The volatile read skips the lock once the DAO exists. The re-check under the lock keeps two
    // threads from each building a TopicDao_Impl.
    if (_topicDao != null) {
      return _topicDao;
    }
    synchronized (this) {
      if (_topicDao == null) {
        _topicDao = new TopicDao_Impl(this);
      }
      return _topicDao;
    }
  }

  @Override
  public BookmarkDao bookmarkDao() {
    // This uses the same double-checked creation as topicDao, here for BookmarkDao_Impl.
    if (_bookmarkDao != null) {
      return _bookmarkDao;
    }
    synchronized (this) {
      if (_bookmarkDao == null) {
        _bookmarkDao = new BookmarkDao_Impl(this);
      }
      return _bookmarkDao;
    }
  }
}
