/*
 * An Element2 driven by a Spine skeleton, whose bounds come from the hit box's AABB. host and
 * hitArea must be assigned before setPosition, update or draw run. parseSlots maps states 0–3 to
 * animation indices and must run before setState or onComplete. onComplete chains the states: slot
 * 0 goes to state 1, slot 2 calls listener.accepts and then goes to state 1, and slot 3 calls
 * listener.blocks. A hit in containsPoint starts state 2.
 */
package com.brilerio.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.Logger;
import com.brilerio.platform.SkeletonCallback;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.GameController;
import com.brilerio.store.StoreScreen;

public class SpineElement extends Element2 implements SkeletonCallback
{
	public SpineSkeleton host;
	
	protected SkeletonHitBox hitArea;
	
	protected Bone bone;
	protected static final short attachTop = 4;
	protected static final short attachBottom = 8;
	protected static final short followRotation = 16;
	/**
	 * Bit 4 copies the bone's scale to the root bone, 8 copies its rotation, and 16 copies the
	 * colour, each applied every update.
	 */
	protected short boneFlags = 0;
	
	protected int state;
	protected int activeSlot;
	
	public String label;
	
	private int[] slotIndices; // holds the indices
	
	public float flashTimer = 0f;
	
	protected SpineElement(int id2) { super(id2); }
	
	public void setPosition(float x2, float y2)
	{
		x = x2;
		y = y2;
		// The skeleton moves first so that hitArea.update computes the new bounds from the moved
		// pose.
		host.skeleton.setPosition(x, y);
		hitArea.update();
		left = (int)hitArea.getMinX();
		right = (int)hitArea.getMaxX();
		top = (int)hitArea.getMinY();
		bottom = (int)hitArea.getMaxY();
	}
	
	
	public void update()
	{
		// Counts down about one 60 fps frame per call; while positive, the skeleton is neither
		// updated nor drawn. 50 lasts 3 calls.
		if ((flashTimer) > 0) flashTimer -= 16.6666f;
		else
		{
			if (boneFlags != 0 && bone != null)
			{
				if ((boneFlags & attachTop) != 0)
					host.skeleton.getRootBone().setScale(bone.getScaleX(), bone.getScaleY());
				if ((boneFlags & attachBottom) != 0)
					host.skeleton.getRootBone().setRotation(bone.getRotation());
				if ((boneFlags & followRotation) != 0)
					host.skeleton.setColor(bone.getSkeleton().getColor());
			}
			
			// -999 marks the setup pose, so no animation is stepped.
			if (activeSlot != -999)
			{
				host.update();
				hitArea.update();
			}
		}
	}
	
	public void draw(PolygonSpriteBatch sb)
	{
		if (flashTimer > 0)
			return;
		
		// The skeleton is skipped while StoreScreen.inCategory is set.
		if (!StoreScreen.inCategory) SpineSkeleton.draw(sb, host.skeleton);
		hitArea.draw(sb, Vector3.ZERO);
		
		if (label != null)
		{
			Bitmap.drawText(sb, label, (int)left, getY(), 255, 255, 255, 255);
		}
	}
	
    public boolean containsPoint(int x2, int y2)
    {
    	boolean contains = hitArea.containsPoint(x2, y2);
        if (contains) 
        {
        	// A successful hit has side effects: it starts state 2 and plays a click.
        	setState(2);
        	GameController.playMenuClick();
        }
        
        return contains;
    }
    
    public float getX() { return x; }
	
	public float getY() { return y; }
	
    public void dispose()
    {
    	hitArea = null;
    	host = null;
    }
    
    public int getId() { return id; }

	public void advanceFrame() { }
	
	public int[] parseSlots(String[] slots)
	{
		// Needs at least four entries; a null entry becomes -999, which applySlot treats as the
		// setup pose.
		slotIndices = new int[] { 
			((slots[0] != null)? com.brilerio.platform.Clock.parseSlot(slots[0]) : -999),
			((slots[1] != null)? com.brilerio.platform.Clock.parseSlot(slots[1]) : -999),
			((slots[2] != null)? com.brilerio.platform.Clock.parseSlot(slots[2]) : -999),
			((slots[3] != null)? com.brilerio.platform.Clock.parseSlot(slots[3]) : -999) };
		return slotIndices;
	}
	
	
	public void setState(int _s)
	{
		state = _s;
		switch(state)
		{
		case 0: applySlot(slotIndices[0], false); break;
		// Only state 1 loops; the others play once and finish through onComplete.
		case 1: applySlot(slotIndices[1], true); break;
		case 2: applySlot(slotIndices[2], false); break;
		case 3: applySlot(slotIndices[3], false); break;
		default: break;
		}
	}
	
	public void onComplete(int animIndex)
	{	
		// Branches are checked in order, so if two slots share an index the first match wins.
		if (animIndex == slotIndices[0])
		{
			setState(1);
		}
		else if (animIndex == slotIndices[1]){}
		else if (animIndex == slotIndices[2])
		{
			if (listener != null) 
				listener.accepts(this);
		
			setState(1);
			
			warnUnreachable();
		}
		else if (animIndex == slotIndices[3])
		{
			if(listener != null)
				listener.blocks(this);
		}
	}
	
	public void warnUnreachable()
	{
		Logger.info("This should not print");
	}
	
	public void onEvent(int index, float pitch, String name) {}
	
	// helper for setState
	private void applySlot(int slotIndex, boolean loop)
	{
		// Resets the bones instead of playing an animation.
		if (slotIndex == -999)
			host.skeleton.setBonesToSetupPose();
		else
			host.setAnimationByIndex(slotIndex, loop);
		// Recording -999 here is what makes update skip host.update.
		activeSlot = slotIndex;
	}
	
	public void translate(float x2, float y2)
	{
		// Moves by a relative offset, so the skeleton and bounds are recomputed too.
		setPosition(x + x2, y + y2);
	}


	public int getState() {
		return state;
	}
}
