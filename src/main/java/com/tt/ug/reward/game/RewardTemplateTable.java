/*
 * Column names come from the accessor methods, and createSql builds its statement from those same
 * methods, so renaming a column through its accessor changes both together.
 */
package com.tt.ug.reward.game;

/** Name and columns of the preload template table; column order is the one rows are read in. */
public class RewardTemplateTable {
    public static String tableName() {
        return "reward_template";
    }

    public static String templateIdColumn() {
        return "template_id";
    }

    public static String tagColumn() {
        return "tag";
    }

    public static String keyColumn() {
        return "template_key";
    }

    public static String timeColumn() {
        return "time";
    }

    public static String requestKeyColumn() {
        return "request_key";
    }

    /**
     * IF NOT EXISTS lets the statement run at every database open without error once the table
     * exists; _id is the autoincrement row key, and time is the only other INTEGER column.
     */
    static String createSql() {
        return "CREATE TABLE IF NOT EXISTS " + tableName() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + templateIdColumn() + " TEXT, " + tagColumn() + " TEXT, " + keyColumn() + " TEXT, "
                + timeColumn() + " INTEGER, " + requestKeyColumn() + " TEXT)";
    }
}
