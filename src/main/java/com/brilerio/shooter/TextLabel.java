/*
 * Single upper-cased line that takes one line height plus spacing in a vertical layout and draws
 * itself horizontally centred at 0.6 scale. Its static font and spacing are separate from
 * TextGroup's and set through configure.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.BitmapFont;
import com.brilerio.engine.GameManager;

public class TextLabel extends TextWidget
{
    private String text;

    private static BitmapFont font;

    private static int spacing;

    public static void reset()
    {
        TextLabel.font = null;
        TextLabel.spacing = 0;
    }

    public TextLabel(String text)
    {
        this.text = text.toUpperCase();
    }

    @Override
    public void layout(float start)
    {
        this.start = start;
        float lineHeight = this.getFont().getLineHeight();
        // Example: start 156, line height 20 and spacing 8 give end 184, where the next sibling
        // begins.
        this.end = lineHeight + spacing + this.start;
    }

    @Override
    void draw(PolygonSpriteBatch batch)
    {
        int x = GameManager.screenWidth / 2 - (int)(font.measureWidth(this.text) / 2 * 0.6f);
        font.draw(this.text, batch, x, (int)this.getStart(), 255, 255, 0, 255, 0.6f);
    }

    public BitmapFont getFont()
    {
        return font;
    }

    public static void configure(BitmapFont newFont, int newSpacing)
    {
        font = newFont;
        spacing = newSpacing;
    }

    public static void clearFont()
    {
        TextLabel.font = null;
    }
}
