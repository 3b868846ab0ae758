package ru.cyvetec.balanceshot_free;

import android.app.Fragment;

/**
 * Holds the palette fragment that MainScreen hands activity results on to.
 */
public class PaletteHost {
Fragment fragment = null;
}
