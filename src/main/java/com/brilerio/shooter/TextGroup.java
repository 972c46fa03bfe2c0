/*
 * Heading widget that stacks its child widgets below its own title line: layout reserves one line
 * height plus spacing for the title, then starts each child where the previous one ended. draw
 * renders the upper-cased title, centred, and then every child. Font and spacing are static,
 * shared by all groups, and must be set through configure before layout or draw.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.BitmapFont;
import com.brilerio.engine.GameManager;
import com.brilerio.platform.ObjectList;

public class TextGroup extends TextWidget
{
    ObjectList<TextWidget> children;

    private String text;

    private static BitmapFont font;

    private static int spacing;

    public static void reset()
    {
        TextGroup.font = null;
        TextGroup.spacing = 0;
    }

    public TextGroup(String text)
    {
        this.children = new ObjectList<TextWidget>();
        this.text = text.toUpperCase();
    }

    @Override
    public void addChild(TextWidget child)
    {
        this.children.add(child);
    }

    @Override
    TextWidget getChild(int index)
    {
        return this.children.get(index);
    }

    @Override
    public void layout(float start)
    {
        this.start = start;
        // Example: start 100, line height 20 and spacing 8 put the first child at 128; two labels
        // of the same height end at 156 and 184, and the trailing spacing makes end 192. With no
        // children, end is start plus line height plus spacing.
        float offset = this.start + this.getFont().getLineHeight();
        offset = TextGroup.spacing + offset;
        for (int i = 0; i < this.children.size(); ++i)
        {
            TextWidget child = this.getChild(i);
            child.layout(offset);
            offset = child.getEnd();
            if (i == this.children.size() - 1)
            {
                offset += TextGroup.spacing;
            }
        }
        this.end = offset;
    }

    @Override
    void draw(PolygonSpriteBatch batch)
    {
        // Centres the title at 0.7 scale by taking half the scaled width off the screen midpoint.
        int x = (int)(GameManager.screenWidth / 2 - font.measureWidth(this.text) * 0.7f / 2.0f);
        font.draw(this.text, batch, x, (int)this.getStart(), 255, 255, 255, 255, 0.7f);
        for (int i = 0; i < this.children.size(); ++i)
        {
            this.getChild(i).draw(batch);
        }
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
        font = null;
    }
}
