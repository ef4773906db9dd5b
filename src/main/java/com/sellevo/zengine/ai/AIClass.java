/*
 * Holds only the CName of a pawn class, set once by the package-private constructor.
 */
package com.sellevo.zengine.ai;

import com.sellevo.zengine.core.CName;

public class AIClass
{
	CName name;
	
	/**
	 * @param name
	 */
	AIClass(CName name)
	{
		this.name = name;
	}
		
	public CName getName()
	{
		return name;
	}	
	
	
}
