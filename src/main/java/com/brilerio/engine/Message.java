/*
 * One timed text message with a position and velocity. The position is stored multiplied by 1000,
 * and MessageQueue divides it back when drawing.
 */
package com.brilerio.engine;

public class Message
{
	public String text;
	public Vector3 position;
	public Vector3 velocity;
	public int duration;
	public long startTime;
	boolean highlight;
	
	public Message( String _text , int _duration, Vector3 _position, Vector3 _velocity )
	{
		text = _text;
		duration = _duration;
	
		// Copies the vector before scaling so the caller's vector is left unchanged, e.g. (12.5,
		// 40) is stored as (12500, 40000).
		position = new Vector3( _position );
		position.x *= 1000;
		position.y *= 1000;
		
		// Velocity is not scaled, so it moves in thousandths of a pixel, e.g. x = 500 adds half a
		// pixel per update.
		velocity = new Vector3( _velocity );
		// MessageQueue treats this as the time of the last update, not just the creation time.
		startTime = System.currentTimeMillis();
	}
	
	public Message( String _text , int _duration, Vector3 _position, Vector3 _velocity, boolean highlight )
	{
		this( _text, _duration, _position, _velocity );
		this.highlight = highlight;
	}

}
