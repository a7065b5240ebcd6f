/*
 * Keeps a day's routine in one SQLite table: addWord inserts a row from a Word's nine fields,
 * getWords rebuilds Words from every row in insertion order, and removeWord deletes rows by
 * exercise. Subclasses reuse all of it and change only the database file name.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.model.Word;

import java.util.ArrayList;

/**
 * Day 1's routine: the exercises the user added, in the order added. DBSQLiteHandler2..7 keep the
 * other days, each in its own database file.
 */
public class DBSQLiteHandler extends SQLiteOpenHelper {

    private static final String TABLE_WORDS = "words";

    public DBSQLiteHandler(Context context) {
        this(context, "miRutina1.db");
    }

    protected DBSQLiteHandler(Context context, String name) {
        // Version 1 with the default cursor factory; onCreate runs only when the named file is
        // first created, so a file already on the device keeps the table it was made with.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_WORDS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, video TEXT,"
                + " word INTEGER, pos INTEGER, gif TEXT, texto INTEGER, notas TEXT, reps TEXT,"
                + " series TEXT, peso TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addWord(Word word) {
        ContentValues values = new ContentValues();
        values.put("video", word.getVideo());
        values.put("word", word.getWord());
        values.put("pos", word.getPartOfSpeech());
        values.put("gif", word.getGif());
        values.put("texto", word.getTexto());
        values.put("notas", word.getNotas());
        values.put("reps", word.getReps());
        values.put("series", word.getSeries());
        values.put("peso", word.getPeso());
        getWritableDatabase().insert(TABLE_WORDS, null, values);
    }

    /** Takes every entry of the word's exercise out of the routine. */
    public void removeWord(Word word) {
        // Matches on the word column alone: adding the same exercise twice makes two rows, and one
        // removal deletes both.
        getWritableDatabase().delete(TABLE_WORDS, "word = ?", new String[]{String.valueOf(word.getWord())});
    }

    public ArrayList<Word> getWords() {
        ArrayList<Word> words = new ArrayList<>();
        // The projection's order fixes the indices read below, video at 0 through peso at 8;
        // ordering by id gives insertion order since AUTOINCREMENT ids only grow, and an empty
        // table gives an empty list.
        Cursor cursor = getReadableDatabase().query(TABLE_WORDS, new String[]{"video", "word", "pos",
                "gif", "texto", "notas", "reps", "series", "peso"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            words.add(new Word(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3),
                    cursor.getInt(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                    cursor.getString(8)));
        }
        cursor.close();
        return words;
    }
}
