/*
 * Keeps a set of named single values in an internal BDataGroup, each stored at index 1 through
 * update and read back through data(key). Separately it holds a BDataGroup reference handed in by
 * setDataGroup. Typed getters fall back to 0 or false when a value is missing or has another type.
 */
package quanonor;

////////////////////////////////////////////////////////////////////////
//                                                                    //
//    Kurzbeschreibung:      Globale Objektbehandlung              	  //
//                                                                    //
////////////////////////////////////////////////////////////////////////

/**
* globale Objektverwaltung
**/
public class BGlobal
{
BDataGroup dgClData;
BDataGroup dgClGlobalData=new BDataGroup();

public BGlobal()
{
dgClData=null;
}

public void setDataGroup(BDataGroup dgInit)
{
dgClData=dgInit;
}

public void set(String sIdentifier,Object oInit)
{
// Overwrites the first value when the key already exists; other values stay in place.
dgClGlobalData.update(sIdentifier,oInit,1);
}

public void setInt(String sIdentifier,int init)
{
set(sIdentifier,new Integer(init));
}

public void setBoolean(String sIdentifier,boolean bInit)
{
set(sIdentifier,new Boolean(bInit));
}

public void remove(String sIdentifier)
{
dgClGlobalData.remove(sIdentifier);
}

public Object get(String sIdentifier)
{
Object oInt;
		 
try
{
	oInt=dgClGlobalData.data(sIdentifier);
}
catch(Exception e)
{
		System.out.println(""+e);
		// A missing key returns a plain Object, so the casts in getInt and getBoolean fail and
		// yield 0 or false.
		oInt=new Object();
}
		 
return(oInt);
}

public BDataGroup  getDataGroup()
{
return(dgClData);
}

public boolean exists(String sIdentifier)
{
boolean bExist;
		 
if(dgClGlobalData.occurenciesOf(sIdentifier)>0)
	bExist=true;
else
	bExist=false;
		 	
return(bExist);
}

public int getInt(String sIdentifier)
{
int iInit;
	
try
{
	// Only values stored as Integer, as setInt does, convert; a String set through set gives 0.
	iInit=((Integer)get(sIdentifier)).intValue();
}
catch(Exception e)
{
	System.out.println(e+" int converting: "+sIdentifier);
	iInit=0;
}
	 
return(iInit);
}

public boolean getBoolean(String sIdentifier)
{
boolean bInit;

try
{
	bInit=((Boolean)get(sIdentifier)).booleanValue();
}
catch(Exception e)
{
	System.out.println(e+" boolean converting: "+sIdentifier);
	bInit=false;
}

return(bInit);
}

public void clear()
{
// Replaces the group instead of clearing it, so the group from setDataGroup is untouched.
dgClGlobalData= new BDataGroup();
}

} // class
