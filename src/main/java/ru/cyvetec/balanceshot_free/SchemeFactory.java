/*
 * Maps a SchemeType to a newly built ColorScheme subclass and returns a new instance on each call.
 */
package ru.cyvetec.balanceshot_free;

public class SchemeFactory 
{
	public enum SchemeType 
	{
		TRIADE,    	
		TETRADIC,
		TERTIARY,
		COMPLEMENTARY,
		SPLIT_COMPLEMENTARY,
		DOUBLE_COMPLEMENTARY,
		ANALOGOUS,
		HARMONY,
		CUSTOM,
    };
	
	/**
	 * Each case needs its break. Without it, control falls into the next case and replaces the
	 * scheme just built.
	 */
	public static ColorScheme create( SchemeType cs )
	{
		ColorScheme scheme = null;

		// CUSTOM has no case here, so create returns null for it. Callers check for null before
		// using the result.
		switch( cs )
		{
			case TRIADE:
			{
				scheme = new TriadicScheme();
						
			}
			break;
			case COMPLEMENTARY:
			{
				scheme = new ComplementaryScheme();
			}
			break;
			case TETRADIC:
			{
				scheme = new SquareScheme();
			}
			break;
			case ANALOGOUS:
			{
				scheme = new AnalogousScheme();
			}
			break;
			case TERTIARY:
			{
				scheme = new HexagonScheme();				
			}
			break;
			case SPLIT_COMPLEMENTARY:
			{
				scheme = new SplitComplementScheme();				
			}
			break;
			case DOUBLE_COMPLEMENTARY:
			{
				scheme = new DoubleComplementaryScheme();				
			}
			break;
			case HARMONY:
			{
				scheme = new HarmonyScheme();				
			}
			break;
		}
		
		
		
		return(scheme);
	}
	
}
