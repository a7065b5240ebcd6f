/*
 * Lists a class's sessions, using the name resources and activity classes a subclass passes in.
 * Tapping a row starts that session's activity and finishes this list, and back goes to
 * RutinasActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * A class's overview (ClaseB_NActivity): the class hands over its image and its sessions, each an
 * intro screen (Entreno_N) that a row opens. The intro screens' close and back return here; back
 * from here returns to the start.
 */
public abstract class ClaseBActivity extends AppCompatActivity {

    private final int imagen;
    private final int[] nombres;
    /**
     * entrenos[i] is the screen for nombres[i]. The tapped row's position indexes entrenos
     * directly, so both arrays need the same order and length.
     */
    private final Class<?>[] entrenos;

    protected ClaseBActivity(int imagen, int[] nombres, Class<?>[] entrenos) {
        this.imagen = imagen;
        this.nombres = nombres;
        this.entrenos = entrenos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clase_b);
        ((ImageView) findViewById(R.id.image)).setImageResource(imagen);

        // Each name resource is resolved to text here, because the ArrayAdapter displays the
        // strings themselves.
        String[] filas = new String[nombres.length];
        for (int i = 0; i < nombres.length; i++) {
            filas[i] = getString(nombres[i]);
        }
        ListView lista = findViewById(R.id.entrenos);
        lista.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, filas));
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(ClaseBActivity.this, entrenos[position]));
                // Finished after the start, so this list isn't left beneath the session.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // Replaces the default back: this list finishes and RutinasActivity starts in its place.
        startActivity(new Intent(this, RutinasActivity.class));
    }
}
