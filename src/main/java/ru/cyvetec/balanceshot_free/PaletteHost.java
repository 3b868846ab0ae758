package ru.cyvetec.balanceshot_free;

/**
 * Holds the palette fragment that MainScreen hands activity results on to.
 */
public class PaletteHost {
android.support.v4.a.h fragment = null;
}
