/*
 * Parses a string into a number, returning the caller's default when parsing fails for any reason,
 * null input included. The stack trace is printed, but nothing is thrown to the caller.
 */
package com.nd.android.store.util;

public class StringUtils
{

	public static int string2Int(String str, int defaultData)
	{
		int data = defaultData;
		try
		{
			// Unlike the other three methods, no trim is applied here, so " 5" falls back to the
			// default while string2Long(" 5", 0) returns 5.
			data = Integer.parseInt(str);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return data;
	}

	public static double string2Double(String str, double defaultData)
	{
		double data = defaultData;
		try
		{
			data = Double.parseDouble(str.trim());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return data;

	}

	public static long string2Long(String str, long defaultData)
	{
		long data = defaultData;
		try
		{
			data = Long.parseLong(str.trim());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return data;

	}

	public static float string2Float(String str, float defaultData)
	{
		float data = defaultData;
		try
		{
			data = Float.parseFloat(str.trim());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return data;
	}
}
