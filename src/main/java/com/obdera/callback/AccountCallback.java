/*
 * Callback for saving a user's profile, or a login name and account, given a Context.
 */
package com.obdera.callback;

import android.content.Context;

import com.obdera.model.UserInfo;

public interface AccountCallback {

    void saveUser(Context context, UserInfo userData);

    void saveCredentials(Context context, String loginName, String account);

}
