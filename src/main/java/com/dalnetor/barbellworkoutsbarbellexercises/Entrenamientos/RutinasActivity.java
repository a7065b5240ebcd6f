/*
 * Lists the app's parts from the string array R.array.partes and opens the matching entry of
 * PARTES when a row is tapped. onCreate fills a ListView with those strings and routes each tap,
 * by row position, to abrir. abrir opens the class at that position in one of three ways. A
 * non-Activity class goes to DialogInfo.mostrar, MiRutinaActivity starts with a day number, and
 * any other Activity starts with a plain Intent. The string array and PARTES are tied only by
 * position, so they must stay in the same order, and PARTES must be at least as long.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.UserSettingsActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.DialogClases1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.DialogClases2;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.Clase5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.Clase7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.Clase17Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.ClaseB_10Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.ClaseB_11Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.ClaseB_12Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.ClaseB_13Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.DialogClases3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.DialogClases4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.DialogClases5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.DialogClases6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.DialogClases7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.ClaseB_15Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.ClaseB_8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.ClaseB_9Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Ejercicio.Ejercicio1Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Ejercicio.Ejercicio5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Ejercicio.Ejercicio8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.Clase3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo1.Rutinas.R5M1Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.MiRutinaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo1.Rutinas.R6M1Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo2.Rutinas.R6M2Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo2.Rutinas.R7M2Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo3.Rutinas.R5M3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo3.Rutinas.R6M3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo3.Rutinas.R7M3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo3.Rutinas.R8M3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo3.Rutinas.R9M3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo4.Rutinas.R10M4Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo4.Rutinas.R1M4Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo4.Rutinas.R2M4Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo5.Rutinas.R3M5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo5.Rutinas.R4M5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo5.Rutinas.R5M5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo5.Rutinas.R6M5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo5.Rutinas.R7M5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo5.Rutinas.R8M5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo5.Rutinas.R9M5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo6.Rutinas.R5M6Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo6.Rutinas.R6M6Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo6.Rutinas.R7M6Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo6.Rutinas.R8M6Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo6.Rutinas.R9M6Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo7.Rutinas.R6M7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo7.Rutinas.R7M7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo7.Rutinas.R8M7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo7.Rutinas.R9M7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutina1ActivityMusculo8;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia10Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia11Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia13Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia14Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia15Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia17Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia18Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia19Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia1Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia21Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia22Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia23Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia25Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia26Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia27Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia29Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia2Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia30Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia3Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia5Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia6Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia7Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia9Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas.Rutina2R10Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas.Rutina2R1Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas.Rutina2R2Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas.Rutina2R3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas.Rutina2R4Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas.Rutina2R5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas.Rutina2R6Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas.Rutina2R7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas.Rutina2R8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R3.Rutinas.Rutina3R10Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R3.Rutinas.Rutina3R1Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R3.Rutinas.Rutina3R4Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R3.Rutinas.Rutina3R5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R3.Rutinas.Rutina3R8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R3.Rutinas.Rutina3R9Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R4.Rutinas.Rutina4R10Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R4.Rutinas.Rutina4R1Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R4.Rutinas.Rutina4R2Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R4.Rutinas.Rutina4R7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R4.Rutinas.Rutina4R8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R4.Rutinas.Rutina4R9Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R5.Rutinas.Rutina5R4Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R5.Rutinas.Rutina5R5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R5.Rutinas.Rutina5R6Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R5.Rutinas.Rutina5R7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R5.Rutinas.Rutina5R8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R5.Rutinas.Rutina5R9Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R6.Rutinas.Rutina6R10Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R6.Rutinas.Rutina6R1Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias.R1Dia17Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias.R1Dia18Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias.R1Dia19Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias.R1Dia1Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias.R1Dia21Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias.R1Dia26Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias.R1Dia27Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias.R1Dia29Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias.R1Dia7Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias.R1Dia9Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia10Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia11Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia13Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia14Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia15Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia17Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia18Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia19Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia1Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia25Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia26Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia27Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia29Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia2Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia30Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia3Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia9Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia10Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia11Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia17Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia18Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia19Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia1Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia21Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia22Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia23Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia25Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia26Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia27Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia29Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia2Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.util.Arrays;

/**
 * The app's start: a list of its parts (R.array.partes), each row opening its screen. The level
 * screens' close and back buttons return here.
 */
public class RutinasActivity extends AppCompatActivity {

