/*
 * Declares the bookmark storage operations. get and getAll return flows of query results, while
 * the insert and delete methods take a Continuation and run as suspending calls that complete with
 * Unit.
 */
package no.selrilia.commonapp.bookmark;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface BookmarkDao {
    Flow<Bookmark> get(int id);

    Flow<List<Bookmark>> getAll();

    Object insert(Bookmark bookmark, Continuation<? super Unit> continuation);

    Object delete(Bookmark bookmark, Continuation<? super Unit> continuation);

    Object deleteById(int id, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);
}
