package quanonor;

import java.awt.Event;
import java.awt.TextField;

/**
 * Erweitertes TextFeld
 */

public class BXField extends TextField
{
    int         iCLMaxL;            /* maximale Length */
    int         iCLMinL;            /* minimum Length */
    char        cClMaskMode; 		/* maskmode */

public	static  final int DATE = 1; 	/** date **/

/**
 * Constructor
 * @param maskChar			make expression
 * @param minLength			minimum length for validation
 * @param maxLength			maximale length for allowed input
 **/

public BXField(char maskChar,int minLength,int maxLength)
{
	super(maxLength);
      
	// Only a stack trace is printed; construction goes on with the inverted limits.
	if (maxLength < minLength)
	  try
	  {
 	    throw new Exception(this.toString()+" Minimum length is greater than maximum length!");
	  }
	  catch (Exception e)
	  {
	    e.printStackTrace();
	  }

	iCLMaxL=maxLength;
	iCLMinL=minLength;
        
	cClMaskMode=maskChar;
        
	if(maskChar=='Y')
	  setEchoCharacter('*');
}

/**
 * Constructor
 * @param maskChar			make expression
 * @param maxlength			maximale length
 **/

public BXField(char maskChar,int maxlength)
{
	this(maskChar,0,maxlength);
}

/**
 * Constructor
 * @param length			maximale length
 **/

public BXField(int length)
{
	// The length argument is not used; this always makes a 'D' date field of exactly 10
	// characters.
	this('D',10,10);
}

/**
 * switches the TextField active oder inactive
 * @param bEdit			true or false
 **/

public void enableEdit(boolean bEdit)
{
	setEditable(bEdit);
	enable(bEdit);
}

// checkfunktionen

private boolean isUmlaut(char input)
{
	if(input=='Ä' || input=='ä' || 
	input=='Ö' || input=='ö' || 
	input=='Ü' || input=='ü' || 
	input=='ß')
	   return(true);
	else
	   return(false);
}

private boolean isNumeric(char input)
{
	if(input>=0x30 && input<=0x39)
	  return(true);
	else
	  return(false);
}

private boolean isAlpha(char input)
{
	if((input>=0x41 && input<=0x5A) ||
	(input>=0x61 && input<=0x7A))
	  return(true);
	else
	  return(false);
}

private boolean testCharacter(char ch)
{
boolean bRet;

bRet=false;

switch(cClMaskMode)
{
	case '8':	
	bRet=((ch>='0' && ch<='9') ? true : false);
	break;
	case '9':
	bRet=((ch>='0' && ch<='9') || ch == ' ' ? true : false);
	break;
	// Falls through into 'A' on purpose: 'C' accepts everything 'A' does plus the German umlauts
	// and ß.
	case 'C':
       	bRet=isUmlaut(ch);
       	/* no break here !! */
	case 'A': /* full ascii */
 	if((ch>='0' && ch<='9') || 
	(ch>='A' && ch<='Z') || 
       	(ch>='a' && ch<='z') || 
	ch==' ' ||
	ch=='.' || 
	ch==',' || 
	ch=='+' || 
	ch=='&' || 
	ch=='-' || 
	ch=='*' || 
	ch=='%' || 
	ch=='/' || 
	ch=='?' || 
	ch==':' || 
	ch=='(' || 
	ch=='!' || 
	ch=='=' || 
	ch==')' || 
	ch=='\'' || 
	ch=='@' || 
	ch=='$') 
	{
  	   bRet=true;
	}
	break;
	case 'B':
	bRet=(ch>='A' && ch<='Z') || (ch>='a' && ch<='z');
	break;
	case 'D':
	bRet=(ch>='0' && ch<='9') || ch == '.';
	break;
	case 'K':
	bRet=(ch>='0' && ch<='9') || ch == ',';
	break;
	case 'T':
	bRet=(ch>='0' && ch<='9') || ch == '(' || ch == ')' || ch == '/' || ch == '-';
	break;
	case 'Y':
	bRet=(ch>='A' && ch<='Z') || (ch>='a' && ch<='z') || (ch>='0' && ch<='9');
}

return(bRet);
}

/**
 * handle variable length of strings (max.length set, but not needed)
 * @param e          		Event object
 **/

public boolean handleEvent(Event e)
{
boolean bTest;
int iFieldLength;
int i1,i2;
char ch;

bTest=false;

iFieldLength = getText().length();
i1 = getSelectionStart();
i2 = getSelectionEnd();
ch = (char)(e.key & 255);

/********************************************/
/* handelt es sich um ein gueltiges Zeichen */
/********************************************/

if(e.id==Event.KEY_PRESS)  /* vs KEY_ACTION */
{	
	if (e.key >= 32 && e.key != 127) 
	{
		// A full field still accepts a key when text is selected, since the key replaces the
		// selection.
		if ((iFieldLength < iCLMaxL) || (i1 != i2))
		{
        		bTest=testCharacter(ch);
        	}
	}

	if(bTest==false)
	{
		// Returning true consumes a rejected printable key so it never reaches the field.
		if ((e.key >= 32) && (e.key != 127))
		{
		    /* ungueltiges Zeichen verwerfen */
		    return(true);
        	}
        	else
        	{
	   	    // Tab runs isValid for its side effects, because it rewrites date and amount text,
	   	    // before the tab goes on to the field.
	   	    if(e.key == 9)
	     	    {
	     	    	postEvent( new Event(this, Event.ACTION_EVENT, this) );
		    	isValid();
		    }
        	}
	}
}

return(super.handleEvent(e));

} // handleEvent

//////////////////////////////////////////////////////////////////////
// bTestEntryField()                                                //
//                                                                  //
// TEST FOR ALL KIND OF CONTENT AND MINIMUM LENGTH		    //
// enthaelt der Controlern genug allowed characters und eine moegli-//
// cherweise erzwungene Mindestlaenge ?                             //
// Wenn ja, wird true geliefert                                     //
//////////////////////////////////////////////////////////////////////

private boolean bTestEntryField()
{
String sCurrentField;
boolean bFieldComplete;

bFieldComplete=true;
// Uses super.getText so the full length is seen; the overridden getText would cap it.
sCurrentField = super.getText();
int iFieldLength=sCurrentField.length();

if(iFieldLength < iCLMinL) return(false);

// Overlong text is truncated to the maximum and still reported as invalid.
if(iFieldLength > iCLMaxL)
{
	super.setText(sCurrentField.substring(0,iCLMaxL));
	return(false);
}

for (int i=0;i<iFieldLength;++i) 
{

	char cCurrent = (char)(sCurrentField.charAt(i) & 255);

        if (testCharacter(cCurrent)==false)
        {
   	     bFieldComplete=false;
             break;
	}

	/* bei Maske 'T' muessen die ersten beiden Zeichen Ziffern sein */

	if(cClMaskMode=='T') 
	  if(i<2 && !(cCurrent>='0' && cCurrent<='9'))
	     return(false);
}

if (bFieldComplete == false)
{
	    return(false);
}
return(true);
}

//////////////////////////////////////////////////////////////////////
// bTestBetragField()                                               //
//                                                                  //
// TEST FOR BETRAG                                            	    //
// wenn ein ,NN Rest angehaengt ist, dann wird dieser auf genau    //
// zwei Stellen nach dem Komma erweitert und der String wieder      //
// zurueckgeliefert                                                 //
//////////////////////////////////////////////////////////////////////

private boolean bTestBetragField()
{
String sCurrentField,sPrefixField,sPostfixField;

sPrefixField=sCurrentField = getText().trim();
sPostfixField=new String("00");

int i,iL;

// "12" becomes "12,00", "12,5" becomes "12,50"; ",5" and "12,345" are rejected.
if((iL = sCurrentField.length())<1) return(false);

if(sCurrentField.startsWith(",")) return(false);

i=sCurrentField.indexOf(',');

if(i>=0)
{
	sPrefixField=sCurrentField.substring(0,i);
	sPostfixField=sCurrentField.substring(i+1);
	if(sPostfixField.length()>2)
	{
	    return(false);
	}
	else
	{
	   while(sPostfixField.length()<2) sPostfixField+="0";
	}
}

sCurrentField=sPrefixField+","+sPostfixField;

setText(sCurrentField);

return(true);
}

//////////////////////////////////////////////////////////////////////
// isValid()                                                        //
//                                                                  //
// SYSTEM-TEST FUNCTION							    //
// enthaelt der Controlern genug allowed characters und eine moegli-//
// cherweise erzwungene Mindestlaenge ?                             //
// Wenn ja, wird true geliefert                                     //
//////////////////////////////////////////////////////////////////////

public boolean isValid()
{

if(cClMaskMode=='D')
  return(isValidDate());
else if(cClMaskMode=='K')
{
  // The amount is normalised first so the length check sees the appended decimals, e.g. "12"
  // becomes "12,00", five characters.
  if(bTestBetragField()==true && bTestEntryField()==true)
    return(true);
  else
    return(false);
}
else
 return(bTestEntryField());

} // isValid

/**
 * give back the entry of the TextField
 **/

public String getText()
{
String sT;

sT=super.getText();
if(sT.length()>iCLMaxL)
{
	return(sT.substring(0,iCLMaxL));
}
else
 return(sT);
}

private boolean isValidDate()
{
int iL;
String sCurrentField = super.getText();

iL=sCurrentField.length();
// Shortest accepted form is "1.1.99"; it also guarantees the charAt(5) in wellPlacedPoint is in
// range.
if (iL < 6) return(false);
if(countPoint(sCurrentField)!=2) return(false);
if(wellPlacedPoint(sCurrentField)==false) return(false);
if(checkYearAndFormat(sCurrentField)==false) return(false);
// Must run after checkYearAndFormat, which pads day and month so that positions 0-1 and 3-4 hold
// them.
if(checkMaximum(super.getText())==false) return(false);

return(true);

} // isValidDate

private boolean checkMaximum(String sTest)
{
	int iTest=Integer.parseInt(sTest.substring(0,2));

	if(iTest<=31 && iTest>=1)
	{
	   iTest=Integer.parseInt(sTest.substring(3,5)); 
	   if(iTest<=12 && iTest>=1)
	      return(true);
	}

	return(false);

} // checkMaximum

private int countPoint(String sTest)
{
int k = 0;

for ( int l = 0; l < sTest.length(); ++l )
  if ( sTest.charAt( l ) == '.' ) k++;
	
return(k);
  
} // countPoint

/**
 * Accepts dd.mm., d.mm., d.m. and dd.m. before the year.
 */
private boolean wellPlacedPoint(String sTest)
{
if ((sTest.charAt( 2 ) == '.') && (sTest.charAt( 5 ) == '.')) 
	return(true);
if ((sTest.charAt( 1 ) == '.') && (sTest.charAt( 4 ) == '.')) 
	return(true);
if ((sTest.charAt( 1 ) == '.') && (sTest.charAt( 3 ) == '.')) 
	return(true);
if ((sTest.charAt( 2 ) == '.') && (sTest.charAt( 4 ) == '.')) 
	return(true);

return(false);

} // wellPlacedPoint

private boolean checkYearAndFormat(String sTest)
{
int ydig;
String syear= sTest.substring( sTest.lastIndexOf( '.' ) + 1 );

if ( syear.length() == 4 )
{
	formatDayMonth( super.getText() );
	return( true );
}

if ( syear.length() == 2 )
{
	ydig = Integer.parseInt( syear );
	// Two-digit years above 60 get 19, others 20: "61" becomes 1961, "60" becomes 2060. A
	// non-digit year throws NumberFormatException.
	super.setText( sTest.substring( 0, sTest.lastIndexOf( '.' ) + 1 ) + ( ydig > 60 ? "19" : "20" ) + syear );
	formatDayMonth(super.getText());
	return(true);
}

return(false);

} // checkYearAndFormat

/**
 * "1.2.1961" becomes "01.2.1961" and then "01.02.1961"; the text is re-read between steps because
 * the first pad shifts the month.
 */
private void formatDayMonth(String sExpire)
{
if ( sExpire.charAt( 1 ) == '.') super.setText( "0"+sExpire );
sExpire= super.getText();
if ( sExpire.charAt( 4 ) == '.') super.setText( sExpire.substring( 0, 3 ) + "0" + sExpire.substring( 3, sExpire.length() ) );

}

} // class BXField
