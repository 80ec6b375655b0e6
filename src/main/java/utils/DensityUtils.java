/*
 * Converts density-independent pixels to physical pixels using the display density.
 */
package utils;

import android.content.Context;

public class DensityUtils {

	public static int dipToPx(Context context, float dipValue){
	   float scale = context.getResources().getDisplayMetrics().density;
		return dipToPxWithScale(dipValue, scale);
	}
	
	public static int dipToPxWithScale(float dipValue, float scale) {
		// Adding 0.5 before truncating rounds positive results: 3dp at density 1.5 gives 4.5 + 0.5
		// = 5.0, so 5px.
		return (int) (dipValue * scale + 0.5f);  
	}
 
	
}
