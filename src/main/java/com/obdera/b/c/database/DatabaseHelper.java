/*
 * Keeps one process-wide SQLite connection whose file lives in the app's private files directory.
 * On first use the constructor takes the external directory name and the file name from
 * PropertiesConfig. setContext must be called before getDatabase, because the private paths and
 * the asset manager come from the context. getDatabase reopens when the connection is missing,
 * closed or read-only. It first moves a file of the same name from the external-storage directory
 * into private storage. Then openPrivateDatabase seeds the private file from the bundled asset if
 * it is absent, and opens it read-write. exportDatabase writes a copy back to external storage and
 * closes the connection.
 */
package com.obdera.b.c.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.obdera.base.core.log.LogUtil;
import com.obdera.app.packageinfo.FileStore;
import com.obdera.app.packageinfo.IdValidator;
import com.obdera.frame.config.PropertiesConfig;
import com.obdera.app.packageinfo.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 数据库帮助类,相当于数据库的管理器
 */
public class DatabaseHelper {
    private static String TAG = "DBHelper";
    /**
     * Set by setContext and read for the private files directory and the asset manager, so it must
     * be non-null before any open or copy runs.
     */
    protected Context context;
    /**
     * The shared connection: null until opened and reset to null by closeDatabase. A connection
     * closed elsewhere stays non-null, which is why callers also test isOpen.
     */
    protected SQLiteDatabase database = null;
    /**
     * dbPath is a directory relative to the external-storage root. dirPath is reassigned by each
     * top-level step and names the directory that step works in, so the helpers read it instead of
     * taking a parameter.
     */
    protected String dbName = "chinaacc.db", dirPath, dbPath;

