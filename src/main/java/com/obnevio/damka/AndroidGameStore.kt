/*
 * Persists settings, saved checkers boards and chat lines in a local SQLite database behind the
 * GameStore interface. The helper creates three tables on first open. Settings act as a key-value
 * map written by upsert, while games and messages are insert-only rows stamped with wall-clock
 * milliseconds. Reads pick the newest game per mode and the last 40 messages per room, returned
 * oldest first.
 */
package com.obnevio.damka

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.obnevio.damka.shared.BoardState
import com.obnevio.damka.shared.CheckersRules

class AndroidGameStore(context: Context) : SQLiteOpenHelper(context, "damka-kmp.db", null, 1), GameStore {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE settings(key TEXT PRIMARY KEY, value TEXT NOT NULL)")
        db.execSQL(
            """
            CREATE TABLE games(
                id INTEGER PRIMARY KEY AUTOINCREMENT,
                mode TEXT NOT NULL,
                opponent TEXT NOT NULL,
                board TEXT NOT NULL,
                updated_at INTEGER NOT NULL
            )
            """.trimIndent(),
        )
        db.execSQL(
            """
            CREATE TABLE messages(
                id INTEGER PRIMARY KEY AUTOINCREMENT,
                room TEXT NOT NULL,
                player TEXT NOT NULL,
                body TEXT NOT NULL,
                created_at INTEGER NOT NULL
            )
            """.trimIndent(),
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /**
     * Returns the stored value only if a row exists; a missing key yields fallback, which is not
     * written back.
     */
    override fun getSetting(key: String, fallback: String): String {
        readableDatabase.rawQuery("SELECT value FROM settings WHERE key = ?", arrayOf(key)).use { cursor ->
            if (cursor.moveToFirst()) return cursor.getString(0)
        }
        return fallback
    }

    override fun setSetting(key: String, value: String) {
        val values = ContentValues().apply {
            put("key", key)
            put("value", value)
        }
        // CONFLICT_REPLACE on the primary key makes this an upsert: setting the same key twice
        // leaves one row holding the latest value.
        writableDatabase.insertWithOnConflict("settings", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Each save inserts a new row rather than updating one, so rows accumulate and latestGame
     * chooses among them by updated_at.
     */
    override fun saveGame(mode: String, opponent: String, board: BoardState) {
        val values = ContentValues().apply {
            put("mode", mode)
            put("opponent", opponent)
            put("board", CheckersRules.serialize(board))
            put("updated_at", System.currentTimeMillis())
        }
        writableDatabase.insert("games", null, values)
    }

    /**
     * Two saves in the same millisecond tie on updated_at, and SQLite may return either row.
     */
    override fun latestGame(mode: String): BoardState? {
        readableDatabase.rawQuery(
            "SELECT board FROM games WHERE mode = ? ORDER BY updated_at DESC LIMIT 1",
            arrayOf(mode),
        ).use { cursor ->
            return if (cursor.moveToFirst()) CheckersRules.deserialize(cursor.getString(0)) else null
        }
    }

    override fun saveMessage(room: String, player: String, body: String) {
        val values = ContentValues().apply {
            put("room", room)
            put("player", player)
            put("body", body)
            put("created_at", System.currentTimeMillis())
        }
        writableDatabase.insert("messages", null, values)
    }

    override fun recentMessages(room: String): List<ChatLine> {
        readableDatabase.rawQuery(
            "SELECT player, body FROM messages WHERE room = ? ORDER BY created_at DESC LIMIT 40",
            arrayOf(room),
        ).use { cursor ->
            val messages = mutableListOf<ChatLine>()
            while (cursor.moveToNext()) {
                messages += ChatLine(cursor.getString(0), cursor.getString(1))
            }
            // The query reads newest first so that LIMIT 40 keeps the latest lines; reversing
            // restores chronological order, e.g. messages at t=1..50 come back as t=11..50
            // ascending.
            return messages.asReversed()
        }
    }
}
