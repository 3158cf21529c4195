/*
 * Wraps an SQLiteOpenHelper for quotes.db. The table is created and filled in onCreate, which
 * SQLite runs only the first time the database is opened, not when this object is built.
 */
package com.hd.wallpapers.backgrounds.black.nature.ultrahd.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The quotes the add-text screen offers as templates: table tblLoveQuotes (id, category, quote),
 * filled on first use from the plain text file assets/quotes.txt, one quote a line.
 */
public class QuotesDatabase {

    public static QuotesDatabase instance;
    public SQLiteOpenHelper helper;
    public SQLiteDatabase database;

    public QuotesDatabase(final Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "quotes.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE tblLoveQuotes (id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT, quote TEXT)");
                // Try-with-resources closes the asset reader even when a read fails.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                        context.getAssets().open("quotes.txt"), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Blank lines are skipped, and each stored quote is trimmed and filed
                        // under the category love.
                        if (!line.trim().isEmpty()) {
                            ContentValues values = new ContentValues();
                            values.put("category", "love");
                            values.put("quote", line.trim());
                            db.insert("tblLoveQuotes", null, values);
                        }
                    }
                } catch (IOException e) {
                    // A read failure keeps the table and any rows inserted before it. Because
                    // onCreate still completes normally, the import is not retried on a later
                    // open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
