/*
 * A minimal mutable 2D float vector with static helpers; scale and normalize change the vector in
 * place.
 */
package com.brilerio.shooter;

public class Vector22 {
	public float x;
	public float y ;
	
	public static com.brilerio.shooter.Vector22 subtract(com.brilerio.shooter.Vector22 vector1, com.brilerio.shooter.Vector22 vector2)
	{
		com.brilerio.shooter.Vector22 result = new com.brilerio.shooter.Vector22();
		// The result is vector2 minus vector1: (1,1) and (4,5) give (3,4).
		result.x = vector2.x - vector1.x;
		result.y = vector2.y - vector1.y;
		return result;
	}
	
	public static Vector22 fromPoints(float x1, float y1, float x2, float y2)
	{
		Vector22 result = new Vector22();
		result.x = x2 - x1;
		result.y = y2 - y1;
		return result;
	}
	
	public static Vector22 scale(Vector22 vector1, float scale)
	{
		// Mutates the argument and returns that same object.
		vector1.x = vector1.x * scale;
		vector1.y = vector1.y * scale;
		return vector1;
	}
	
	public void normalize()
	{
		// A zero vector gives d = Infinity, and x and y become NaN.
		float d = 1.0f / (float) Math.sqrt((x*x) + (y * y));
		x *= d;
		y *= d;
	}
	
	public float lengthSquared(){
		return x * x + y * y;
	}
	
	@Override
 	public String toString(){	
		return (x + ", " + y);
	}
	
}
