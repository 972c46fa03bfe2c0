package com.brilerio.platform;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;

/**
 * Bounding boxes in screen space for a skeleton whose bones are posed at 0,0 (see
 * SpineSkeleton.update): the polygons are moved by the skeleton's x/y, and the box tests and
 * limits take it into account.
 */
public class SkeletonScreenBounds extends SkeletonBounds {
	private float x, y;

	@Override
	public void update(Skeleton skeleton, boolean updateAabb) {
		super.update(skeleton, updateAabb);
		x = skeleton.getX();
		y = skeleton.getY();
		Array<FloatArray> polygons = getPolygons();
		for (int i = 0; i < polygons.size; i++) {
			float[] vertices = polygons.get(i).items;
			for (int j = 0, n = polygons.get(i).size; j < n; j += 2) {
				vertices[j] += x;
				vertices[j + 1] += y;
			}
		}
	}

	@Override
	public boolean aabbContainsPoint(float px, float py) {
		return super.aabbContainsPoint(px - x, py - y);
	}

	@Override
	public boolean aabbIntersectsSegment(float x1, float y1, float x2, float y2) {
		return super.aabbIntersectsSegment(x1 - x, y1 - y, x2 - x, y2 - y);
	}

	@Override
	public float getMinX() {
		return super.getMinX() + x;
	}

	@Override
	public float getMinY() {
		return super.getMinY() + y;
	}

	@Override
	public float getMaxX() {
		return super.getMaxX() + x;
	}

	@Override
	public float getMaxY() {
		return super.getMaxY() + y;
	}
}
