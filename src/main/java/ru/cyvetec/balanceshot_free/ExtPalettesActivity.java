/*
 * Hosts a ColorPaletteFragment, built from the launching intent's extras, in R.id.fList_ext under
 * the tag paletteFragment, and passes activity results on to it through that tag.
 */
package ru.cyvetec.balanceshot_free;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

public class ExtPalettesActivity extends Activity {
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Fragment frg = null;
    // The tag finds the fragment whether it was added in onCreate or restored with the activity;
    // when none is found the result goes nowhere.
    frg = getFragmentManager().findFragmentByTag("paletteFragment");
    if (frg != null)
    {
        frg.onActivityResult(requestCode, resultCode, data);
    }
}

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ext_palettes);

    // A recreated activity gets its fragment back from the saved state.
    if (savedInstanceState == null) {
    FragmentTransaction ft = getFragmentManager().beginTransaction();
    ColorPaletteFragment current = ColorPaletteFragment.newInstance(getIntent().getExtras());
    ft.add(R.id.fList_ext, current, "paletteFragment");
    ft.commit();
    }
}
}
