/*
 * Three-colour scheme that keeps the input's hue and value and changes only saturation, in the
 * ratios 1, 2/3 and 1/3. The variant chooses which of these ratios the input colour itself takes.
 */
package ru.cyvetec.balanceshot_free;

import android.graphics.Color;

import java.util.Vector;

public class HarmonyScheme extends ColorScheme 
{
	Vector<Double> saturationRatios = null;
	
	HarmonyScheme()
	{
		saturationRatios = new Vector<Double>();
		saturationRatios.add( (double)3/(double)3 );
		saturationRatios.add( (double)2/(double)3 );
		saturationRatios.add( (double)1/(double)3 );

		resetColors();
	}
	
	@Override
	public int getColorCount()
    {
    	return(3);
    }
	
	@Override
	public void setRgb( int r, int g, int b )
	{
		if( variant < 0 ) variant = 0;
		
		float[] hsv = new float[3];
		Color.RGBToHSV( r, g, b, hsv );
		
		// saturation the scheme would have at full ratio, given the current variant
		float variantSaturation = (float) (hsv[1]/(float)saturationRatios.elementAt(variant).doubleValue());
		
		// For example, variant 1 with saturation 0.4 gives 0.6 above, and the colours get 0.6, 0.4
		// and 0.2, so the input colour sits at index 1.
		for( int i = 0; i < getColorCount(); i++ )
		{
			hsv[1] = (float) saturationRatios.elementAt(i).doubleValue() * variantSaturation;
			
			int newColor = Color.HSVToColor(hsv);
			colors[i] = newColor;
		}
	}
	
	@Override
	public void resetColors()
	{
	    colors = new int[this.getColorCount()];

	}
}
