/*
 * Two-colour scheme that pairs the input hue with the hue 180 degrees away. Variant 0 puts the
 * input first and variant 1 puts it second.
 */
package ru.cyvetec.balanceshot_free;

class ComplementaryScheme extends ColorScheme 
{
	ComplementaryScheme()
	{
		resetColors();
	}
	
	@Override
	public int getColorCount()
    {
    	return(2);
    }
	
	@Override
	public double[] getHueOffsets()
	{
		double[] hueOffset = null;
		
		if( variant >= 0 )
		{
			if( variant == 0 )
			{
				hueOffset = new double[]{0d,180d};
			}
			else if( variant == 1 )
			{
				hueOffset = new double[]{180d,0d};
			}
		}
		
		return(hueOffset);
	}
}
