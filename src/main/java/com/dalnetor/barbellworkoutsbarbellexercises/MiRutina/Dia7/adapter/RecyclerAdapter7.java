package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia7.adapter;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.model.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.sqlite.DBSQLiteHandler7;

import java.util.List;

/**
 * Day 7's lists: the same adapter as the other days', adding to and removing from day 7's routine.
 */
public class RecyclerAdapter7 extends com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia1.Adapter.RecyclerAdapter7 {

    public RecyclerAdapter7(Context context, List<Word> wordsList) {
        super(context, wordsList);
        // Set after super(), so this day's adds and removes go to miRutina7.db. The superclass
        // shares this simple name, hence its full name.
        dbHandler = new DBSQLiteHandler7(context);
    }
}
