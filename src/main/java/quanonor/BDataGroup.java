/*
 * Keeps named lists of values, each name mapping to a Vector of one or more entries, and converts
 * them to and from a flat little-endian byte layout. That layout is a 2-byte name count, then for
 * each name a length-prefixed name, a 2-byte value count and that many length-prefixed value
 * strings. add(byte[]) and asByteArray point the shared buffer and cursor at a caller's array, and
 * the readShort/readString and writeShort/writeString helpers advance that cursor. getArraySize
 * computes the same layout's length so callers can allocate a big enough buffer before
 * asByteArray.
 */
package quanonor;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

////////////////////////////////////////////////////////////////////////
//                                                                    //
//    Kurzbeschreibung:      Objektorientierte Zugriffsmoeglichkeit  //
//                           zur Implementierung der byte[] von       //
//			     JSRT und JSRTBase 			      //
//                                                                    //
////////////////////////////////////////////////////////////////////////

/**
* objektorientierte Zugriffsmoeglichkeit zur Implementierung der byte[]
* von JSRT und JSRTBase. <p>
* Jeder Name verweist auf einen Vector mit einem oder mehreren Werten.<br>
* add: aggiunge un contenuto formato name/value all'oggetto<br>
* update: setta un valore all'oggetto<br>
* exists: cerca un nome(e valore) dentro all'oggetto
**/

