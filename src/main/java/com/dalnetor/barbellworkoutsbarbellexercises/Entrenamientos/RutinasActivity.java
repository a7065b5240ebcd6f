package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.UserSettingsActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.MiRutinaActivity;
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
                startActivity(new Intent(this, MiRutinaActivity.class).putExtra("dia", 1));
                break;
            case 2:
                startActivity(new Intent(this, MiRutinaActivity.class).putExtra("dia", 2));
                break;
            case 3:
                startActivity(new Intent(this, MiRutinaActivity.class).putExtra("dia", 3));
                break;
            case 4:
                startActivity(new Intent(this, MiRutinaActivity.class).putExtra("dia", 4));
                break;
            case 5:
                startActivity(new Intent(this, MiRutinaActivity.class).putExtra("dia", 5));
                break;
            case 6:
                startActivity(new Intent(this, MiRutinaActivity.class).putExtra("dia", 6));
                break;
            case 7:
                startActivity(new Intent(this, MiRutinaActivity.class).putExtra("dia", 7));
                break;
        }
    }
}
