/*
 * Stores Topic objects in the SQLite table topic through Room. The constructor builds one
 * insertion adapter and three shared statements, and each writer acquires, binds, runs and
 * releases them inside a transaction. Suspending writers hand their work to CoroutinesRoom.execute
 * and finish through the given continuation. getAll reads once and blocks, while get and
 * getAllFlow return flows that run their query again whenever the topic table changes. The
 * subscribe flag is stored as 1 or 0, with null kept as NULL, and any nonzero value reads back as
 * true.
 */
package no.selrilia.commonapp.topic;

import kotlinx.coroutines.flow.Flow;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({ "unchecked", "deprecation", "rawtypes" })
public final class TopicDao_Impl implements TopicDao
{
	private final RoomDatabase __db;
	
	// Fills the INSERT OR REPLACE statement from a Topic's four properties; both insert and
	// insertMany use it.
	private final EntityInsertionAdapter<Topic> __insertionAdapterOfTopic;
	
	// Each shared statement is reused across calls, so every acquire must be matched by a release.
	private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
	
	private final SharedSQLiteStatement __preparedStmtOfUpdateAllSubscribeStatus;
	
	private final SharedSQLiteStatement __preparedStmtOfUpdateSubscribeStatusById;
	
	public TopicDao_Impl(RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfTopic = new EntityInsertionAdapter<Topic>(__db)
		{
			@Override
			public String createQuery() {
				// OR REPLACE makes a row that would break a uniqueness constraint replace the old
				// row instead of failing the insert.
				return "INSERT OR REPLACE INTO `Topic` (`id`,`subscribe`,`title`,`description`) VALUES (?,?,?,?)";
			}
			
			
			@Override
			public void bind(SupportSQLiteStatement statement, Topic topic) {
				// Parameter indexes start at 1 and follow the column order in createQuery.
				if (topic.getId() == null) {
					statement.bindNull(1);
					} else {
					statement.bindString(1, topic.getId());
				}
				if (topic.getSubscribe() == null) {
					statement.bindNull(2);
				}
				else {
					int i;
					// true binds 1 and false binds 0; for example, subscribe=false writes 0.
					if (topic.getSubscribe().booleanValue()) {
						i = 1;
						} else {
						i = 0;
					}
					Integer integer1 = Integer.valueOf(i);
					statement.bindLong(2, integer1.intValue());
				}
				if (topic.getTitle() == null) {
					statement.bindNull(3);
					} else {
					statement.bindString(3, topic.getTitle());
				}
				// Description is the last column, so returning early after binding NULL skips
				// nothing.
				if (topic.getDescription() == null) {
					statement.bindNull(4);
					return;
				}
				String str = topic.getDescription();
				statement.bindString(4, str);
			}
		};
		this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db)
		{
			@Override
			public String createQuery() {
				return "Delete from topic";
			}
		};
		this.__preparedStmtOfUpdateAllSubscribeStatus = new SharedSQLiteStatement(__db)
		{
			@Override
			public String createQuery() {
				// There is no WHERE clause, so every row in topic gets the same flag.
				return "Update topic SET subscribe=? ";
			}
		};
		this.__preparedStmtOfUpdateSubscribeStatusById = new SharedSQLiteStatement(__db)
		{
			@Override
			public String createQuery() {
				return "Update topic SET subscribe=? where id=?";
			}
		};
	}
	
	// No type converters are needed, because each column maps directly to a String or an integer.
	public static List<Class<?>> getRequiredConverters() {
		return Collections.emptyList();
	}
	
	@Override
	public Object deleteAll(final Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
				@Override
				public Unit call() {
					// The statement is acquired before the transaction and released in finally, so
					// it goes back to the pool even if the delete throws.
					SupportSQLiteStatement supportSQLiteStatement = TopicDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
					TopicDao_Impl.this.__db.beginTransaction();
					try {
						supportSQLiteStatement.executeUpdateDelete();
						// Without this mark, endTransaction rolls the delete back.
						TopicDao_Impl.this.__db.setTransactionSuccessful();
						return Unit.INSTANCE;
					} finally {
						TopicDao_Impl.this.__db.endTransaction();
						TopicDao_Impl.this.__preparedStmtOfDeleteAll.release(supportSQLiteStatement);
					}
				}
			}, continuation);
	}	
	
	@Override
	public Object deleteAllAndInsert(final List<Topic> list, final Continuation<? super Unit> continuation) {
		// Runs the interface's default body inside withTransaction, so all the DAO calls it makes
		// commit or roll back as one unit.
		return RoomDatabaseKt.withTransaction(this.__db, c -> TopicDao.DefaultImpls.deleteAllAndInsert(this, list, c), continuation);
	}
	
	@Override
	public Object insert(final Topic topic, final Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
				@Override
				public Unit call() {
					TopicDao_Impl.this.__db.beginTransaction();
					try {
						// Insert-or-replace, so an existing conflicting row is replaced rather
						// than causing an error.
						TopicDao_Impl.this.__insertionAdapterOfTopic.insert(topic);
						TopicDao_Impl.this.__db.setTransactionSuccessful();
						return Unit.INSTANCE;
					} finally {
						TopicDao_Impl.this.__db.endTransaction();
					}
				}
			}, continuation);
	}
	
	@Override
	public Object insertMany(final List<Topic> topics, Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
				@Override
				public Unit call() {
					TopicDao_Impl.this.__db.beginTransaction();
					try {
						// The whole list shares one transaction: if any row throws,
						// setTransactionSuccessful is skipped and the whole batch rolls back. An
						// empty list commits with no change.
						TopicDao_Impl.this.__insertionAdapterOfTopic.insert(topics);
						TopicDao_Impl.this.__db.setTransactionSuccessful();
						return Unit.INSTANCE;
					} finally {
						TopicDao_Impl.this.__db.endTransaction();
					}
				}
			}, continuation);
	}	
	
	@Override
	public Object updateAllSubscribeStatus(final boolean subscribe, final Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
				@Override
				public Unit call() {
					SupportSQLiteStatement supportSQLiteStatement = TopicDao_Impl.this.__preparedStmtOfUpdateAllSubscribeStatus.acquire();
					// Converts the flag to a SQLite integer: true becomes 1 and false becomes 0.
					byte b = 0;
					if (subscribe) {
						b = 1;
					}
					supportSQLiteStatement.bindLong(1, b);
					TopicDao_Impl.this.__db.beginTransaction();
					try {
						supportSQLiteStatement.executeUpdateDelete();
						TopicDao_Impl.this.__db.setTransactionSuccessful();
						return Unit.INSTANCE;
					} finally {
						TopicDao_Impl.this.__db.endTransaction();
						TopicDao_Impl.this.__preparedStmtOfUpdateAllSubscribeStatus.release(supportSQLiteStatement);
					}
				}
			}, continuation);
	}
	
	@Override
	public Object updateSubscribeStatusById(final String topicId, final boolean subscribe, Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
				@Override
				public Unit call() {
					SupportSQLiteStatement supportSQLiteStatement = TopicDao_Impl.this.__preparedStmtOfUpdateSubscribeStatusById.acquire();
					byte b = 0;
					if (subscribe) {
						b = 1;
					}
					supportSQLiteStatement.bindLong(1, b);
					String str = topicId;
					// A null topicId binds NULL, and because id=NULL is never true in SQL, no row
					// is updated.
					if (str == null) {
						supportSQLiteStatement.bindNull(2);
						} else {
						supportSQLiteStatement.bindString(2, str);
					}
					TopicDao_Impl.this.__db.beginTransaction();
					try {
						supportSQLiteStatement.executeUpdateDelete();
						TopicDao_Impl.this.__db.setTransactionSuccessful();
						return Unit.INSTANCE;
					} finally {
						TopicDao_Impl.this.__db.endTransaction();
						TopicDao_Impl.this.__preparedStmtOfUpdateSubscribeStatusById.release(supportSQLiteStatement);
					}
				}
			}, continuation);
	}
	
	@Override
	public Flow<Topic> get(String topicId) {
		// The parameter is bound once here, and every later run of the flow's query reuses that
		// binding.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from topic where id = ? ", 1);
		if (topicId == null) {
			_statement.bindNull(1);
			} else {
			_statement.bindString(1, topicId);
		}
		// false means the query is not wrapped in a transaction; the table name list decides which
		// changes start a new run.
		return CoroutinesRoom.createFlow(this.__db, false, new String[] { "topic" }, new Callable<Topic>()
			{
				@Override
				protected void finalize() {
					_statement.release();
				}
				
				@Override
				public Topic call() {
					Cursor cursor = DBUtil.query(TopicDao_Impl.this.__db, _statement, false, null);
					Topic topic = null;
					try {
						int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
						int subscribeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscribe");
						int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
						int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
						// Only the first row is read. If there are no rows, topic stays null.
						if (cursor.moveToFirst()) {
							String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
							Integer integer;
							if (cursor.isNull(subscribeIndex)) {
								integer = null;
								} else {
								integer = Integer.valueOf(cursor.getInt(subscribeIndex));
							}
							// Any nonzero stored integer maps to true: 2 gives true, 0 gives
							// false, and NULL gives null.
							Boolean subscribe = integer == null ? null : Boolean.valueOf(integer.intValue() != 0);
							String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
							String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
							// The Topic constructor rejects a null id, so a row whose id column is
							// NULL makes this call throw.
							topic = new Topic(id, subscribe, title, description);
						}
					} finally {
						cursor.close();
					}
					return topic;
				}
			});
	}
	
	@Override
	public List<Topic> getAll() {
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from topic", 0);
		// Throws if this thread is inside a coroutine transaction opened with withTransaction,
		// where a blocking query must not run.
		this.__db.assertNotSuspendingTransaction();
		Cursor cursor = DBUtil.query(this.__db, _statement, false, null);
		try {
			int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			int subscribeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscribe");
			int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
			int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
			// The list is sized to the row count; an empty table gives an empty list, not null.
			ArrayList<Topic> arrayList = new ArrayList(cursor.getCount());
			while (cursor.moveToNext()) {
				String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
				Integer integer;
				if (cursor.isNull(subscribeIndex)) {
					integer = null;
					} else {
					integer = Integer.valueOf(cursor.getInt(subscribeIndex));
				}
				Boolean subscribe = integer == null ? null : Boolean.valueOf(integer.intValue() != 0);
				String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
				String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
				arrayList.add(new Topic(id, subscribe, title, description));
			}
			return (List)arrayList;
		} finally {
			cursor.close();
			// Released at once, unlike the flow queries, because this query runs only once.
			_statement.release();
		}
	}
	
	@Override
	public Flow<List<Topic>> getAllFlow() {
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from topic", 0);
		return CoroutinesRoom.createFlow(this.__db, false, new String[] { "topic" }, new Callable<List<Topic>>()
			{
				@Override
				protected void finalize() {
					_statement.release();
				}
				
				@Override
				public List<Topic> call() {
					Cursor cursor = DBUtil.query(TopicDao_Impl.this.__db, _statement, false, null);
					try {
						int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
						int subscribeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscribe");
						int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
						int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
						// Each run builds a new list, so a list already emitted is never changed
						// afterwards.
						ArrayList<Topic> arrayList = new ArrayList(cursor.getCount());
						while (cursor.moveToNext()) {
							String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
							Integer integer;
							if (cursor.isNull(subscribeIndex)) {
								integer = null;
								} else {
								integer = Integer.valueOf(cursor.getInt(subscribeIndex));
							}
							Boolean subscribe = integer == null ? null : Boolean.valueOf(integer.intValue() != 0);
							String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
							String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
							arrayList.add(new Topic(id, subscribe, title, description));
						}
						return (List)arrayList;
					} finally {
						cursor.close();
					}
				}
			});
	}
}
