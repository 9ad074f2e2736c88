/*
 * Darkens or lightens packed ARGB colours. It splits the colour's hex text into red, green and
 * blue bytes, scales each one, and packs them back through convertRGBToInt as an opaque colour.
 */
package game.golf.library.base_element;

public class ColorAdjuster
{
	public static int darkenColor( int color,
		                            int darkenPercent )
	{
	   String cs = Integer.toHexString( color );
	   int offset;
	   
	   // Eight hex digits, the usual case, put alpha first, so the colour bytes start at offset 2;
	   // six digits occur when alpha is zero.
	   if( cs.length() == 6 )
	   {
		   offset = 0;
	   }
	   else  // Usual case is length 8
	   {
		   offset = 2;
	   }
	   
	   String redPortion = cs.substring( offset, offset+2 );
	   String greenPortion = cs.substring( offset+2, offset+4 );
	   String bluePortion = cs.substring( offset+4, offset+6 );
	   int red = Integer.parseInt( redPortion, 16 );
	   int green = Integer.parseInt( greenPortion, 16 );
	   int blue = Integer.parseInt( bluePortion, 16 );
	   
	   // darkenPercent is the share of each channel that is kept: red 200 at 75 gives 150. Integer
	   // division cuts off fractions.
	   red = ( darkenPercent * red )/100;
	   green = ( darkenPercent * green )/100;
	   blue = ( darkenPercent * blue )/100;
	  
	   return convertRGBToInt( red, green, blue, 255 );
	}
	
	
	
	
	public static int whitenColor( int color,
                                  int percentTintFrom0to100 )
	{
	   String cs = Integer.toHexString( color );
	   int offset;
	   
	   if( cs.length() == 6 )
	   {
		   offset = 0;
	   }
	   else  // Usual case is length 8
	   {
		   offset = 2;
	   }
	   
	   String redPortion = cs.substring( offset, offset+2 );
	   String greenPortion = cs.substring( offset+2, offset+4 );
	   String bluePortion = cs.substring( offset+4, offset+6 );
	   int red = Integer.parseInt( redPortion, 16 );
	   int green = Integer.parseInt( greenPortion, 16 );
	   int blue = Integer.parseInt( bluePortion, 16 );
	   
	   // facIn is the share of the gap to white that is added. A tint of 25 gives 0.75, so red 100
	   // becomes round(100 + 155 * 0.75) = 216.
	   float facIn = (float) (100 - percentTintFrom0to100)/(float) 100;
	   
	   red = Math.round( red + ((255-red) * facIn));
	   green = Math.round( green +((255-green) * facIn));
	   blue = Math.round( blue + ((255-blue) * facIn));
	  
	   return convertRGBToInt( red, green, blue, 255 );
	}
	
	
	private static int convertRGBToInt( int red,
										  int green,
	                                 int blue,
	                                 int alpha )
	{
		String tempStr = "0";
	    String ret_cs = "";

	    // Each channel is written as two hex digits, so values up to 15 get a leading zero to keep
	    // the six-digit layout.
	    if( red <=15 ) ret_cs+=(tempStr);
	    ret_cs+=(Integer.toHexString( red ));

	    if( green <=15 ) ret_cs+=(tempStr);
	    ret_cs+=(Integer.toHexString( green ));

	    if( blue <=15 ) ret_cs+=(tempStr);
	    ret_cs+=(Integer.toHexString( blue ));

	    // The alpha argument is ignored; the result is always fully opaque
	    return Integer.parseInt(ret_cs,16)-16777216;
	}
	
	

}
