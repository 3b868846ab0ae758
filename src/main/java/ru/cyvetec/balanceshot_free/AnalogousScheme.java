/*
 * Three-colour scheme with hues 30 degrees apart. The variant sets where the input hue falls in
 * the run: first, middle or last. ColorScheme.setRgb applies the offsets.
 */
package ru.cyvetec.balanceshot_free;

public class AnalogousScheme extends ColorScheme
{
	AnalogousScheme()
	{
		resetColors();
	}
	
	@Override
	public int getColorCount()
    {
    	return(3);
    }
	
	@Override
	public double[] getHueOffsets()
	{
		double[] hueOffset = null;
		
		if( variant >= 0 )
		{
			if( variant == 0 )
			{
				hueOffset = new double[]{0d,30d,60d};
			}
			else if( variant == 1 )
			{
				hueOffset = new double[]{330d,0d,30d};
			}
			else if( variant == 2 )
			{
				hueOffset = new double[]{300d,330d,0d};
			}
		}
		
		return(hueOffset);
	}
    
}
