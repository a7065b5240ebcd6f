package com.dalnetor.barbellworkoutsbarbellexercises.Ejercicio.model;

/**
 * An exercise of the library: its video id, name, muscle group, gif asset and text, and the
 * preference keys under which the user's notes, reps, sets and weight for it are kept; the same
 * as an exercise of my routine.
 */
public class Word extends com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.model.Word {

    /**
     * Adds no state. All nine arguments go, in order, to the MiRutina Word constructor.
     */
    public Word(String video, int word, int partOfSpeech, String gif, int texto,
                String notas, String reps, String series, String peso) {
        super(video, word, partOfSpeech, gif, texto, notas, reps, series, peso);
    }
}
