package com.brilerio.platform;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/** 	
	General purpose message display
*/
public class DebugConsole {
	public static boolean enabled=true;
	public static boolean visible;
	/**
	 * lines is read as a 20-entry ring starting at cursor. print does not store into it.
	 */
	public static String[] lines=new String[20];
	public static int cursor;
		
	//Write text to the DebugConsole.
	public static void print(String message){
		/*Don't call Logger from here. It will result in an infinite loop*/
		if(enabled){
			System.out.println(message);
		}
	}
	
	public static void draw(PolygonSpriteBatch batch) {
		if (enabled && visible) {
			int i=cursor;
			for (int n=0; n<20; ++n) {
				if (i >= 20) {
					i = 0;
				}
				if (lines[i]!=null) {
					// Row n is drawn at n times the font line height.
					Bitmap.drawText(batch, lines[i], 100, n * Bitmap.getFontHeight() + 0, 0, 0, 255, 255, 0.5f);
					++i;
				}
			}
		}
	}
	
	public static void setVisible(boolean _visible) {
		visible=_visible;
	}
		
}
