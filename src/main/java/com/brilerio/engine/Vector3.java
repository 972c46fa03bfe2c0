/*
 * Mutable float vector used for positions and velocities. The copy constructor makes a separate
 * object, so later writes to the copy leave the source unchanged.
 */
package com.brilerio.engine;

public class Vector3
{
	/**
	 * A single shared instance with public fields, so a write through it is seen by every user.
	 */
	public static final Vector3 ZERO = new Vector3( 0.0f, 0.0f, 0.0f );

	public float x;
	public float y;
	public float z;
	
	/**
	 * Leaves all components at Java's default of 0.
	 */
	public Vector3(){}
	public Vector3( float _x, float _y, float _z ) {x=_x;  y=_y; z=_z; }
	public Vector3( float _x, float _y) { x=_x;  y=_y; z=0; }
	
	public String toString(){ return "(" + x + ", " + y + ", " + z + ")"; }
	
	public Vector3(Vector3 vector){ x= vector.x; y = vector.y; z = vector.z; }

}
