package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.UserSettingsActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.DialogClases3;
import com.dalnetor.barbellworkoutsbarbellexercises.Ejercicio.Ejercicio1Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Ejercicio.Ejercicio5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Ejercicio.Ejercicio8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * The app's start: a list of its parts (R.array.partes), each row opening its screen. The level
 * screens' close and back buttons return here.
 */
public class RutinasActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas);

        final TypedArray partes = getResources().obtainTypedArray(R.array.partes);
        String[] nombres = new String[partes.length()];
        for (int i = 0; i < nombres.length; i++) {
            nombres[i] = partes.getString(i);
        }
        ListView lista = findViewById(R.id.partes);
        lista.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, nombres));
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                abrir(partes.getResourceId(position, 0));
            }
        });
    }

    /**
     * Opens the part whose row shows the given string.
     */
    private void abrir(int parte) {
        switch (parte) {
            case R.string.settings:
                startActivity(new Intent(this, UserSettingsActivity.class));
                break;
            case R.string.clase_3:
                new DialogClases3(this);
                break;
            case R.string.ejercicio_musculo_1:
                startActivity(new Intent(this, Ejercicio1Activity.class));
                break;
            case R.string.ejercicio_musculo_5:
                startActivity(new Intent(this, Ejercicio5Activity.class));
                break;
            case R.string.ejercicio_musculo_8:
                startActivity(new Intent(this, Ejercicio8Activity.class));
                break;
        }
    }
}
