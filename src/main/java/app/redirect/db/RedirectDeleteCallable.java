/*
 * Deletes the redirect rows of one user whose ids are in a given list. call builds SQL with one
 * placeholder per id. It binds the user id at index 1 and each id from index 2 onward, in list
 * order. It then runs the statement inside a transaction on the DAO's database.
 */
package app.redirect.db;

import androidx.room.util.StringUtil;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class RedirectDeleteCallable implements Callable<Object> {
    public final RedirectDaoImpl dao;
    public final List ids;
    public final String userId;

    public RedirectDeleteCallable(RedirectDaoImpl dao, List ids, String userId) {
        this.dao = dao;
        this.ids = ids;
        this.userId = userId;
    }

    @Override
    public final Object call() throws Exception {
        StringBuilder sb = StringUtil.newStringBuilder();
        sb.append("DELETE FROM redirect WHERE user_id = ? AND id IN (");
        // For example, three ids give "id IN (?,?,?)", and those ids are bound at indexes 2, 3 and
        // 4.
        StringUtil.appendPlaceholders(sb, ids.size());
        sb.append(")");
        String sql = sb.toString();
        SupportSQLiteStatement supportStmt = dao.database.compileStatement(sql);

        // A null user id is bound as SQL NULL, and NULL never compares equal in SQL, so no rows
        // match and nothing is deleted.
        if (userId == null) {
            supportStmt.bindNull(1);
        } else {
            supportStmt.bindString(1, userId);
        }

        // Starts at 2 because slot 1 already holds the user id; each id advances it by one,
        // whether bound as text or NULL.
        int i = 2;
        for (Object elementObj : ids) {
            String element = (String) elementObj;
            if (element == null) {
                supportStmt.bindNull(i);
            } else {
                supportStmt.bindString(i, element);
            }
            i++;
        }

        RoomDatabase roomDb = dao.database;
        // The delete runs in a transaction; without setTransactionSuccessful after a successful
        // execute, endTransaction would roll it back.
        roomDb.beginTransaction();
        try {
            supportStmt.executeUpdateDelete();
            roomDb.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            roomDb.endTransaction();
        }
    }
}