    /**
     * Created lazily by getInstance and reused afterwards, so the properties are read only once.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper() {
        Properties p = PropertiesConfig.getInstance().getProperties();
        // When properties exist, both values are taken from them, replacing the default file name
        // with whatever getProperty returns for dbname.
        if (p != null) {
            dbPath = p.getProperty("dbpath");
            dbName = p.getProperty("dbname");
        }
    }

    public static DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    /**
     * 该方法必须首先调用
     *
     * @param context 上下文
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 获取数据库实例
     *
     * @return 数据库实例
     */
    public SQLiteDatabase getDatabase() {
        // A usable connection is returned as is; only a missing, closed or read-only one triggers
        // the migrate-and-reopen path below.
        if (database == null || !database.isOpen() || database.isReadOnly()) {
            try {
                if (StorageUtils.isStorageReady()) {
                    // dirPath points at the external-storage directory only for this migration
                    // step; openPrivateDatabase resets it to private storage.
                    dirPath = Environment.getExternalStorageDirectory() + File.separator + dbPath;
                    FileStore.makeDirs(dirPath);
                    File file = new File(dirPath + File.separator + dbName);
                    if (file.exists()) {
                        String destPath = context.getFilesDir().getAbsolutePath() + File.separator
                                + dbName;
                        String sourcePath = dirPath + File.separator + dbName;
                        // A file left on external storage wins: it overwrites the private copy.
                        // The external file is deleted only after the copy reports success, so a
                        // failed copy leaves it in place for the next attempt.
                        if (copyFile(sourcePath, destPath)) {
                            LogUtil.debug(TAG, "拷贝db从存储卡到私有目录成功");
                            FileStore.deleteFile(sourcePath);
                        } else {
                            LogUtil.debug(TAG, "拷贝db从存储卡到私有目录失败");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when the migration step threw, so a storage failure still falls back to
            // the private file or the asset.
            try {
                closeDatabase();
                openPrivateDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (database == null || !database.isOpen()) {
                LogUtil.debug(TAG, "数据库实例为空或未打开");
            }
            // May be null or closed here; callers must check before use.
            return database;
        }
        return database;
    }

    public void openPrivateDatabase() {
        // Every helper below reads dirPath, so it is pointed at private storage before anything
        // else.
        dirPath = context.getFilesDir().getAbsolutePath();
        closeDatabase();
        // Opens only when the file exists or the asset copy succeeded; otherwise database stays
        // null after the close above.
        if (ensureDatabaseFile()) {
            openExistingDatabase();
        }
        if (database != null && database.isOpen()) {
            LogUtil.info(TAG, "已打开data数据库实例");
        }
    }

    public void exportDatabase() {
        try {
            // Copies the private file to dbPath/copy.db on external storage while the connection
            // is still open, then closes it. With dirPath cleared, ensureDatabaseFile and
            // openExistingDatabase refuse to work until openPrivateDatabase sets dirPath again,
            // which the next getDatabase does because database is then null.
            String sourcePath = context.getFilesDir().getAbsolutePath() + File.separator + dbName;
            String destPath = Environment.getExternalStorageDirectory() + File.separator + dbPath
                    + File.separator + "copy.db";
            copyFile(sourcePath, destPath);
            dirPath = "";
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeDatabase() {
        try {
            // Does nothing when the connection is null or already closed, so callers invoke it
            // unconditionally before reopening.
            if (database != null && database.isOpen()) {
                LogUtil.debug(TAG, "close db");
                database.close();
                database = null;
                LogUtil.info(TAG, "已关闭数据库!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debug(TAG, e.toString());
        }
    }

    private boolean ensureDatabaseFile() {
        // False when dirPath is rejected; true when the file already exists there; otherwise the
        // result of seeding it from copyFromAssets.
        if (!IdValidator.isNotEmpty(dirPath))
            return false;
        if (new File(dirPath + File.separator + dbName).exists()) {
            return true;
        }
        return copyFromAssets();
    }

    private boolean openExistingDatabase() {
        if (IdValidator.isEmpty(dirPath))
            return false;
        String databasePath = dirPath + File.separator + dbName;
        // An open writable connection is kept; a read-only or closed one is closed and replaced.
        if (database != null && database.isOpen() && !database.isReadOnly()) {
            return true;
        }
        if (database != null) {
            closeDatabase();
        }
        LogUtil.debug(TAG, "open db");
        // SQLiteDatabase.openDatabase throws SQLiteException when the file cannot be opened.
        // Nothing here catches it, so it reaches openPrivateDatabase's caller; getDatabase catches
        // and prints it.
        database = SQLiteDatabase.openDatabase(databasePath, null,
                SQLiteDatabase.OPEN_READWRITE);
        LogUtil.info(TAG, "从私有目录以读写模式打开数据库实例" + databasePath);
        return true;
    }

    /**
     * Writes dbName into dirPath. It reads from the private files copy when dirPath is another
     * directory and that copy exists, and from the app asset of the same name otherwise.
     */
    private boolean copyFromAssets() {
        LogUtil.error(TAG, "开始从assets拷贝数据库!");
        if (!IdValidator.isNotEmpty(dirPath))
            return false;
        InputStream inputStream = null;
        FileOutputStream localOutputStream = null;
        try {
            String expansionPath =
                    context.getFilesDir().getAbsolutePath() + File.separator + dbName;
            String path = dirPath + File.separator + dbName;
            // Reached through openPrivateDatabase, dirPath is the private files directory, so both
            // paths are equal and the asset is the source; this also avoids reading and writing
            // one file at once.
            if (!expansionPath.equals(path) && new File(expansionPath).exists()) {
                inputStream = new FileInputStream(expansionPath);
            } else {
                inputStream = context.getResources().getAssets().open(dbName);
            }
            localOutputStream =
                    new FileOutputStream(dirPath + File.separator + dbName);
            // Copies in 7 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[7 * 1024];
            int read = 0;
            while ((read = inputStream.read(buffer)) > 0) {
                localOutputStream.write(buffer, 0, read);
            }
            // Closed before returning true so all bytes are written; the finally block then closes
            // both streams again.
            localOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(TAG, "从assets拷贝数据库失败!");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (localOutputStream != null) {
                try {
                    localOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A copy that failed part way is removed, so the next start copies again.
        new File(dirPath + File.separator + dbName).delete();
        return false;
    }

    /**
     * Returns true only after a full copy. It returns false for a rejected source path, identical
     * paths, a missing source or any exception. The destination is created or truncated, so an
     * existing file there is overwritten.
     */
    private boolean copyFile(String sourcePath, String destPath) {
        InputStream inputStream = null;
        FileOutputStream localOutputStream = null;
        try {
            if (!IdValidator.isNotEmpty(sourcePath))
                return false;
            // Opening the output would truncate the file before it is read, so copying a file onto
            // itself is refused.
            if (destPath.equals(sourcePath))
                return false;
            File file = new File(sourcePath);
            if (!file.exists()) {
                return false;
            }
            inputStream = new FileInputStream(sourcePath);
            localOutputStream = new FileOutputStream(destPath);
            byte[] buffer = new byte[7 * 1024];
            int read = 0;
            while ((read = inputStream.read(buffer)) > 0) {
                localOutputStream.write(buffer, 0, read);
            }
            localOutputStream.close();
            inputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(TAG, "备份数据库失败!");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (localOutputStream != null) {
                try {
                    localOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

}
