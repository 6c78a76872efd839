/*
 * Keeps one shared cache object whose TemplateDao stores and looks up PreloadRecord rows in a
 * single SQLite table. obtain builds the cache and its dao once under a lock, getDao hands out
 * that dao, and initFields clears both so the next obtain starts over. Each dao method takes the
 * helper's writable database, runs its insert, delete or select, and closes that database before
 * returning. Selects share readTemplates, which maps columns by position into records; failures
 * are printed, and a failed select yields an empty list.
 */
package com.tt.ug.reward.game

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The private constructor means instances come only from obtain.
 */
class RewardTemplateCache private constructor(context: Context) {

    companion object {
        @JvmStatic
        fun obtain(context: Context): RewardTemplateCache {
            // The first read skips the lock for speed; the second read inside the lock makes two
            // racing first callers build only one cache.
            return instance ?: synchronized(this) {
                instance ?: RewardTemplateCache(context).apply {
                    // The helper comes from the context given to the first call. Later calls reuse
                    // it and ignore their own context. The dao is set before the instance is
                    // published, so a caller that skips the lock never finds it unset.
                    dao = TemplateDao(DatabaseHelperProvider.helperFor(context))
                    this@Companion.instance = this
                }
            }
        }

        @Volatile
        private var instance: RewardTemplateCache? = null

        /**
         * Lives in the companion, so every caller shares it; initFields sets it back to null.
         */
        private var dao: TemplateDao? = null

    }

    fun getDao(): TemplateDao {
        // Throws NullPointerException if called after initFields and before the next obtain.
        return dao!!
    }

    /**
     * Callers that already hold the old TemplateDao keep using it; only later obtain calls build a
     * new one with their own context.
     */
    fun initFields() {
        instance = null
        dao = null
    }

    class TemplateDao(private val sqLiteOpenHelper: SQLiteOpenHelper) {
        @Synchronized
        fun insertAll(templateDatas: List<PreloadRecord>) {
            val writableDatabase = sqLiteOpenHelper.writableDatabase
            try {
                // use closes the database once the loop ends, and the next call reopens it through
                // writableDatabase.
                writableDatabase.use { database ->
                    templateDatas.forEach {
                        val cv = ContentValues()
                        cv.put(RewardTemplateTable.requestKeyColumn(), it.requestKey)
                        cv.put(RewardTemplateTable.templateIdColumn(), it.templateId)
                        cv.put(RewardTemplateTable.tagColumn(), it.tag)
                        cv.put(RewardTemplateTable.keyColumn(), it.key)
                        cv.put(RewardTemplateTable.timeColumn(), it.time)
                        // Each row is its own insert with no surrounding transaction; the insert
                        // result is not checked.
                        database.insert(RewardTemplateTable.tableName(), null, cv)
                    }

                }
            } catch (e: Exception) {
                // An exception stops the remaining inserts, but rows already inserted stay in the
                // table.
                e.printStackTrace()
            }
        }


        @Synchronized
        fun queryByTemplateId(templateId: String): List<PreloadRecord> {
            val list = mutableListOf<PreloadRecord>()
            val sqliteDatabase = sqLiteOpenHelper.writableDatabase
            // The database and cursor are opened outside the try, so a failure here reaches the
            // caller instead of being printed.
            val cursor = sqliteDatabase.rawQuery(
                "select * from ${RewardTemplateTable.tableName()} where ${RewardTemplateTable.templateIdColumn()}  =? ",
                arrayOf(templateId)
            )
            try {
                readTemplates(sqliteDatabase, cursor, list)
            } catch (e: Exception) {
                e.printStackTrace()
                // Rows read before the failure are dropped, so an error looks the same as finding
                // no match.
                return mutableListOf()
            }
            return list
        }

        @Synchronized
        fun queryByIdAndKey(templateId: String, templateKey: String): List<PreloadRecord> {
            val list = mutableListOf<PreloadRecord>()
            val sqliteDatabase = sqLiteOpenHelper.writableDatabase
            // The two placeholders are bound in order: templateId, then templateKey.
            val cursor = sqliteDatabase.rawQuery(
                """
                       select * from ${RewardTemplateTable.tableName()}
                        where ${RewardTemplateTable.templateIdColumn()} =? and ${RewardTemplateTable.keyColumn()}  =?
                    """.trimIndent(), arrayOf(templateId, templateKey)
            )
            try {
                readTemplates(sqliteDatabase, cursor, list)
            } catch (e: Exception) {
                e.printStackTrace()
                return mutableListOf()
            }
            return list
        }

