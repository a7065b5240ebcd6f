package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.sqlite;

import android.content.Context;

/** Day 3's routine, kept as DBSQLiteHandler keeps day 1's. */
public class DBSQLiteHandler3 extends DBSQLiteHandler {

    public DBSQLiteHandler3(Context context) {
        // Only the file name keeps day 3's rows apart from other days'.
        super(context, "miRutina3.db");
    }
}
