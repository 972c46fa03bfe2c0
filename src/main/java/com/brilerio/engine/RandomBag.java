/*
 * Draws values from a fixed set without replacement. Each next() removes a random pool entry, and
 * the pool refills once it is empty, so every listed value is returned once per round, with
 * duplicates returned as often as they are listed.
 */
package com.brilerio.engine;

import com.brilerio.platform.Clock;
import com.brilerio.platform.ObjectList;

public class RandomBag {
	private ObjectList<Integer> pool;
	private int[] values;
	
	public RandomBag(int[] _values)
	{
		values = _values;
		refill();		
	}
	
	public void setValues(int[] _values)
	{
		values = _values;		
		// Clears first so values left from the old set don't mix into the new one.
		pool.clear();
		refill();		
	}
	
	public boolean isLast() 
	{
		// True when exactly one value is left in the current round.
		return pool.size() == 1;
	}
	
	public int next()
	{
		int index = Clock.randomInt( pool.size() );
		int val = pool.get( index );
		pool.removeAt( index );
		
		// Refilling right after the last draw means the pool holds the full set again before the
		// next call.
		if( pool.size() == 0 ) refill();
		
		return val;
	}
		
	private void refill()
	{
		// The pool is created lazily on the first refill, sized to the values array.
		if( pool == null ) pool = new ObjectList<Integer>( values.length );
		for( int i=0; i < values.length; i++ )
		{
			pool.add( values[i] );
		}		
	}
}
