/*
 * Keeps timed text messages, moves them and counts down their lifetime on each update, and draws
 * them with one of two fonts.
 */
package com.brilerio.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.platform.Logger;
import com.brilerio.platform.ObjectList;

import java.io.IOException;

public class MessageQueue
{
	public ObjectList<Message> messages;
	public BitmapFont font,warningFont;
	/**
	 * One flag for the whole queue, set by the last five-argument add. At draw time it picks the
	 * colour values for every highlighted message.
	 */
	private boolean isUrgent;
	
	public MessageQueue() 
	{
		messages = new ObjectList<Message>();
		

		// A load failure is printed and leaves the fonts null. draw then logs a warning and draws
		// nothing.
		try
		{
			font = new BitmapFont( "/Images/GUI/HUD/font/fonts" );
			warningFont = new BitmapFont( "/Images/GUI/loading_bar/fonts" );
			
		}
		catch( IOException e){ e.printStackTrace();}		
	}
	
	public void add( String text, int duration, Vector3 position, Vector3 velocity )
	{
		Message m = new Message( text, duration, position, velocity );
		messages.add( m );
	}
	
	public void add( String text, int duration, Vector3 position, Vector3 velocity,boolean urgent )
	{
		isUrgent = urgent;
		Message m = new Message( text, duration, position, velocity,urgent );
		messages.add( m );
	}
	
	public void update()
	{	
		for( int i = 0; i < messages.size(); i++ )
		{
			Message m = (Message) messages.get( i );
				
			m.position.x += m.velocity.x;
			m.position.y += m.velocity.y;
	
			long currentTime = System.currentTimeMillis();
			// Subtracts the real time elapsed since the previous update, e.g. a 2000 ms message
			// updated every 16 ms is removed after about 125 updates.
			m.duration -= ( currentTime - m.startTime );
			m.startTime = currentTime;

			if( m.duration <= 0 )
			{
				messages.removeAt( i );
				// Steps back so the element shifted into slot i is not skipped.
				i--;
				if( messages.size() > 0 ) 
					m = (Message) messages.get( 0 );
			}
		}
	}

	public void draw( PolygonSpriteBatch g )
	{
		// Draw objects
		for( int i = 0; i < messages.size(); i++ )
		{
			
			Message m = (Message) messages.get( i );
			if(font == null)
			{
				Logger.log("Warning!!! MessageFont is not set in MessageQueue.cs", (short) 2);
				break;
			}
			
			// Highlighted messages use warningFont with an extra 0.8f argument, and all others use
			// font.
			if (m.highlight){
				if (isUrgent){
					warningFont.draw(m.text,g,(int) (m.position.x / 1000), (int) (m.position.y / 1000),255,0,0,255,0.8f);
				}
				else{
					warningFont.draw(m.text,g,(int) (m.position.x / 1000), (int) (m.position.y / 1000),255,255,255,255,0.8f);
				}
			}
			else
				font.draw(m.text,g,(int) (m.position.x / 1000), (int) (m.position.y / 1000),255,255,255,255);
		}
	}
}
