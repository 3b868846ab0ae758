/*
 * Settings screen that binds four spinners (rule, white balance, colour space and camera) to long
 * values in the "balance_shot" preferences. Each spinner is first set from its stored id, with 0
 * as the default. It then gets a listener that writes each newly picked id back with commit. The
 * "colorspace" key is the same one PalettesActivity reads and writes.
 */
package ru.cyvetec.balanceshot_free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class SettingsActivity extends Activity {
	
	/**
	 * Only forwards to the superclass. No result is handled on this screen.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) 
	{
    	super.onActivityResult(requestCode, resultCode, data);
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);   	
        
        Spinner ruleSpinner = (Spinner) findViewById(R.id.rule);

    	// The rule choices come from the R.array.rule resource. An ArrayAdapter item's id equals
    	// its position, so the stored long is the list index that setSelection restores later.
    	ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
    			SettingsActivity.this.getBaseContext(), R.array.rule, android.R.layout.simple_spinner_item);
    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	ruleSpinner.setAdapter(adapter);
        
		SharedPreferences prefs = this.getSharedPreferences("balance_shot", MODE_PRIVATE);
		// The stored long is narrowed to an int position, and 0 is used when nothing has been
		// saved.
		ruleSpinner.setSelection((int) prefs.getLong("rule",0));

        ruleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener ()
        {
			@Override
			public void	onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// commit writes synchronously and returns once the value is stored.
				SettingsActivity.this.getSharedPreferences("balance_shot", MODE_PRIVATE).edit().putLong("rule",id).commit(); 	
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent){}			
        });
        
        // The extra braces only limit the scope of the adapter variable.
        Spinner balanceSpinner = (Spinner) findViewById(R.id.balance);
        {
	    	ArrayAdapter<CharSequence> balanceAdapter = ArrayAdapter.createFromResource(
	    			getBaseContext(), R.array.balance, android.R.layout.simple_spinner_item);
	    	balanceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    	balanceSpinner.setAdapter(balanceAdapter);		    		
        }

		// whiteBalance uses the same restore-then-store pattern as rule, under its own key.
		balanceSpinner.setSelection((int) prefs.getLong("whiteBalance",0)); 
        balanceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener ()
        {
			@Override
			public void	onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				SettingsActivity.this.getSharedPreferences("balance_shot", MODE_PRIVATE).edit().putLong("whiteBalance",id).commit(); 
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent){}			
        });
        
		
	       Spinner colorSpace = (Spinner) findViewById(R.id.spinner1);
	       // Uses the same "colorspace" key that PalettesActivity reads into ColorUtils.colorSpace.
	       colorSpace.setSelection((int)prefs.getLong("colorspace",0)); 
	       colorSpace.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener ()
	       {
					@Override
					public void	onItemSelected(AdapterView<?> parent, View view, int position, long id)
					{
						SettingsActivity.this.getSharedPreferences("balance_shot", MODE_PRIVATE).edit().putLong("colorspace",id).commit(); 
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent){}			
	       });
	       
	       
	       Spinner camera = (Spinner) findViewById(R.id.camera);
		   	// The camera spinner may be absent from the layout, so its setup runs only when
		   	// findViewById finds it.
		   	if( camera != null )
		   	{
			camera.setSelection((int)prefs.getLong("camera",0)); 
			camera.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener ()
			{
				@Override
				public void	onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
							SettingsActivity.this.getSharedPreferences("balance_shot",MODE_PRIVATE).edit().putLong("camera",id).commit(); 
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent){}			
			});
		   	}
		
    }

    
}
