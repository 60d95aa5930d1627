/*
 * Base for data-access classes. Every operation fetches a connection through getDatabase, which
 * calls the subclass's openDatabase whenever the stored connection is null, closed or read-only,
 * and then makes one SQLiteDatabase call. Errors are not thrown to the caller. Each method logs
 * the exception and returns a neutral value: 0 for counts and ids, false for the boolean variants,
 * an empty MatrixCursor for queries. Writes are skipped when the connection is missing or
 * read-only. Queries and transaction calls only need it non-null. Transactions follow
 * SQLiteDatabase's order: beginTransaction, then setTransactionSuccessful after the work succeeds,
 * then endTransaction.
 */
package com.obdera.b.c.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.obdera.base.core.log.LogUtil;

/**
 * 数据库操作的实用类
 */
public abstract class DatabaseUtil {

    private static String TAG = "DatabaseUtil";
    /**
     * 查询时用的列名
     */
    public String[] columnNames = { "default" };
    /**
     * 数据库实例
     */
    protected SQLiteDatabase database = null;


    /**
     * openDatabase is expected to assign the database field; anything it throws is logged here and
     * the possibly null field is returned.
     */
    public SQLiteDatabase getDatabase() {
        try {
            // Reuses an open writable connection without reopening, so consecutive calls,
            // including those of one transaction, reach the same instance while it stays open.
            if (database != null && database.isOpen() && !database.isReadOnly()) {
                return database;
            }
            openDatabase();
        } catch (SQLiteException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        }
        // A null or closed result is only logged; each caller below checks for null itself.
        if (database == null || !database.isOpen()) {
            LogUtil.debug(TAG, "数据库实例为空或未打开");
        }
        return database;
    }

    /**
     * 执行一条sql 删除语句
     *
     * @param table       表名
     * @param whereClause 删除条件
     * @param whereArgs   预编译参数
     * @return 受影响的行数
     */
    public int delete(final String table, final String whereClause, final String[] whereArgs) {
        // Stays 0 when no writable connection exists or the delete throws, so 0 cannot be told
        // apart from matching no rows.
        int result = 0;
        SQLiteDatabase db = getDatabase();
        // Read-only connections are rejected before the call instead of letting SQLite throw.
        if (db == null || db.isReadOnly()) {
            return 0;
        }
        try {
            result = db.delete(table, whereClause, whereArgs);
        } catch (SQLiteException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 执行一条插入语句
     *
     * @param table          表名
     * @param nullColumnHack values为空时用于插入NULL的列名
     * @param values         ContentValues对象
     * @return 新插入行的行ID
     */
    public long insert(final String table, final String nullColumnHack, final ContentValues values) {
        SQLiteDatabase db = getDatabase();
        // Stays 0 when no writable connection exists or a call throws; SQLiteDatabase.insert
        // itself returns -1 for an error it handles internally, so failure shows up as either
        // value.
        long result = 0;
        if (db == null || db.isReadOnly()) {
            return 0;
        }
        try {
            result = db.insert(table, nullColumnHack, values);
        } catch (SQLiteException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 执行一条更新语句
     *
     * @param table       表名
     * @param values      ContentValues对象
     * @param whereClause 更新条件
     * @param whereArgs   预编译参数
     * @return 受影响的行数
     */
    public int update(final String table, final ContentValues values,
                      final String whereClause, final String[] whereArgs) {
        SQLiteDatabase db = getDatabase();
        // Example: an update whose whereClause matches three rows returns 3, while an unavailable
        // connection or an exception returns 0, the same as matching nothing.
        int result = 0;
        if (db == null || db.isReadOnly()) {
            return 0;
        }
        try {
            result = db.update(table, values, whereClause, whereArgs);
        } catch (SQLiteException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 执行一条查询sql语句
     *
     * @param sql           sql语句
     * @param selectionArgs 预编译的参数
     * @return Cursor游标
     */
    public Cursor rawQuery(final String sql, final String[] selectionArgs) {
        // Never returns null. With no connection or on an exception the caller gets an empty
        // MatrixCursor whose columns are columnNames, so moveToFirst simply returns false. Unlike
        // the writes, a read-only connection is still queried.
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return new MatrixCursor(columnNames);
        }
        try {
            // The returned cursor belongs to the caller, who must close it.
            return db.rawQuery(sql, selectionArgs);
        } catch (SQLiteException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        }
        return new MatrixCursor(columnNames);
    }

    /**
     * 执行一条sql语句,有预编译参数.
     *
     * @param sql       sql语句
     * @param bindArgs  预编译参数
     * @return 执行中出现异常时为false
     */
    public boolean executeWithArgs(final String sql, final Object[] bindArgs) {
        // Reports success: false when no writable connection exists or execSQL throws, true only
        // when execSQL returned normally.
        SQLiteDatabase db = getDatabase();
        if (db == null || db.isReadOnly()) {
            return false;
        }
        try {
            db.execSQL(sql, bindArgs);
        } catch (SQLiteException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
            return false;
        } catch (IllegalArgumentException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
            return false;
        } catch (IllegalStateException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 执行一条带预编译参数的sql语句
     *
     * @param sql      执行一条sql语句
     * @param bindArgs 预编译参数
     */
    public void execSQLWithArgs(final String sql, final Object[] bindArgs) {
        // Variant of executeWithArgs that returns nothing, so a skipped or failed statement is
        // invisible to the caller apart from the log.
        SQLiteDatabase db = getDatabase();
        if (db == null || db.isReadOnly()) {
            return;
        }
        try {
            db.execSQL(sql, bindArgs);
        } catch (SQLiteException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 执行一条sql语句
     *
     * @param sql sql语句
     */
    public void execSQL(final String sql) {
        // Runs a statement with no bind values; any values must already be in the SQL text.
        SQLiteDatabase db = getDatabase();
        if (db == null || db.isReadOnly()) {
            return;
        }
        try {
            db.execSQL(sql);
        } catch (SQLiteException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 执行一条sql语句,无预编译参数
     *
     * @param sql aql 无预编译参数
     * @return 执行中出现异常时为false
     */
    public boolean execute(final String sql) {
        // Boolean counterpart of execSQL: true only when execSQL returned without throwing. It
        // says nothing about how many rows changed.
        SQLiteDatabase db = getDatabase();
        if (db == null || db.isReadOnly()) {
            return false;
        }
        try {
            db.execSQL(sql);
        } catch (SQLiteException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
            return false;
        } catch (IllegalStateException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 事务begin
     */
    public void beginTransaction() {
        // Skipped silently when no connection exists. SQLiteDatabase allows nested begins, each
        // needing its own endTransaction.
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return;
        }
        try {
            db.beginTransaction();
        } catch (IllegalStateException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (SQLiteException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 事务end
     */
    public void endTransaction() {
        // Commits if setTransactionSuccessful was called since the matching begin, otherwise rolls
        // back. Without an open transaction, SQLiteDatabase throws IllegalStateException, which is
        // logged below.
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return;
        }
        try {
            db.endTransaction();
        } catch (IllegalStateException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (SQLiteException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 设置事务成功
     */
    public void setTransactionSuccessful() {
        // Marks the current transaction for commit when endTransaction runs; the calls in between
        // should not touch the database.
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return;
        }
        try {
            db.setTransactionSuccessful();
        } catch (IllegalStateException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (SQLiteException e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.debug(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Subclasses open their connection here and store it in database; getDatabase calls this on
     * each request that finds no open writable connection.
     */
    public abstract void openDatabase();

    public void onOpen() {
    }
}
