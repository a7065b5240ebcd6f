package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.utility;

/** Day 6's adapter declares a field of this type and never uses it, so it has no members. */
public class SharedPreference6 {
}
