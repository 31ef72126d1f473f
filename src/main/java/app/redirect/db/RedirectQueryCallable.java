/*
 * Runs one of two database jobs chosen by kind. The kind 0 path reads every row the prepared query
 * returns and maps each into a RedirectEntity. Any other kind binds a string to the banner DAO's
 * shared statement and executes it in a transaction. owner and argument are untyped and cast per
 * kind. Callers must pair kind 0 with a RedirectDaoImpl and a RoomSQLiteQuery, and other kinds
 * with a BtoBannerDaoImpl and a String. Each path frees the cursor, query or statement it acquired
 * in a finally block.
 */
package app.redirect.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.banner.BtoBannerDaoImpl;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.time.InstantConverter;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlinx.datetime.Instant;

import us.calrivo.app.database.calrivo.CalrivoDatabase_Impl;
import us.calrivo.redirect.domain.model.RedirectEventSource;
import us.calrivo.redirect.domain.model.RedirectItemType;

public final class RedirectQueryCallable implements Callable<Object> {
    public final int kind;
    /**
     * Cast in call according to kind, so a wrong pairing of kind and owner throws
     * ClassCastException only when call runs.
     */
    public final Object owner;
    public final Object argument;

    public RedirectQueryCallable(Object owner, int kind, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object call() throws Exception {
        // kind 0 loads the redirects of a user; any other kind runs the banner DAO's shared statement
        switch (kind) {
            case 0: {
                RedirectDaoImpl redirectDao = (RedirectDaoImpl) owner;
                RoomSQLiteQuery query = (RoomSQLiteQuery) argument;
                CalrivoDatabase_Impl database = redirectDao.database;

                // false asks DBUtil not to copy the cursor into memory, and null passes no
                // cancellation signal to this read.
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Indexes are looked up by name once, before the loop. getColumnIndexOrThrow
                    // throws if a column is absent from the result, so a schema mismatch fails
                    // here instead of reading wrong columns.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
                    int linkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "link");
                    int itemTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "item_type");
                    int viewSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "view_source");
                    int viewStartedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "view_started_at");
                    int clickedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clicked_at");
                    // Sized to the row count up front, so the list does not have to grow while
                    // rows are added.
                    ArrayList redirects = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {

                        // Nullable text columns go through isNull so that SQL NULL becomes a Java
                        // null.
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
                        String link = cursor.isNull(linkIndex) ? null : cursor.getString(linkIndex);
                        // A null name leaves the type null. Only "BTO" and "AVIDEO" map to values.
                        // Any other text, for example "VIDEO", throws IllegalArgumentException and
                        // aborts the whole read, not just this row.
                        String itemTypeName = cursor.getString(itemTypeIndex);

                        RedirectItemType redirectItemType = null;
                        if (itemTypeName != null) {
                            switch (itemTypeName) {
                                case "BTO":
                                    redirectItemType = RedirectItemType.BTO;
                                    break;
                                case "AVIDEO":
                                    redirectItemType = RedirectItemType.AVIDEO;
                                    break;
                                default:
                                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(itemTypeName));
                            }
                        }

                        // Handled like item_type: null stays null, and only RECOMMENDATIONS, BTO
                        // and MY_USER_PROFILE are accepted. Any other name throws.
                        String viewSourceName = cursor.getString(viewSourceIndex);

                        RedirectEventSource redirectEventSource = null;
                        if (viewSourceName != null) {
                            switch (viewSourceName) {
                                case "RECOMMENDATIONS":
                                    redirectEventSource = RedirectEventSource.RECOMMENDATIONS;
                                    break;
                                case "BTO":
                                    redirectEventSource = RedirectEventSource.BTO;
                                    break;
                                case "MY_USER_PROFILE":
                                    redirectEventSource = RedirectEventSource.MY_USER_PROFILE;
                                    break;
                                default:
                                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(viewSourceName));
                            }
                        }


                        // The timestamps are stored as text and turned into Instant by
                        // InstantConverter; a NULL column passes null to parseInstant.
                        Instant viewStartedAt = InstantConverter.INSTANCE.parseInstant(cursor.isNull(viewStartedAtIndex) ? null : cursor.getString(viewStartedAtIndex));
                        Instant clickedAt = InstantConverter.INSTANCE.parseInstant(cursor.isNull(clickedAtIndex) ? null : cursor.getString(clickedAtIndex));
                        redirects.add(new RedirectEntity(id, userId, link, redirectItemType, redirectEventSource, viewStartedAt, clickedAt));

                    }
                    return redirects;
                } finally {
                    // Closing the cursor and returning the query to Room's pool happen whether
                    // mapping finishes or throws, so an unknown enum value leaks neither.
                    cursor.close();
                    query.release();
                }
            }

            default: {
                BtoBannerDaoImpl bannerDao = (BtoBannerDaoImpl) owner;
                // The shared statement must be handed back to release with the same object that
                // acquire returned, as done in the finally block.
                SharedSQLiteStatement acquiredStmt = bannerDao.getStatement();
                SupportSQLiteStatement supportStmt = acquiredStmt.acquire();
                supportStmt.bindString(1, (String) argument);
                RoomDatabase roomDb = bannerDao.getDatabase();
                roomDb.beginTransaction();
                try {
                    supportStmt.executeUpdateDelete();
                    // Marks the transaction successful only if the update did not throw;
                    // endTransaction then commits or rolls back.
                    roomDb.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDb.endTransaction();
                    // Released after endTransaction, so the statement returns to the shared pool
                    // only once the transaction has been committed or rolled back.
                    acquiredStmt.release(supportStmt);
                }
            }
        }
    }
}
