/*
 * Loads a bitmap font from a ".sprites" text description and a matching ".png", cutting each
 * described sprite out of the image as a Glyph keyed by its sprite name. It then measures and
 * draws strings by walking those glyphs from left to right. The constructor parses attributes with
 * plain string searches, counting "<spr" tags first to fix how many entries to read. The metrics
 * spaceWidth, lineHeight and baseline all come from the "0" glyph. Any character without a glyph
 * advances by spaceWidth, both when measuring and when drawing.
 */
package com.brilerio.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.platform.TextFileReader;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.ObjectMap;

import java.io.IOException;

public class BitmapFont 
{
	/**
	 * Keys are sprite names, but lookups use String.valueOf of a single char, so only
	 * one-character names are ever matched.
	 */
	public ObjectMap<Object, Object> glyphs;
	
	public int spaceWidth;
	public int lineHeight;
	public int baseline;
	
	public BitmapFont(String path) throws IOException
	{
		glyphs = new ObjectMap<>();
		
		String content = TextFileReader.read(path + ".sprites");
		
		// get the number of characters to read from the sprites doc
		int num = 0;
		// Each search starts one past the previous hit, so every "<spr" tag is counted once.
		int find = 0;
		while (true)
		{
			find = content.indexOf("<spr", find+1);
			if (find == -1)
				break;
			num++;
		}
		
		Bitmap bitmap = new Bitmap(path+".png", true);
		
		int start = 0, end = 0;
		
		// And obtain the font info end of the bitmap
		for (int i = 0; i < num; i++)
		{
			// Adding 11 skips the eleven characters of the opening <spr name=" text, so start
			// points at the first character of the name.
			start = content.indexOf("<spr name=\"", end) + 11;
			// Character 34 is the double quote, so end is the last quote before "x=". For <spr
			// name="A" x="0" this makes key "A".
			end = content.lastIndexOf(34, content.indexOf("x=", start));
			String key = content.substring(start, end);
			if (key.equals(""))
				key = "\"";
			else if (key.trim().equals(""))
				continue;
			// Each attribute is searched for after the previous one, so the file must give x, y,
			// w, h, fx and fy in that order.
			start = content.indexOf("x=\"", start) + 3;
			int x = Integer.parseInt(content.substring(start, content.indexOf("\"", start)));
			start = content.indexOf("y=\"", start) + 3;
			int y = Integer.parseInt(content.substring(start, content.indexOf("\"", start)));
			start = content.indexOf("w=\"", start) + 3;
			int width = Integer.parseInt(content.substring(start, content.indexOf("\"", start)));
			start = content.indexOf("h=\"", start) + 3;
			int height = Integer.parseInt(content.substring(start, content.indexOf("\"", start)));
			start = content.indexOf("fx=\"", start) + 4;
			int advance = Integer.parseInt(content.substring(start, content.indexOf("\"", start)));
			start = content.indexOf("fy=\"", start) + 4;
			// end is left past fy's value so the next iteration's name search begins after this
			// sprite.
			end = content.indexOf("\"", start);
			int drawYOffset = Integer.parseInt(content.substring(start, end));
			
			// A zero-sized sprite gets no entry, so its character is drawn as a gap of spaceWidth.
			if (width == 0 || height == 0) continue;
			
			Glyph g = new Glyph();
			g.region = Bitmap.copyRegion(bitmap, x, y, width, height);
			g.advance = advance;
			g.offsetY = drawYOffset;
			
			glyphs.put(key, g);
		}
		
		// A non-empty "0" sprite must exist at this point, since all three metrics read from it.
		spaceWidth = ((Glyph)glyphs.get("0")).region.getWidth();
		lineHeight = ((Glyph)glyphs.get("0")).region.getHeight();
		baseline = ((Glyph)glyphs.get("0")).offsetY;
	}
	
