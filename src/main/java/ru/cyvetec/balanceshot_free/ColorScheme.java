/*
 * Base for hue-based colour schemes. A subclass supplies a colour count and hue offsets for each
 * variant, resetColors sizes the colors array, and setRgb fills it. Each entry keeps the input's
 * saturation and value at one offset hue. Subclasses call resetColors in their constructor,
 * because colors starts null and setRgb writes into it by index.
 */
package ru.cyvetec.balanceshot_free;

import android.graphics.Color;

public class ColorScheme 
{
	int[] colors = null;
	public int variant = -1;
	
	ColorScheme()
	{
		variant = 0;
	}
	
	
    public int getColorCount()
    {
    	return(0);
    }
	
	public void setColor( int color )
	{
	    int r = Color.red(color);
	    int g = Color.green(color);
	    int b = Color.blue(color);
	
	    setRgb( r, g, b );
	}
	
	
	public void setRgb( int r, int g, int b )
	{
		if( variant < 0 ) variant = 0;
		
		float[] hsv = new float[3];
	    Color.RGBToHSV(r, g, b, hsv);		

		double[] hueOffsets = getHueOffsets();
		
		hsv[0] = (float) ColorUtils.valueToAngle(hsv[0]);
    	float baseHue = hsv[0];
		
	    // each color is the base hue shifted by its offset for the current variant
	    for( int i = 0; i < getColorCount(); i++ )
	    {
	    	// One subtraction is enough for sums under 720. For example, an angle of 350 plus an
	    	// offset of 30 gives 380, which is stored as 20.
	    	float hue = ((float)hueOffsets[i])+baseHue;
	   	    if( hue >= 360f ) hue-=360f;
	
	   	    hsv[0] = hue;
	   	    
	   	    float[] hsVout = new float[3];
	   	    hsVout[0] = (float) ColorUtils.angleToValue( hsv[0] );
	   	    hsVout[1] = hsv[1];
	   	    hsVout[2] = hsv[2];
	   	    
	   	    int[] rgbVout = new int[3];
	   	    ColorUtils.hsvToRgb(hsVout, rgbVout);
	   	    
	   	    int newColor = Color.HSVToColor(hsVout);
	
	   	    colors[i] = newColor;
	    }
    }
    
    
	public double[] getHueOffsets()
	{
		return(null);
	}
	
	public void resetColors()
	{
	    colors = new int[this.getColorCount()];	    
	    for( int i=0; i < colors.length; i++ )
	    {
	    	colors[i] = 0xffffff;
	    }
	}
}
