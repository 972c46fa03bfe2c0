/*
 * Wraps Spine SkeletonBounds for hit testing. update rebuilds the bounding-box polygons and the
 * AABB from the skeleton's current pose. Every query answers against the last update, so update
 * must follow any move or animation step. containsPoint checks the cheap AABB before the polygons.
 */
package com.brilerio.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.brilerio.platform.SkeletonScreenBounds;

public class SkeletonHitBox
{
	private Vector3 scratchA = new Vector3();
	private Vector3 scratchB = new Vector3();
	private Vector3 scratchC = new Vector3();
	private Vector3 scratchD = new Vector3();
	
	SkeletonBounds bounds = new SkeletonScreenBounds();
	Skeleton skeleton;
	
	public SkeletonHitBox(Skeleton skeleton)
	{
		this.skeleton = skeleton;
		update();
	}
	
	public void update()
	{
		// The true argument also recomputes the AABB that the min/max getters and
		// aabbContainsPoint read.
		bounds.update(skeleton, true);
	}
	
	public void draw(PolygonSpriteBatch sb, Vector3 position)
	{
		bounds.getPolygons();
	}
	
	public boolean containsPoint(float x, float y)
	{
		return bounds.aabbContainsPoint(x, y) && bounds.containsPoint(x, y) != null;
	}
	
	public String getAttachmentName(float x, float y)
	{
		// Returns an empty string both outside the AABB and when no polygon holds the point.
		if (!bounds.aabbContainsPoint(x, y)) return "";
		BoundingBoxAttachment attachment = bounds.containsPoint(x, y);
		if (attachment != null) 
		{
			return attachment.getName();
		} 
		else 
			return "";
	}
	
	public float getMinY()
	{
		return bounds.getMinY();
	}
	
	public float getMaxY()
	{
		return bounds.getMaxY();
	}
	
	public float getMinX()
	{
		return bounds.getMinX();
	}
	
	public float getMaxX()
	{
		return bounds.getMaxX();
	}
}
