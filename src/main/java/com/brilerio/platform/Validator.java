package com.brilerio.platform;

import com.brilerio.engine.Element2;

/**
 * Enables objects to check for validity based on some criterion
 * 
 */
public interface Validator {

	/**
	 * @return true if object is accepted
	 */
	public boolean accepts(Element2 element);
	
	/**
	 * @return true if object stops (obscures) subsequent objects for this
	 * validator
	 */
	public boolean blocks(Element2 element);

}
