package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.sqlite;

import android.content.Context;

/** Day 2's routine, kept as DBSQLiteHandler keeps day 1's. */
public class DBSQLiteHandler2 extends DBSQLiteHandler {

    public DBSQLiteHandler2(Context context) {
        // Only the file name keeps day 2's rows apart from other days'.
        super(context, "miRutina2.db");
    }
}
