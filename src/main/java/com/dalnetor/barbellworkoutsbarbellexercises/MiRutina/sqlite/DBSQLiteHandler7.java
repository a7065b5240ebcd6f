package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.sqlite;

import android.content.Context;

/** Day 7's routine, kept as DBSQLiteHandler keeps day 1's. */
public class DBSQLiteHandler7 extends DBSQLiteHandler {

    public DBSQLiteHandler7(Context context) {
        // Only the file name keeps day 7's rows apart from other days'.
        super(context, "miRutina7.db");
    }
}
