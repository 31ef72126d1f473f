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

/**
 * One Callable type serves two DAOs; kind selects the branch and fixes the types that owner and
 * argument must have.
 */
public final class RedirectQueryCallable implements Callable<Object> {
    public final int kind;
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

                // The cursor is read eagerly into a list, so it can be closed before the result
                // leaves this method.
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "link");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "item_type");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "view_source");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "view_started_at");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "clicked_at");
                    // getCount sizes the list up front; rows are still appended one by one.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {

                        String string = cursor.isNull(columnIndexOrThrow) ? null : cursor.getString(columnIndexOrThrow);
                        String string2 = cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2);
                        String string3 = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
                        // item_type and view_source are read without an isNull check and rely on
                        // getString returning null for a null column, which leaves the enum null.
                        String string4 = cursor.getString(columnIndexOrThrow4);

                        RedirectItemType redirectItemType = null;
                        if (string4 != null) {
                            switch (string4) {
                                case "BTO":
                                    redirectItemType = RedirectItemType.BTO;
                                    break;
                                case "AVIDEO":
                                    redirectItemType = RedirectItemType.AVIDEO;
                                    break;
                                default:
                                    // A stored string outside the known constants fails the whole
                                    // query rather than skipping the row.
                                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(string4));
                            }
                        }

                        String string5 = cursor.getString(columnIndexOrThrow5);

                        RedirectEventSource redirectEventSource = null;
                        if (string5 != null) {
                            switch (string5) {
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
                                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(string5));
                            }
                        }


                        // Null timestamp columns are passed to the converter as null.
                        Instant instant = InstantConverter.INSTANCE.parseInstant(cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6));
                        Instant instant2 = InstantConverter.INSTANCE.parseInstant(cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7));
                        arrayList.add(new RedirectEntity(string, string2, string3, redirectItemType, redirectEventSource, instant, instant2));

                    }
                    return arrayList;
                } finally {
                    // Closing the cursor and releasing the query run even when a column is missing
                    // or an enum fails to convert.
                    cursor.close();
                    // The SqlQuery is released here, so the caller must not reuse it after this
                    // callable runs.
                    query.release();
                }
            }

            default: {
                BtoBannerDaoImpl bannerDao = (BtoBannerDaoImpl) owner;
                SharedSQLiteStatement acquiredStmt = bannerDao.getStatement();
                // The acquired statement must go back to the shared pool in the finally block, or
                // later callers cannot reuse it.
                SupportSQLiteStatement supportStmt = acquiredStmt.acquire();
                // The argument must be a String; a null or other type fails here, before the
                // transaction starts.
                supportStmt.bindString(1, (String) argument);
                RoomDatabase roomDb = bannerDao.getDatabase();
                roomDb.beginTransaction();
                try {
                    supportStmt.executeUpdateDelete();
                    // p marks the transaction successful and only runs if the update did not
                    // throw; k then ends it, committing or rolling back.
                    roomDb.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDb.endTransaction();
                    acquiredStmt.release(supportStmt);
                }
            }
        }
    }
}
