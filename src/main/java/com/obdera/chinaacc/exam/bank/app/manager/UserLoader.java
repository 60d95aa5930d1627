/*
 * Data access for the user table, keyed by uid: it loads an account and its stored password, saves
 * them by update-or-insert, and updates a user's photo url. Unlike the other DAOs it has no
 * singleton, so each caller builds its own instance.
 */
package com.obdera.chinaacc.exam.bank.app.manager;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.b.c.database.DatabaseHelper;
import com.obdera.b.c.database.DatabaseUtil;
import com.obdera.chinaacc.exam.bank.app.entity.LoginInfo;

/**
 * 本地保存的登录用户
 */
public class UserLoader extends DatabaseUtil {

    @Override
    public void openDatabase() {
        database = DatabaseHelper.getInstance().getDatabase();
    }

    /** 用户的账号和加密后的密码；没有保存时为 null */
    public LoginInfo load(String uid) {
        LoginInfo info = null;
        Cursor cursor = rawQuery("select account, password from user where uid = ?",
                new String[]{uid});
        // If several rows share a uid, only the first is used.
        if (cursor.moveToFirst()) {
            info = new LoginInfo(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        return info;
    }

    /** 保存用户，password 为加密后的密码 */
    public void save(String uid, String account, String password) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("account", account);
        values.put("password", password);
        // Updates first and inserts only when no row changed, so saving the same uid twice keeps a
        // single row.
        if (update("user", values, "uid = ?", new String[]{uid}) == 0) {
            insert("user", null, values);
        }
    }

    public void updateUserPhoto(String uid, String imageUrl) {
        ContentValues values = new ContentValues();
        values.put("imgurl", imageUrl);
        // When no row has this uid, nothing is written and no error is raised.
        update("user", values, "uid = ?", new String[]{uid});
    }
}
