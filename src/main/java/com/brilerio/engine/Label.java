package com.brilerio.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.platform.ObjectList;

/**
 * Text box over a BitmapFont: the text is broken into lines that fit width at the given scale,
 * at spaces and at '\n'. A word wider than the box gets a line of its own. Alignment 1 centres,
 * any other value keeps lines to the left and the text to the top. Call layout after changing
 * width, scale or text.
 */
public class Label
{
	private static final int CENTER = 1;

	public BitmapFont font;
	public String text;
	public int width;
	public float height;
	public float scale;
	public float alpha = 1.0f;

	public Lines layout = new Lines();

	private int horizontalAlign;
	private int verticalAlign;
	// First line drawn; advanceFrame moves it down one line.
	private int firstLine;

	public Label(BitmapFont font, float width, int height, String text, float scale)
	{
		this.font = font;
		this.width = (int) width;
		this.height = height;
		this.text = text;
		this.scale = scale;
		layout();
	}

	/**
	 * The lines of the last layout.
	 */
	public static class Lines
	{
		public ObjectList<String> lines = new ObjectList<String>();

		public int getLineCount()
		{
			return lines.size();
		}
	}

	public void layout()
	{
		layout.lines.clear();
		String[] paragraphs = text.split("\n", -1);
		for (int p = 0; p < paragraphs.length; p++)
		{
			String[] words = paragraphs[p].split(" ");
			String line = "";
			for (int w = 0; w < words.length; w++)
			{
				String candidate = line.length() == 0 ? words[w] : line + " " + words[w];
				if (line.length() > 0 && font.measureWidth(candidate) * scale > width)
				{
					layout.lines.add(line);
					line = words[w];
				}
				else
				{
					line = candidate;
				}
			}
			layout.lines.add(line);
		}
		if (firstLine >= layout.getLineCount())
			firstLine = 0;
	}

	// Sets both the horizontal and the vertical alignment
	public void setAlignment(int align)
	{
		horizontalAlign = align;
		verticalAlign = align;
	}

	public void setHorizontalAlign(int align)
	{
		horizontalAlign = align;
	}

	public void setVerticalAlign(int align)
	{
		verticalAlign = align;
	}

	/**
	 * Shows the text from the next line on; after the last line it starts again at the first.
	 */
	public void advanceFrame()
	{
		firstLine++;
		if (firstLine >= layout.getLineCount())
			firstLine = 0;
	}

	/**
	 * Draws the box with its top-left corner at x, y.
	 */
	public void draw(PolygonSpriteBatch batch, float x, float y)
	{
		float lineHeight = font.getLineHeight() * scale;
		int count = layout.getLineCount() - firstLine;
		float top = y;
		if (verticalAlign == CENTER)
			top += (height - count * lineHeight) / 2;

		for (int i = 0; i < count; i++)
		{
			String line = layout.lines.get(firstLine + i);
			float left = x;
			if (horizontalAlign == CENTER)
				left += (width - font.measureWidth(line) * scale) / 2;
			font.draw(line, batch, left, top + i * lineHeight, 255, 255, 255, (int) (alpha * 255), scale);
		}
	}

	public Label copy()
	{
		Label label = new Label(font, width, (int) height, text, scale);
		label.alpha = alpha;
		label.horizontalAlign = horizontalAlign;
		label.verticalAlign = verticalAlign;
		label.firstLine = firstLine;
		return label;
	}

	/**
	 * A new label with the lines this one shows, for a popup.
	 */
	public Label getPopup()
	{
		String shown = "";
		for (int i = firstLine; i < layout.getLineCount(); i++)
		{
			shown += (i > firstLine ? "\n" : "") + layout.lines.get(i);
		}
		Label label = new Label(font, width, (int) height, shown, scale);
		label.horizontalAlign = horizontalAlign;
		label.verticalAlign = verticalAlign;
		return label;
	}
}
