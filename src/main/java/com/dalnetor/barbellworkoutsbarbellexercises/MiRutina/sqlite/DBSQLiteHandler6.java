package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.sqlite;

import android.content.Context;

/** Day 6's routine, kept as DBSQLiteHandler keeps day 1's. */
public class DBSQLiteHandler6 extends DBSQLiteHandler {

    public DBSQLiteHandler6(Context context) {
        // Only the file name keeps day 6's rows apart from other days'.
        super(context, "miRutina6.db");
    }
}
