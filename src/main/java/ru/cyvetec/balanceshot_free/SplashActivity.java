package ru.cyvetec.balanceshot_free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Forwards straight to MainScreen and finishes, so nothing of it stays on the stack.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // create intent for the main activity
        Intent intent = new Intent(this, MainScreen.class);
        startActivity(intent);
        // make sure this activity is closed and not counting in the Back Stack
        finish();
	}
}
