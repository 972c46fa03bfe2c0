/*
 * A mutable RGBA colour storing each channel as a short on a 0–255 scale, with shared named
 * constants.
 */
package com.brilerio.engine;

public class Color2 
{
	/**
	 * These constants are shared references with public fields, so changing WHITE.red changes it
	 * for every user.
	 */
	public static final Color2 WHITE = new Color2(255, 255, 255, 255);
	public static final Color2 RED = new Color2(255, 0, 0, 255);
	public static final Color2 BLUE = new Color2(0, 0, 255, 255);
	public static final Color2 YELLOW = new Color2(255, 255, 0, 255);
	public static final Color2 LIGHT_GRAY = new Color2(211, 211, 211, 255);
	public static final Color2 MAROON = new Color2(128, 0, 0, 255);
	public static final Color2 GREEN = new Color2(0, 255, 0, 255);
	public static final Color2 BLACK = new Color2(0, 0, 0, 255);
	public static final Color2 ORANGE = new Color2(255,102,0,255);
	
	public short red;
	public short green;
	public short blue;
	public short alpha;
	
	/**
	 * The default is opaque white.
	 */
	public Color2()
	{
		red = 255;
		green = 255;
		blue = 255;
		alpha = 255;
	}
	
	/**
	 * Values are narrowed to short without clamping, so 300 stays 300 and anything beyond the
	 * short range wraps.
	 */
	public Color2(int red, int green, int blue, int alpha)
	{
		this.red = (short) red;
		this.green = (short) green;
		this.blue = (short) blue;
		this.alpha = (short) alpha;
	}
	
	public String toString()
	{
		return "R=" + red + ", G=" + green + ", B=" + blue + ", A=" + alpha;
	}
}