        @Synchronized
        fun queryByIdAndTag(templateId: String, templateTag: String): List<PreloadRecord> {
            val list = mutableListOf<PreloadRecord>()
            val sqliteDatabase = sqLiteOpenHelper.writableDatabase
            // Same pattern as queryByIdAndKey, but the second placeholder matches the tag column.
            val cursor = sqliteDatabase.rawQuery(
                """
                      select * from ${RewardTemplateTable.tableName()}
                        where ${RewardTemplateTable.templateIdColumn()} =? and ${RewardTemplateTable.tagColumn()} =?
                    """.trimIndent(), arrayOf(templateId, templateTag)
            )
            try {
                readTemplates(sqliteDatabase, cursor, list)
            } catch (e: Exception) {
                e.printStackTrace()
                return mutableListOf()
            }
            return list
        }


        @Synchronized
        fun queryByIdTagAndKey(templateId: String, templateTag: String, templateKey: String): List<PreloadRecord> {
            val list = mutableListOf<PreloadRecord>()
            val sqliteDatabase = sqLiteOpenHelper.writableDatabase
            // Three placeholders, bound in order: templateId, templateTag, templateKey.
            val cursor = sqliteDatabase.rawQuery(
                """
                   select * from ${RewardTemplateTable.tableName()}
                    where ${RewardTemplateTable.templateIdColumn()} =? and ${RewardTemplateTable.tagColumn()} =?
                    and ${RewardTemplateTable.keyColumn()}  =?
                    """.trimIndent(), arrayOf(templateId, templateTag, templateKey)
            )
            try {
                readTemplates(sqliteDatabase, cursor, list)
            } catch (e: Exception) {
                e.printStackTrace()
                return mutableListOf()
            }
            return list
        }

        @Synchronized
        fun queryBefore(time: Long): List<PreloadRecord> {
            val list = mutableListOf<PreloadRecord>()
            val sqliteDatabase = sqLiteOpenHelper.writableDatabase
            val cursor = sqliteDatabase.rawQuery(
                "select * from ${RewardTemplateTable.tableName()} where ${RewardTemplateTable.timeColumn()} <?",
                arrayOf("$time")
            )
            try {
                readTemplates(sqliteDatabase, cursor, list)
            } catch (e: Exception) {
                e.printStackTrace()
                return mutableListOf()
            }
            return list
        }


        @Synchronized
        fun deleteTemplates(templateDatas: List<PreloadRecord>) {
            val writableDatabase = sqLiteOpenHelper.writableDatabase
            // A row is removed only when all four of its fields equal the record's fields.
            val selection = """
                ${RewardTemplateTable.requestKeyColumn()} =? and
                ${RewardTemplateTable.templateIdColumn()} =? and
                ${RewardTemplateTable.tagColumn()} =? and
                ${RewardTemplateTable.keyColumn()} =?
            """.trimIndent()
            try {
                writableDatabase.use { database ->
                    templateDatas.forEach {
                        // Each record runs its own delete, and every row that matches all four
                        // fields goes, duplicates included.
                        database.delete(
                            RewardTemplateTable.tableName(),
                            selection, arrayOf(it.requestKey,
                                it.templateId,
                                it.tag,
                                it.key
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        @Synchronized
        fun deleteByRequestKey(requestKey: String) {
            val writableDatabase = sqLiteOpenHelper.writableDatabase
            try {
                writableDatabase.use { database ->
                    database.delete(
                        RewardTemplateTable.tableName(),
                        "${RewardTemplateTable.requestKeyColumn()} =? ",
                        arrayOf(requestKey)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // Reads all rows into the list, then closes both the cursor and the database.
        private fun readTemplates(
            sqliteDatabase: SQLiteDatabase,
            cursor: Cursor,
            list: MutableList<PreloadRecord>,
        ) {
            sqliteDatabase.use {
                // The cursor is closed first, inside the database's use block, and the database is
                // closed after it.
                cursor.use { c ->
                    c.moveToFirst()
                    while (!c.isAfterLast) {
                        // Columns are read by position from select *: index 0 is skipped, and 1 to
                        // 5 are taken as templateId, tag, key, time and request key.
                        val templateId = c.getString(1)
                        val tag = c.getString(2)
                        val key = c.getString(3)
                        val time = c.getLong(4)
                        val request = c.getString(5)
                        // The constructor takes the request key first, unlike the order in which
                        // the columns are read.
                        list.add(PreloadRecord(request, templateId, tag, key, time))
                        c.moveToNext()
                    }
                }
            }
        }
    }
}
