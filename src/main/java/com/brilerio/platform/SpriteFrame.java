/*
 * Cuts sprite frames out of the sheet "<path>.png" using positions read from the text file
 * "<path>.sprites". The entries are counted first to size the array, then each is parsed by string
 * searches that walk forward through its name, x, y, w, h, fx, fy, fw and fh attributes in that
 * order. loadRegions keeps only the cut bitmaps.
 */
package com.brilerio.platform;

public class SpriteFrame {
	public Bitmap region;
	public int offsetX;
	public int offsetY;
	public int originalWidth;
	public int originalHeight;	

	public static SpriteFrame[] loadFrames(String path) {
		String xml = TextFileReader.read(path + ".sprites");
		
		int start=0;
		int end=0;
		
		int i=0;
		
		// count the sprite entries
		while((i = xml.indexOf("<spr", ++i)) != -1) {
			start++;
		}
		end = start;

		
		SpriteFrame frames[] = new SpriteFrame[end];
		Bitmap bg = new Bitmap(path + ".png");
		
		int endIndex = 0;
		
		for(i=0; i<frames.length; i++) {
			frames[i] = new SpriteFrame();
			
			// The entry is searched from the end of the previous entry's last attribute; the +6
			// skips name=" and the later +3 and +4 skip prefixes such as x=" or fx=".
			int startIndex = xml.indexOf("name=\"", xml.indexOf("<spr", endIndex)) + 6;
			endIndex = xml.indexOf("\"", startIndex);
			String name = xml.substring(startIndex, endIndex);
			
			startIndex = xml.indexOf("x=\"", startIndex) + 3;
			endIndex = xml.indexOf("\"", startIndex);
			int x = Integer.parseInt(xml.substring(startIndex, endIndex));
			
			startIndex = xml.indexOf("y=\"", startIndex) + 3;
			endIndex = xml.indexOf("\"", startIndex);
			int y = Integer.parseInt(xml.substring(startIndex, endIndex));

			startIndex = xml.indexOf("w=\"", startIndex) + 3;
			endIndex = xml.indexOf("\"", startIndex);
			int width = Integer.parseInt(xml.substring(startIndex, endIndex));

			startIndex = xml.indexOf("h=\"", startIndex) + 3;
			endIndex = xml.indexOf("\"", startIndex);
			int height = Integer.parseInt(xml.substring(startIndex, endIndex));
			
			
			frames[i].offsetX = Integer.parseInt(xml.substring((startIndex=xml.indexOf("fx=\"", startIndex) + 4), (endIndex=xml.indexOf("\"", startIndex))));
			frames[i].offsetY = Integer.parseInt(xml.substring((startIndex=xml.indexOf("fy=\"", startIndex) + 4), (endIndex=xml.indexOf("\"", startIndex))));
			frames[i].originalWidth = Integer.parseInt(xml.substring((startIndex=xml.indexOf("fw=\"", startIndex) + 4), (endIndex=xml.indexOf("\"", startIndex))));
			frames[i].originalHeight = Integer.parseInt(xml.substring((startIndex=xml.indexOf("fh=\"", startIndex) + 4), (endIndex=xml.indexOf("\"", startIndex))));
			
			// Every region is cut from the one sheet bitmap, and its path gains "/" plus the
			// sprite name.
			frames[i].region = Bitmap.copyRegion(bg, x,y, width, height);
			frames[i].region.path += "/" + name;
			
			startIndex = xml.indexOf("<spr", endIndex);
		}
		return frames;
	}

	public static Bitmap[] loadRegions(String path) {
		SpriteFrame[] frames = loadFrames(path);
		Bitmap[] regions = new Bitmap[frames.length];
		for(int i=0; i<regions.length; i++) {
			regions[i] = frames[i].region;
		}
		return regions;
	}
}