    /**
     * What each row of R.array.partes opens, in the same order: a screen, or a class's level
     * chooser, which shows itself when built with a Context. My routine has a row a day, in a row.
     */
    private static final Class<?>[] PARTES = {
            UserSettingsActivity.class,
            DialogClases1.class,
            DialogClases2.class,
            DialogClases3.class,
            DialogClases4.class,
            DialogClases5.class,
            DialogClases6.class,
            DialogClases7.class,
            ClaseB_8Activity.class,
            ClaseB_9Activity.class,
            ClaseB_10Activity.class,
            ClaseB_11Activity.class,
            ClaseB_12Activity.class,
            ClaseB_13Activity.class,
            ClaseB_14Activity.class,
            ClaseB_15Activity.class,
            ClaseB_16Activity.class,
            Clase5Activity.class,
            Clase7Activity.class,
            Clase17Activity.class,
            Clase3Activity.class,
            Ejercicio1Activity.class,
            Ejercicio5Activity.class,
            Ejercicio8Activity.class,
            MiRutinaActivity.class,
            MiRutinaActivity.class,
            MiRutinaActivity.class,
            MiRutinaActivity.class,
            MiRutinaActivity.class,
            MiRutinaActivity.class,
            MiRutinaActivity.class,
            Rutina1ActivityMusculo8.class,
            R5M1Activity.class,
            R6M1Activity.class,
            R6M2Activity.class,
            R7M2Activity.class,
            R5M3Activity.class,
            R6M3Activity.class,
            R7M3Activity.class,
            R8M3Activity.class,
            R9M3Activity.class,
            R1M4Activity.class,
            R2M4Activity.class,
            R10M4Activity.class,
            R3M5Activity.class,
            R4M5Activity.class,
            R5M5Activity.class,
            R6M5Activity.class,
            R7M5Activity.class,
            R8M5Activity.class,
            R9M5Activity.class,
            R5M6Activity.class,
            R6M6Activity.class,
            R7M6Activity.class,
            R8M6Activity.class,
            R9M6Activity.class,
            R6M7Activity.class,
            R7M7Activity.class,
            R8M7Activity.class,
            R9M7Activity.class,
            Rutina2R1Activity.class,
            Rutina2R2Activity.class,
            Rutina2R3Activity.class,
            Rutina2R4Activity.class,
            Rutina2R5Activity.class,
            Rutina2R6Activity.class,
            Rutina2R7Activity.class,
            Rutina2R8Activity.class,
            Rutina2R10Activity.class,
            Rutina3R1Activity.class,
            Rutina3R4Activity.class,
            Rutina3R5Activity.class,
            Rutina3R8Activity.class,
            Rutina3R9Activity.class,
            Rutina3R10Activity.class,
            Rutina4R1Activity.class,
            Rutina4R2Activity.class,
            Rutina4R7Activity.class,
            Rutina4R8Activity.class,
            Rutina4R9Activity.class,
            Rutina4R10Activity.class,
            Rutina5R4Activity.class,
            Rutina5R5Activity.class,
            Rutina5R6Activity.class,
            Rutina5R7Activity.class,
            Rutina5R8Activity.class,
            Rutina5R9Activity.class,
            Rutina6R1Activity.class,
            Rutina6R10Activity.class,
            R1Dia1Activityy.class,
            R1Dia7Activityy.class,
            R1Dia9Activityy.class,
            R1Dia17Activityy.class,
            R1Dia18Activityy.class,
            R1Dia19Activityy.class,
            R1Dia21Activityy.class,
            R1Dia26Activityy.class,
            R1Dia27Activityy.class,
            R1Dia29Activityy.class,
            R2Dia1Activityy.class,
            R2Dia2Activityy.class,
            R2Dia3Activityy.class,
            R2Dia9Activityy.class,
            R2Dia10Activityy.class,
            R2Dia11Activityy.class,
            R2Dia13Activityy.class,
            R2Dia14Activityy.class,
            R2Dia15Activityy.class,
            R2Dia17Activityy.class,
            R2Dia18Activityy.class,
            R2Dia19Activityy.class,
            R2Dia25Activityy.class,
            R2Dia26Activityy.class,
            R2Dia27Activityy.class,
            R2Dia29Activityy.class,
            R2Dia30Activityy.class,
            R3Dia1Activityy.class,
            R3Dia2Activityy.class,
            R3Dia10Activityy.class,
            R3Dia11Activityy.class,
            R3Dia17Activityy.class,
            R3Dia18Activityy.class,
            R3Dia19Activityy.class,
            R3Dia21Activityy.class,
            R3Dia22Activityy.class,
            R3Dia23Activityy.class,
            R3Dia25Activityy.class,
            R3Dia26Activityy.class,
            R3Dia27Activityy.class,
            R3Dia29Activityy.class,
            R4Dia1Activityy.class,
            R4Dia2Activityy.class,
            R4Dia3Activityy.class,
            R4Dia5Activityy.class,
            R4Dia6Activityy.class,
            R4Dia7Activityy.class,
            R4Dia9Activityy.class,
            R4Dia10Activityy.class,
            R4Dia11Activityy.class,
            R4Dia13Activityy.class,
            R4Dia14Activityy.class,
            R4Dia15Activityy.class,
            R4Dia17Activityy.class,
            R4Dia18Activityy.class,
            R4Dia19Activityy.class,
            R4Dia21Activityy.class,
            R4Dia22Activityy.class,
            R4Dia23Activityy.class,
            R4Dia25Activityy.class,
            R4Dia26Activityy.class,
            R4Dia27Activityy.class,
            R4Dia29Activityy.class,
            R4Dia30Activityy.class,
    };

