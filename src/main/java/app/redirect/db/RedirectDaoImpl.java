/*
 * Gives access to the redirect table as suspending Room calls, each handed to
 * CoroutinesRoom.execute with the caller's continuation. Writes pass true for the transaction flag
 * and reads pass false. Inserts go through RedirectInsertionAdapter in an explicit transaction.
 * Reads bind the user id into a pooled query that RedirectQueryCallable maps with kind 0. Deletes
 * build their SQL inside RedirectDeleteCallable.
 */
package app.redirect.db;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import us.calrivo.app.database.calrivo.CalrivoDatabase_Impl;

public final class RedirectDaoImpl implements RedirectDao {
    public final CalrivoDatabase_Impl database;
    public final RedirectInsertionAdapter insertionAdapter;

    public RedirectDaoImpl(CalrivoDatabase_Impl database) {
        this.database = database;
        this.insertionAdapter = new RedirectInsertionAdapter(this, database);
    }

    @Override
    public final Object insert(RedirectEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(
                this.database,
                true,
                () -> {
                    // setTransactionSuccessful is reached only if insert returns, so a failed
                    // insert is rolled back by endTransaction in the finally block.
                    database.beginTransaction();
                    try {
                        insertionAdapter.insert(entity);
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                },
                continuation
        );
    }

    @Override
    public final Object getByUserId(String userId, Continuation<? super List<RedirectEntity>> continuation) {

        // Taken from Room's shared query pool with one bind slot; RedirectQueryCallable releases
        // it back to the pool after reading.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM redirect WHERE user_id = ?", 1);

        query.bindString(1, userId);

        // A new signal for each call lets Room cancel the running query when the calling coroutine
        // is cancelled.
        final CancellationSignal cancellationSignal = new CancellationSignal();

        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new RedirectQueryCallable(this, 0, query), (Continuation) continuation);

    }

    @Override
    public final Object deleteByIds(String userId, List<String> ids, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(
                this.database,
                true,
                new RedirectDeleteCallable(this, ids, userId),
                (Continuation) continuation
        );
    }
}
