package app.redirect.db;

import android.os.CancellationSignal;

import app.cache.DaoCallable;
import app.redirect.data.SendPendingRedirectsContinuation;
import app.room.CoroutineExecutor;
import app.room.SqlQuery;
import app.time.InstantConverter;

import io.RedirectEntity;

import java.util.List;

import redirect.usecase.TrackRedirectContinuation;

import us.calrivo.app.database.calrivo.CalrivoDatabase_Impl;

public final class RedirectDaoImpl implements RedirectDao {
    public final CalrivoDatabase_Impl database;
    public final InstantConverter converter;
    public final RedirectInsertionAdapter insertionAdapter;

    public RedirectDaoImpl(CalrivoDatabase_Impl database) {
        this.converter = new InstantConverter();
        this.database = database;
        this.insertionAdapter = new RedirectInsertionAdapter(this, database);
    }

    @Override
    public final Object insert(RedirectEntity entity, TrackRedirectContinuation continuation) {
        return CoroutineExecutor.execute(
                this.database,
                new DaoCallable(this, 1, entity),
                continuation
        );
    }

    @Override
    public final Object getByUserId(String userId, SendPendingRedirectsContinuation continuation) {

        // One bind slot is acquired for the single user_id placeholder; RedirectQueryCallable
        // releases the query when it finishes.
        final SqlQuery acquire = SqlQuery.acquire(1, "SELECT * FROM redirect WHERE user_id = ?");

        acquire.bindString(1, userId);

        // The signal lets the coroutine cancel the query if the caller is cancelled.
        final CancellationSignal cancellationSignal = new CancellationSignal();

        // A kind of 0 selects the redirect-loading branch, which needs this DAO and a SqlQuery as
        // its arguments.
        return CoroutineExecutor.query(this.database, cancellationSignal, new RedirectQueryCallable(this, 0, acquire), continuation);

    }

    @Override
    public final Object deleteByIds(String userId, List ids, SendPendingRedirectsContinuation continuation) {
        // The callable owns the id list, so changing the list before the deletion runs changes
        // which rows are deleted.
        return CoroutineExecutor.execute(
                this.database,
                new RedirectDeleteCallable(this, ids, userId),
                continuation
        );
    }
}
