/*
 * Four-colour scheme of two complementary pairs 60 degrees apart, at offsets 0, 60, 180 and 240.
 * Each variant from 0 to 3 rotates these offsets so the input hue lands at that index.
 */
package ru.cyvetec.balanceshot_free;

public class DoubleComplementaryScheme extends ColorScheme 
{
	DoubleComplementaryScheme()
	{
		resetColors();
	}
	
	@Override
	public int getColorCount()
    {
    	return(4);
    }
	
	@Override
	public double[] getHueOffsets()
	{
		double[] hueOffset = null;
		
		if( variant >= 0 )
		{
			if( variant == 0 )
			{
				hueOffset = new double[]{0d,60d,180d,240d};
			}
			else if( variant == 1 )
			{
				hueOffset = new double[]{300d,0d,120d,180d};
			}
			else if( variant == 2 )
			{
				hueOffset = new double[]{180d,240d,0d,60d};
			}
			else if( variant == 3 )
			{
				hueOffset = new double[]{120d,180d,300d,0d};
			}
		}
		
		return(hueOffset);
	}
	
}
