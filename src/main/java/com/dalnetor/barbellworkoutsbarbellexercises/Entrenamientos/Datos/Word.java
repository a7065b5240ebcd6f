package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.Datos;

/**
 * One exercise of a routine: its video id, name and text (string resources), gif asset, and the
 * reps and series with their labels (R.string.hint_reps, R.string.hint_series).
 */
public class Word {

    /**
     * Video id of the exercise, stored as given.
     */
    private String video;
    private int titulo;
    private int texto;
    /**
     * Name of a file in the app's assets, opened whole by AdapterRutina for each row.
     */
    private String gif;
    /**
     * cantidad and series are string resource ids for the labels, while cantidad_a and series_a
     * hold the values as text; AdapterRutina shows each pair as "label: value".
     */
    private int cantidad;
    private String cantidad_a;
    private int series;
    private String series_a;

    public Word(String video, int titulo, int texto, String gif, int cantidad, String cantidad_a, int series, String series_a) {
        this.video = video;
        this.titulo = titulo;
        this.texto = texto;
        this.gif = gif;
        this.cantidad = cantidad;
        this.cantidad_a = cantidad_a;
        this.series = series;
        this.series_a = series_a;
    }

    public String getVideo() {
        return video;
    }

    public int getTitulo() {
        return titulo;
    }

    public int getTexto() {
        return texto;
    }

    public String getGif() {
        return gif;
    }

    public int getCantidad() {
        return cantidad;
    }

    public String getCantidad_a() {
        return cantidad_a;
    }

    public int getSeries() {
        return series;
    }

    public String getSeries_a() {
        return series_a;
    }
}
