package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.UserSettingsActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutina1ActivityMusculo8;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo1.Rutinas.R5M1Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo1.Rutinas.R6M1Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo2.Rutinas.R6M2Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo2.Rutinas.R7M2Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo3.Rutinas.R5M3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo3.Rutinas.R6M3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo3.Rutinas.R7M3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo3.Rutinas.R8M3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo3.Rutinas.R9M3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo4.Rutinas.R1M4Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo4.Rutinas.R2M4Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo4.Rutinas.R10M4Activity;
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
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas.Rutina2R1Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas.Rutina2R2Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas.Rutina2R3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas.Rutina2R4Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas.Rutina2R5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas.Rutina2R6Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas.Rutina2R7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas.Rutina2R8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas.Rutina2R10Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R3.Rutinas.Rutina3R1Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R3.Rutinas.Rutina3R4Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R3.Rutinas.Rutina3R5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R3.Rutinas.Rutina3R8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R3.Rutinas.Rutina3R9Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R3.Rutinas.Rutina3R10Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R4.Rutinas.Rutina4R1Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R4.Rutinas.Rutina4R2Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R4.Rutinas.Rutina4R7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R4.Rutinas.Rutina4R8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R4.Rutinas.Rutina4R9Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R4.Rutinas.Rutina4R10Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R5.Rutinas.Rutina5R4Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R5.Rutinas.Rutina5R5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R5.Rutinas.Rutina5R6Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R5.Rutinas.Rutina5R7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R5.Rutinas.Rutina5R8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R5.Rutinas.Rutina5R9Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R6.Rutinas.Rutina6R1Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R6.Rutinas.Rutina6R10Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias.R1Dia1Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias.R1Dia7Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias.R1Dia9Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias.R1Dia17Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias.R1Dia18Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias.R1Dia19Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias.R1Dia21Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias.R1Dia26Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias.R1Dia27Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias.R1Dia29Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia1Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia2Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia3Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia9Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia10Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia11Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia13Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia14Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia15Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia17Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia18Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia19Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia25Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia26Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia27Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia29Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia30Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia1Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia2Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia10Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia11Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia17Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia18Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia19Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia21Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia22Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia23Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia25Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia26Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia27Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias.R3Dia29Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia1Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia2Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia3Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia5Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia6Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia7Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia9Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia10Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia11Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia13Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia14Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia15Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia17Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia18Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia19Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia21Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia22Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia23Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia25Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia26Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia27Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia29Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias.R4Dia30Activityy;

/**
 * The app's start: a list of its parts (R.array.partes), each row opening its screen. The level
 * screens' close and back buttons return here.
 */
