package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.sqlite;

import android.content.Context;

/** Day 4's routine, kept as DBSQLiteHandler keeps day 1's. */
public class DBSQLiteHandler4 extends DBSQLiteHandler {

    public DBSQLiteHandler4(Context context) {
        // Only the file name keeps day 4's rows apart from other days'.
        super(context, "miRutina4.db");
    }
}
