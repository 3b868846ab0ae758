package ru.cyvetec.balanceshot_free;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.a.r;

public class ExtPalettesActivity extends android.support.v4.a.i {
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    android.support.v4.a.h frg = null;
    // Results are handed on to the fragment added in onCreate, which is found by its tag.
    frg = f().a("paletteFragment");
    if (frg != null)
    {
        frg.a(requestCode, resultCode, data);
    }
}

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ext_palettes);

    // A recreated activity gets its fragment back from the saved state.
    if (savedInstanceState == null) {
    r ft = f().a();
    ColorPaletteFragment current = ColorPaletteFragment.newInstance(getIntent().getExtras());
    // This tag must stay equal to the one looked up in onActivityResult.
    ft.a(R.id.fList_ext, current, "paletteFragment");
    ft.b();
    }
}
}
