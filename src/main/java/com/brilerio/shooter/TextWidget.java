/*
 * Base for vertically stacked text items, where layout sets start and end from a given start and
 * the default child methods ignore adds and return null.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public abstract class TextWidget
{
    protected float start;

    protected float end;

    void addChild(TextWidget child)
    {
    }

    TextWidget getChild(int index)
    {
        return null;
    }

    public float getStart()
    {
        return this.start;
    }

    public float getEnd()
    {
        return this.end;
    }

    abstract void layout(float start);

    abstract void draw(PolygonSpriteBatch batch);
}
