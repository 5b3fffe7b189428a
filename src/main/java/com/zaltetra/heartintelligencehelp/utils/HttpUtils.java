package com.zaltetra.heartintelligencehelp.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.zaltetra.heartintelligencehelp.model.UserModel;

/**
 * Stores the signed-in user (as JSON in SharedPreferences).
 */
public class HttpUtils {

    private static final String NAME = "user";
    private static final String KEY = "user_model";

    /**
     * @return the saved user, or a new (not logged in) UserModel when none is stored
     */
    public static UserModel readUser(Context context) {
        String json = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(KEY, null);
        if (json == null) {
            return new UserModel();
        }
        UserModel user = new Gson().fromJson(json, UserModel.class);
        return user == null ? new UserModel() : user;
    }

    public static void saveUser(Context context, UserModel user) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY, new Gson().toJson(user)).apply();
    }
}
