package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.model;

/**
 * One exercise of a day's lists: its video id, name, muscle, gif asset and description, and the
 * preference keys under which the user's notes, reps, sets and weight for it are kept.
 */
public class Word {

    private String video;
    /**
     * word, partOfSpeech and texto hold string resource ids. word also picks which rows
     * DBSQLiteHandler.removeWord deletes.
     */
    private int word;
    private int partOfSpeech;
    private String gif;
    private int texto;
    /**
     * notas, reps, series and peso are preference key names, not the user's values; WordActivity
     * looks the values up under them.
     */
    private String notas;
    private String reps;
    private String series;
    private String peso;

    public Word(String video, int word, int partOfSpeech, String gif, int texto, String notas,
                String reps, String series, String peso) {
        this.video = video;
        this.word = word;
        this.partOfSpeech = partOfSpeech;
        this.gif = gif;
        this.texto = texto;
        this.notas = notas;
        this.reps = reps;
        this.series = series;
        this.peso = peso;
    }

    public String getVideo() {
        return video;
    }

    public int getWord() {
        return word;
    }

    public int getPartOfSpeech() {
        return partOfSpeech;
    }

    public String getGif() {
        return gif;
    }

    public int getTexto() {
        return texto;
    }

    public String getNotas() {
        return notas;
    }

    public String getReps() {
        return reps;
    }

    public String getSeries() {
        return series;
    }

    public String getPeso() {
        return peso;
    }
}