    /**
     * Nothing here reads savedInstanceState; the rows come from resources each time the activity
     * is created, and the row-to-class mapping lives only in the static PARTES and in abrir.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookup below, otherwise findViewById has no view tree
        // to search and returns null.
        setContentView(R.layout.activity_rutinas);

        // R.id.partes must be a ListView in activity_rutinas. findViewById takes its type from the
        // assignment, so a different view type with that id would fail here with a
        // ClassCastException.
        ListView partes = findViewById(R.id.partes);
        // simple_list_item_1 shows each string of R.array.partes as one text row in array order,
        // so row n displays entry n and a tap on it reports position n. The adapter has no link to
        // PARTES. Adding a string without a class at the same index, or a class without a string,
        // shifts every later row to the wrong screen with no error.
        partes.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.partes)));
        // The listener passes only the position on. The clicked view and the id are ignored, since
        // for an ArrayAdapter the id is the position again.
        partes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // abrir does not finish this activity, so this list stays underneath whatever
                // screen it starts and is shown again when that screen closes.
                abrir(position);
            }
        });
    }

    /**
     * fila is a ListView position used directly as an index into PARTES with no bounds check. It
     * must lie in 0 to PARTES.length - 1, and a row past the last class throws
     * ArrayIndexOutOfBoundsException here.
     */
    private void abrir(int fila) {
        // Class<?> lets one array hold Activity screens and other classes together. Which kind a
        // row holds is sorted out below at run time, not by the compiler.
        Class<?> parte = PARTES[fila];
        // isAssignableFrom is true for Activity itself and for each subclass, AppCompatActivity
        // screens included, so only classes outside the Activity hierarchy take this branch. It is
        // tested first, so such classes never reach startActivity.
        if (!Activity.class.isAssignableFrom(parte)) {
            // Only the class object and this activity are passed on; no Intent is built in this
            // branch.
            DialogInfo.mostrar(parte, this);
        } else if (parte == MiRutinaActivity.class) {
            // The day is counted from the first MiRutinaActivity entry. indexOf finds it at index
            // 24, after the 24 entries from UserSettingsActivity to Ejercicio8Activity, so row 24
            // gives 24 - 24 + 1 = 1, row 27 gives 4 and row 30, the last of the seven, gives 7.
            // Entries added before the block shift fila and the base alike, so the days stay 1 to
            // 7. An entry placed inside the block would leave the later rows one day too high. The
            // check above uses ==, so a subclass of MiRutinaActivity would take the plain branch
            // and get no day.
            int dia = fila - Arrays.asList(PARTES).indexOf(MiRutinaActivity.class) + 1;
            // MiRutinaActivity is the same class for all seven rows, so this int extra "dia" is
            // the only thing that tells the days apart.
            startActivity(new Intent(this, parte).putExtra("dia", dia));
        } else {
            // Every other Activity, for example UserSettingsActivity at row 0 or
            // Rutina1ActivityMusculo8 at row 31, opens with an Intent that carries no extras. That
            // screen therefore gets no information about which row opened it.
            startActivity(new Intent(this, parte));
        }
    }
}