public class BDataGroup extends Hashtable 
{
/**
 * Buffer and cursor shared by the encode and decode helpers; only valid during add(byte[],int) or
 * asByteArray.
 */
byte []abClBuffer;
int iClBufferIndex;

/**
* entfernt alle Eintraege
**/

public void removeAll()
{

clear();

} // removeAll

public void add(String key,Object data)
{

Vector vIdentifier;

// Appends rather than replaces, so adding "A" then "B" under one key gives a two-value Vector.
vIdentifier=(Vector)get(key);
if(vIdentifier==null)
{
	vIdentifier=new Vector();
	put(key,vIdentifier);
}
vIdentifier.addElement(data);

} // add

public void add(String key,int data)
{

// Stored as its decimal text, so 42 becomes "42" and is later encoded as a string.
add(key,new String(""+data));

} /* add */

public void add(byte []abFromBuffer)
{

add(abFromBuffer,0);

} /* add */

public void add(byte []abFromBuffer,int iBufferOffset)
{	
int n,v,l;	
	
abClBuffer=abFromBuffer;
iClBufferIndex=iBufferOffset;

n=readShort();
	
// Decoded values are appended to any existing entries under the same name; nothing is cleared
// first.
for(int i=0;i<n;++i)
{
	String sIdentifier;
		
    sIdentifier=readString();
    v=readShort();
    for(l=0;l<v;++l)
        add(sIdentifier,readString());
} /* for */

} /* add */

/**
* setzt den Wert am (1-basierten) Index
**/

public void update(String key,Object data,int index)
{

Vector vIdentifier;

vIdentifier=(Vector)get(key);
if(vIdentifier==null)
{
	vIdentifier=new Vector();
	// A new key gets size 1, so only index 1 works for it; other indexes fail inside
	// Vector.setElementAt.
	vIdentifier.setSize(1);
	put(key,vIdentifier);
}
vIdentifier.setElementAt(data,index-1);

} // update

public int occurenciesOf(String key)
{
int iOccurency;

try
{
	// A missing key yields a null Vector; the resulting NullPointerException is mapped to a count
	// of 0.
	iOccurency=((Vector)get(key)).size();
}
catch(NullPointerException e)
{
	iOccurency=0;
}

return(iOccurency);
	
} // occurenciesOf	

public int numberOfElements()
{
return(size());
}

public String name(int index)
{
Enumeration eCl;

eCl=keys();

// Walks the Hashtable's key enumeration, so index 1 is whatever key it yields first; results stay
// consistent only while the table is unmodified.
for(int i=index;i>1;--i) // 1-basierend
	eCl.nextElement();

return((String)eCl.nextElement());

} // name

public Object data(String key,int index) throws NoSuchElementException
{
Vector vCl;

vCl=(Vector)get(key);

if(vCl==null) 
	throw new NoSuchElementException("key "+key+" not found in capsule");
else	
	return(vCl.elementAt(index-1));

} // data

public Object data(String key) throws NoSuchElementException
{
return(data(key,1));
}

public boolean exists(String key)
{
if((Vector)get(key) == null)
	return(false);
else
	return(true);

} // exists

public boolean exists(String key,int index)
{

if(exists(key))
	if(occurenciesOf(key)>=index)
		return(true);

return(false);

} // exists

public int asByteArray(byte []abToBuffer,int iBufferOffset) throws Exception
{
int n,v,l;	
	
abClBuffer=abToBuffer;
iClBufferIndex=iBufferOffset;

n=numberOfElements();
writeShort(n);
	
// Calls name(i) for each i, so the key order matches the enumeration order and getArraySize sees
// the same order.
for(int i=1;i<=n;++i)
{
	String sIdentifier;
		
	sIdentifier=name(i);
	writeShort(sIdentifier.length());
	writeString(sIdentifier);

	v=occurenciesOf(sIdentifier);
	writeShort(v);
	
	l=occurenciesOf(sIdentifier);
	for(int j=1;j<=l;++j)
	{
		String sData;

		sData=data(sIdentifier,j).toString();

		    writeShort(sData.length());
		    writeString(sData);
	}
} /* for */

// Returns the absolute cursor position, i.e. offset plus bytes written, not the byte count alone.
return(iClBufferIndex);

} /* asByteArray */

public void  print()
{
try
{
	for(int i=1;i<=numberOfElements();++i)
	{
		String sString;
		
		sString=name(i);
		System.out.print(i+" "+sString+": ");
		for(int j=1;j<=occurenciesOf(sString);++j)
		{
		    System.out.print("["+data(sString,j).toString()+"] ");
		}
		System.out.println("");
	}
}
catch(Exception e)
{
	System.out.println(e);
}			

} /* print */

public int getArraySize()
{
int iClSize;

iClSize = 2; /* Anzahl Gruppen */
// Mirrors asByteArray: one key "AB" with values "1" and "23" gives 2+2+2+2+(2+1)+(2+2)=15.
for(int i=1;i<=numberOfElements();++i)
{
	String sString;
	
	sString=name(i);

    iClSize += 2;                      /* laenge kanal */
    iClSize += sString.length();       /* name */
	iClSize += 2;                      /* Anzahl Eintraege */
	                        			
	for(int j=1;j<=occurenciesOf(sString);++j)
	{
         iClSize += 2; /* laenge content */
         iClSize += data(sString,j).toString().length(); /* content */
	}
}

return(iClSize);

} /* getArraySize */

void writeShort(int wert)
{

// Low byte first and only 16 bits kept: 300 is written as 0x2C, 0x01.
abClBuffer[iClBufferIndex++] = (byte)(((int)wert) & 0xff);
abClBuffer[iClBufferIndex++] = (byte)((((int)wert) >> 8) & 0xff);

}

void writeString(String string)
{

// The deprecated getBytes keeps only the low 8 bits of each char, one byte per char.
string.getBytes(0,string.length(),abClBuffer,iClBufferIndex);
iClBufferIndex+=string.length();

}

int readShort()
{
int iClRet;

iClRet = ((int)abClBuffer[iClBufferIndex++] & 0xff) +
         (((int)abClBuffer[iClBufferIndex++] & 0xff) << 8);

return(iClRet);

}

String readString()
{
int iClLength;

iClLength=readShort();

// The deprecated constructor uses 0 as the high byte, so each byte becomes one char in 0 to 255.
String sClString=new String(abClBuffer,0,iClBufferIndex,iClLength);
iClBufferIndex+=iClLength;
return(sClString);

}

} // class BDataGroup
