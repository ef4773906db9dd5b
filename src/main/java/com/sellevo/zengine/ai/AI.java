/*
 * Keeps a registry of pawn classes keyed by CName, filled one at a time through addPawnClass or
 * all at once from an XML file whose PawnClasses element lists PawnClass children, each with a
 * required name.
 */
package com.sellevo.zengine.ai;

import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.CName;
import com.sellevo.zengine.core.Logger;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.io.FileHandle;

/**
 * AI system
 */
public class AI
{
	final TMap<CName, AIClass> pawnClasses = new TMap<CName, AIClass>();
	
	public void addPawnClass(CName name, AIClass pawnClass)
	{
		Logger.info("AI", "Adding new pawn class: " + name);
		// A repeated name makes set return the earlier class, and that triggers the exception.
		AIClass overwrited = pawnClasses.set(name, pawnClass);
		if(overwrited != null)
			throw new EngineRuntimeException("Pawn class already exists: " + name);
	}
	
	public AIClass getPawnClassByName(CName name)
	{
		return pawnClasses.get(name);
	}

	public AIClass getAIClassByNameString(String name)
	{
		return getPawnClassByName(new CName(name));
	}

	public TMap<CName, AIClass> getPawnClasses()
	{
		// This returns the field itself, so callers that change the map change the registry.
		return pawnClasses;
	}
	
	/**
	 * @param fileHandle
	 */
	public void setupFromXmlFile(FileHandle fileHandle)
	{
		Config node = new Config();
		if(!node.load(fileHandle))
			throw new EngineRuntimeException("Error loading AI data from file: " + fileHandle.getPath());
		
		// The map is emptied only after the file has loaded, so a failed load keeps the old
		// classes, while a file without PawnClasses leaves the registry empty.
		pawnClasses.empty();
		
		Config pawnClassesNode = node.getFirstChild("PawnClasses");
		if(pawnClassesNode == null)
			return;
		
		for(Config pawnClassNode : pawnClassesNode.getChildrenByName("PawnClass"))
		{
			pawnClassNode.assertParamsExists("name");
			CName pawnClassName = new CName(pawnClassNode.readString("name", null));
			
			AIClass pawnClass = new AIClass(pawnClassName);
			addPawnClass(pawnClassName, pawnClass);
		
		}
		
	}
	
}
