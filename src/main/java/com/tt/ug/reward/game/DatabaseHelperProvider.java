/*
 * Each call builds a new open helper for "reward_preload.db" at schema version 1, which creates
 * the template table on first open.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The open helper of the preload database, which holds the template table. */
public class DatabaseHelperProvider {
    private static final String DB_NAME = "reward_preload.db";

    public static SQLiteOpenHelper helperFor(Context context) {
        // The application context keeps the helper from holding on to an activity.
        return new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(RewardTemplateTable.createSql());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
