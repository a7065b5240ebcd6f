package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.sqlite;

import android.content.Context;

/** Day 5's routine, kept as DBSQLiteHandler keeps day 1's. */
public class DBSQLiteHandler5 extends DBSQLiteHandler {

    public DBSQLiteHandler5(Context context) {
        // Only the file name keeps day 5's rows apart from other days'.
        super(context, "miRutina5.db");
    }
}
