/*
 * Formats a float with exactly two decimals and no forced leading zero: 3.14159 gives "3.14", 0.5
 * gives ".50".
 */
package com.talsalio.xiucaiwang.view;

import java.text.DecimalFormat;

public class NumberTransform {
	public  static String TwoDcimalPlaces_Float(float mfloat){
		DecimalFormat decimalFormat=new DecimalFormat(".00"); 
		String p = decimalFormat.format(mfloat);
		return p;
	}

}