	/**
	 * Returns an array parallel to text, holding null wherever a character has no glyph.
	 */
	Glyph[] getGlyphs(String text)
	{
		Glyph[] glyphs = new Glyph[text.length()];
		for (int i = 0; i < text.length(); i++)
			glyphs[i] = (Glyph)this.glyphs.get(String.valueOf(text.charAt(i)));
		return glyphs;
	}
	
	/**
	 * Sums advances, using spaceWidth for unknown characters. With A advancing 7, no space glyph
	 * and spaceWidth 8, "A A" measures 7 + 8 + 7 = 22.
	 */
	public int measureWidth(String text)
	{
		int width = 0;
		Glyph g;
		for (int i = 0; i < text.length(); i++)
		{
			g = (Glyph)glyphs.get(String.valueOf(text.charAt(i)));
			if (g == null)
				width += spaceWidth;
			else
				width += g.advance;
		}
		return width;
	}
	
	public int getLineHeight()
	{
		return lineHeight;
	}
	
	/**
	 * Truncates the float position and draws in opaque white.
	 */
	public void draw(String content, PolygonSpriteBatch sb, float xOffset, float yOffset)
	{
		this.draw(content, sb, (int)xOffset, (int)yOffset, 255, 255, 255, 255);
	}
	
	public void draw(String content, PolygonSpriteBatch sb, int xOffset, int yOffset, int r, int g, int b, int a)
	{
		Glyph[] characters = this.getGlyphs(content);
		int offset = 0;
		Glyph g1;
		for (int i = 0; i < characters.length; i++)
		{
			if (characters[i] == null)
				offset += spaceWidth;
			else
			{
				g1 = characters[i];
				// Subtracting baseline (the "0" glyph's offsetY) puts "0" exactly at yOffset; a
				// glyph with offsetY 3 against baseline 5 lands at yOffset - 2.
				Bitmap.draw(sb, g1.region, xOffset + offset, yOffset + g1.offsetY - baseline, r, g, b, a);
				offset += characters[i].advance;
			}
		}
	}
	
	/**
	 * Keeps the pen position as a float and casts only per glyph, so rounding does not pile up. At
	 * font_size 2 a glyph with advance 6 moves the next one 12 pixels.
	 */
	public void draw(String content, PolygonSpriteBatch sb, float xOffset, float yOffset, int r, int g, int b, int a, float font_size)
	{
		Glyph[] characters = this.getGlyphs(content);
		float offset = 0;
		Glyph g1;
		for (int i = 0; i < characters.length; i++)
		{
			if (characters[i] == null)
				offset += spaceWidth * font_size;
			else
			{
				g1 = characters[i];
				Bitmap.draw(sb, g1.region, (int)(xOffset + offset), (int)(yOffset + (g1.offsetY*font_size) - (baseline*font_size)), -1, -1, -1, -1, r, g, b, a, 0,0,0, font_size, font_size);
				offset += characters[i].advance*font_size;
			}
		}
	}

	public void draw(String content, PolygonSpriteBatch sb, float xOffset, float yOffset, int r, int g, int b, int a, float font_size, boolean letterSpacing)
	{
		Glyph[] characters = this.getGlyphs(content);
		float offset = 0;
		Glyph g1;
		for (int i = 0; i < characters.length; i++)
		{
			if (characters[i] == null)
				offset += spaceWidth * font_size;
			else
			{
				g1 = characters[i];
				// This passes half the region's width and height as the two values after the
				// colour, where the other branch passes 0 and 0.
				if(letterSpacing)
					Bitmap.draw(sb, g1.region, (int)(xOffset + offset), (int)(yOffset + (g1.offsetY*font_size) - (baseline*font_size)), -1, -1, -1, -1, r, g, b, a, (g1.region.getWidth()/2),(g1.region.getHeight()/2),0, font_size, font_size);
				else
					Bitmap.draw(sb, g1.region, (int)(xOffset + offset), (int)(yOffset + (g1.offsetY*font_size) - (baseline*font_size)), -1, -1, -1, -1, r, g, b, a, 0,0,0, font_size, font_size);
				offset += characters[i].advance*font_size;
			}
		}
	}
}