public class RutinasActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas);

        ListView partes = findViewById(R.id.partes);
        partes.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.partes)));
        partes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                abrir(position);
            }
        });
    }

    /**
     * Opens the part shown at the given row; the cases follow the order of R.array.partes.
     */
    private void abrir(int parte) {
        switch (parte) {
            case 0:
                startActivity(new Intent(this, UserSettingsActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, Rutina1ActivityMusculo8.class));
                break;
            case 2:
                startActivity(new Intent(this, R5M1Activity.class));
                break;
            case 3:
                startActivity(new Intent(this, R6M1Activity.class));
                break;
            case 4:
                startActivity(new Intent(this, R6M2Activity.class));
                break;
            case 5:
                startActivity(new Intent(this, R7M2Activity.class));
                break;
            case 6:
                startActivity(new Intent(this, R5M3Activity.class));
                break;
            case 7:
                startActivity(new Intent(this, R6M3Activity.class));
                break;
            case 8:
                startActivity(new Intent(this, R7M3Activity.class));
                break;
            case 9:
                startActivity(new Intent(this, R8M3Activity.class));
                break;
            case 10:
                startActivity(new Intent(this, R9M3Activity.class));
                break;
            case 11:
                startActivity(new Intent(this, R1M4Activity.class));
                break;
            case 12:
                startActivity(new Intent(this, R2M4Activity.class));
                break;
            case 13:
                startActivity(new Intent(this, R10M4Activity.class));
                break;
            case 14:
                startActivity(new Intent(this, R3M5Activity.class));
                break;
            case 15:
                startActivity(new Intent(this, R4M5Activity.class));
                break;
            case 16:
                startActivity(new Intent(this, R5M5Activity.class));
                break;
            case 17:
                startActivity(new Intent(this, R6M5Activity.class));
                break;
            case 18:
                startActivity(new Intent(this, R7M5Activity.class));
                break;
            case 19:
                startActivity(new Intent(this, R8M5Activity.class));
                break;
            case 20:
                startActivity(new Intent(this, R9M5Activity.class));
                break;
            case 21:
                startActivity(new Intent(this, R5M6Activity.class));
                break;
            case 22:
                startActivity(new Intent(this, R6M6Activity.class));
                break;
            case 23:
                startActivity(new Intent(this, R7M6Activity.class));
                break;
            case 24:
                startActivity(new Intent(this, R8M6Activity.class));
                break;
            case 25:
                startActivity(new Intent(this, R9M6Activity.class));
                break;
            case 26:
                startActivity(new Intent(this, R6M7Activity.class));
                break;
            case 27:
                startActivity(new Intent(this, R7M7Activity.class));
                break;
            case 28:
                startActivity(new Intent(this, R8M7Activity.class));
                break;
            case 29:
                startActivity(new Intent(this, R9M7Activity.class));
                break;
            case 30:
                startActivity(new Intent(this, Rutina2R1Activity.class));
                break;
            case 31:
                startActivity(new Intent(this, Rutina2R2Activity.class));
                break;
            case 32:
                startActivity(new Intent(this, Rutina2R3Activity.class));
                break;
            case 33:
                startActivity(new Intent(this, Rutina2R4Activity.class));
                break;
            case 34:
                startActivity(new Intent(this, Rutina2R5Activity.class));
                break;
            case 35:
                startActivity(new Intent(this, Rutina2R6Activity.class));
                break;
            case 36:
                startActivity(new Intent(this, Rutina2R7Activity.class));
                break;
            case 37:
                startActivity(new Intent(this, Rutina2R8Activity.class));
                break;
            case 38:
                startActivity(new Intent(this, Rutina2R10Activity.class));
                break;
            case 39:
                startActivity(new Intent(this, Rutina3R1Activity.class));
                break;
            case 40:
                startActivity(new Intent(this, Rutina3R4Activity.class));
                break;
            case 41:
                startActivity(new Intent(this, Rutina3R5Activity.class));
                break;
            case 42:
                startActivity(new Intent(this, Rutina3R8Activity.class));
                break;
            case 43:
                startActivity(new Intent(this, Rutina3R9Activity.class));
                break;
            case 44:
                startActivity(new Intent(this, Rutina3R10Activity.class));
                break;
            case 45:
                startActivity(new Intent(this, Rutina4R1Activity.class));
                break;
            case 46:
                startActivity(new Intent(this, Rutina4R2Activity.class));
                break;
            case 47:
                startActivity(new Intent(this, Rutina4R7Activity.class));
                break;
            case 48:
                startActivity(new Intent(this, Rutina4R8Activity.class));
                break;
            case 49:
                startActivity(new Intent(this, Rutina4R9Activity.class));
                break;
            case 50:
                startActivity(new Intent(this, Rutina4R10Activity.class));
                break;
            case 51:
                startActivity(new Intent(this, Rutina5R4Activity.class));
                break;
            case 52:
                startActivity(new Intent(this, Rutina5R5Activity.class));
                break;
            case 53:
                startActivity(new Intent(this, Rutina5R6Activity.class));
                break;
            case 54:
                startActivity(new Intent(this, Rutina5R7Activity.class));
                break;
            case 55:
                startActivity(new Intent(this, Rutina5R8Activity.class));
                break;
            case 56:
                startActivity(new Intent(this, Rutina5R9Activity.class));
                break;
            case 57:
                startActivity(new Intent(this, Rutina6R1Activity.class));
                break;
            case 58:
                startActivity(new Intent(this, Rutina6R10Activity.class));
                break;
            case 59:
                startActivity(new Intent(this, R1Dia1Activityy.class));
                break;
            case 60:
                startActivity(new Intent(this, R1Dia7Activityy.class));
                break;
            case 61:
                startActivity(new Intent(this, R1Dia9Activityy.class));
                break;
            case 62:
                startActivity(new Intent(this, R1Dia17Activityy.class));
                break;
            case 63:
                startActivity(new Intent(this, R1Dia18Activityy.class));
                break;
            case 64:
                startActivity(new Intent(this, R1Dia19Activityy.class));
                break;
            case 65:
                startActivity(new Intent(this, R1Dia21Activityy.class));
                break;
            case 66:
                startActivity(new Intent(this, R1Dia26Activityy.class));
                break;
            case 67:
                startActivity(new Intent(this, R1Dia27Activityy.class));
                break;
            case 68:
                startActivity(new Intent(this, R1Dia29Activityy.class));
                break;
            case 69:
                startActivity(new Intent(this, R2Dia1Activityy.class));
                break;
            case 70:
                startActivity(new Intent(this, R2Dia2Activityy.class));
                break;
            case 71:
                startActivity(new Intent(this, R2Dia3Activityy.class));
                break;
            case 72:
                startActivity(new Intent(this, R2Dia9Activityy.class));
                break;
            case 73:
                startActivity(new Intent(this, R2Dia10Activityy.class));
                break;
            case 74:
                startActivity(new Intent(this, R2Dia11Activityy.class));
                break;
            case 75:
                startActivity(new Intent(this, R2Dia13Activityy.class));
                break;
            case 76:
                startActivity(new Intent(this, R2Dia14Activityy.class));
                break;
            case 77:
                startActivity(new Intent(this, R2Dia15Activityy.class));
                break;
            case 78:
                startActivity(new Intent(this, R2Dia17Activityy.class));
                break;
            case 79:
                startActivity(new Intent(this, R2Dia18Activityy.class));
                break;
            case 80:
                startActivity(new Intent(this, R2Dia19Activityy.class));
                break;
            case 81:
                startActivity(new Intent(this, R2Dia25Activityy.class));
                break;
            case 82:
                startActivity(new Intent(this, R2Dia26Activityy.class));
                break;
            case 83:
                startActivity(new Intent(this, R2Dia27Activityy.class));
                break;
            case 84:
                startActivity(new Intent(this, R2Dia29Activityy.class));
                break;
            case 85:
                startActivity(new Intent(this, R2Dia30Activityy.class));
                break;
            case 86:
                startActivity(new Intent(this, R3Dia1Activityy.class));
                break;
            case 87:
                startActivity(new Intent(this, R3Dia2Activityy.class));
                break;
            case 88:
                startActivity(new Intent(this, R3Dia10Activityy.class));
                break;
            case 89:
                startActivity(new Intent(this, R3Dia11Activityy.class));
                break;
            case 90:
                startActivity(new Intent(this, R3Dia17Activityy.class));
                break;
            case 91:
                startActivity(new Intent(this, R3Dia18Activityy.class));
                break;
            case 92:
                startActivity(new Intent(this, R3Dia19Activityy.class));
                break;
            case 93:
                startActivity(new Intent(this, R3Dia21Activityy.class));
                break;
            case 94:
                startActivity(new Intent(this, R3Dia22Activityy.class));
                break;
            case 95:
                startActivity(new Intent(this, R3Dia23Activityy.class));
                break;
            case 96:
                startActivity(new Intent(this, R3Dia25Activityy.class));
                break;
            case 97:
                startActivity(new Intent(this, R3Dia26Activityy.class));
                break;
            case 98:
                startActivity(new Intent(this, R3Dia27Activityy.class));
                break;
            case 99:
                startActivity(new Intent(this, R3Dia29Activityy.class));
                break;
            case 100:
                startActivity(new Intent(this, R4Dia1Activityy.class));
                break;
            case 101:
                startActivity(new Intent(this, R4Dia2Activityy.class));
                break;
            case 102:
                startActivity(new Intent(this, R4Dia3Activityy.class));
                break;
            case 103:
                startActivity(new Intent(this, R4Dia5Activityy.class));
                break;
            case 104:
                startActivity(new Intent(this, R4Dia6Activityy.class));
                break;
            case 105:
                startActivity(new Intent(this, R4Dia7Activityy.class));
                break;
            case 106:
                startActivity(new Intent(this, R4Dia9Activityy.class));
                break;
            case 107:
                startActivity(new Intent(this, R4Dia10Activityy.class));
                break;
            case 108:
                startActivity(new Intent(this, R4Dia11Activityy.class));
                break;
            case 109:
                startActivity(new Intent(this, R4Dia13Activityy.class));
                break;
            case 110:
                startActivity(new Intent(this, R4Dia14Activityy.class));
                break;
            case 111:
                startActivity(new Intent(this, R4Dia15Activityy.class));
                break;
            case 112:
                startActivity(new Intent(this, R4Dia17Activityy.class));
                break;
            case 113:
                startActivity(new Intent(this, R4Dia18Activityy.class));
                break;
            case 114:
                startActivity(new Intent(this, R4Dia19Activityy.class));
                break;
            case 115:
                startActivity(new Intent(this, R4Dia21Activityy.class));
                break;
            case 116:
                startActivity(new Intent(this, R4Dia22Activityy.class));
                break;
            case 117:
                startActivity(new Intent(this, R4Dia23Activityy.class));
                break;
            case 118:
                startActivity(new Intent(this, R4Dia25Activityy.class));
                break;
            case 119:
                startActivity(new Intent(this, R4Dia26Activityy.class));
                break;
            case 120:
                startActivity(new Intent(this, R4Dia27Activityy.class));
                break;
            case 121:
                startActivity(new Intent(this, R4Dia29Activityy.class));
                break;
            case 122:
                startActivity(new Intent(this, R4Dia30Activityy.class));
                break;
        }
    }
}
