package quanonor;

import sylara.JSRT;
import sylara.JSRTToXChangeService;

////////////////////////////////////////////////////////////////////////
//                                                                    //
//    Kurzbeschreibung:      JSRT Request an Server                  //
//                                                                    //
////////////////////////////////////////////////////////////////////////

/**
* JSRT Request object (via server)
**/

public class BRequest
{
/**
* session
**/
static JSRT clSession=null;

/**
* global server address
**/
static String sClAddress = null;

/**
* CGI path
**/
static String sClCgiPath="cgi-bin";

/**
* skip mode (no request is sent)
**/
static boolean         bTestMode;

/**
* in SSL mode
**/
static boolean         bSSLMode;

/**
* use socket transfer instead of CGI
**/
static boolean bClSocketTransfer;

/**
* language
**/
static String		sClLanguage="E";

/**
* Command to request
**/

String		sCommand;

boolean         bClSensitive       	    = false;

// eine sogenannte DataGroup , eine Hash mit Vektors als Inhalt

BDataGroup clData;
int		       errCode,errSubCode;
String	   errText;

int		iClBufferIndex;
byte            abClBuffer[];

/**
* global setter of the server address
* @param sAddress	the server address
**/

static public void setAddress(String sAddress)
{

sClAddress=sAddress;

} /* setAddress */

/**
* global setter of connection type
* @param bOn	true or false
**/
static public void enableSocketTransfer(boolean bOn)
{

bClSocketTransfer=bOn;

} /* enableSocketTransfer */

/**
* global setter of used language
* @param sNewLanguage	the new language
**/
static public void setLanguage(String sNewLanguage)
{

JSRT.setCGILang(sNewLanguage);
sClLanguage=sNewLanguage;

} /* setLanguage */

/**
* global setter of minimum of random events
* @param iDefault	Number of min events
**/
static public void setMinRandEvents(int iDefault)
{
JSRT.setMinRandEvents(iDefault);
}

static public byte[] getSessionId()
{
	// Needs a session from request, reset or resetConnection; before that clSession is null.
	return(clSession.getSessionId());
}

static public int getConnectionId()
{
	return(clSession.getConnectionId());
}

/**
* global setter of CGI path
* @param sPath	the CGI path
**/
static public void setCGIPath(String sPath)
{

sClCgiPath=sPath;

} /* setCGIPath */

/**
* sets the skip mode
* @param bMode	the skip mode to be established
**/
static public void setSkipMode(boolean bMode)
{

bTestMode=bMode;

} /* setSkipMode */

/**
* sets SSL mode
* @param bMode	the SSL mode to be established
**/
static public void setSSLMode(boolean bMode)
{

bSSLMode=bMode;
	
} /* setSSLMode */

/**
* CGI-Postmethode
**/
static public void setCGIPostMethod(boolean bMode)
{

JSRT.setCGIPostMethod(bMode);

} /* setCGIPostMethod */

/**
* CGI binary to be loaded
* @param name	the name of the CGI binary
**/

static public void setCGIBinary(String name)
{

JSRT.setCGIBinary(name);

} /* setCGIBinary */

/**
* setzt den initialen Public Key
* @param signedRandom signierter Random
* @param pubKey Public Key des Benutzers
**/

static public void setInitialPublicKey(String signedRandom,String pubKey)
{

JSRT.setInitialPublicKey(signedRandom,pubKey);

} /* setInitialPublicKey */

////////////////////////////////////////////////////////////////////////
// Konstruktoren                                                      //
////////////////////////////////////////////////////////////////////////

/**
* constructor to construct a new request with a empty data group
* @param sCommand		the command to be executed
**/
public BRequest(String sCommand)
{
/* Kommando abspeichern */
this.sCommand=sCommand;
clData = new BDataGroup();
}

/**
* constructor to construct a new request with an initial data group
* @param sCommand		the command to be executed
* @param data                the DataGroup
**/
public BRequest(String sCommand,BDataGroup data)
{
this.sCommand=sCommand;
clData=data;
}

////////////////////////////////////////////////////////////////////////
// PUBLIC FUNKTIONEN                                                  //
////////////////////////////////////////////////////////////////////////

/**
* eigentliche Requestroutine
**/
public void request() throws Exception
{
	
// Skip mode returns after a pause without sending, so errCode and the data keep their earlier
// values.
if(bTestMode==true)
{
	System.out.println("request: skipping");

	try
	{
		Thread.sleep(2000);
	}
	catch(InterruptedException e)
	{
	}

	return;		
}

// All instances share one static session, created on the first request.
if(clSession==null)
{
	resetConnection();
}
 
// feed server with used language

data().add("LANGUAGE",sClLanguage);	
		
// 15 covers the three tagged ints written after the command (1 tag byte plus 4 data bytes each);
// 1024 bytes are spare room.
abClBuffer=new byte[sCommand.length()+1+15+clData.getArraySize()+1024];

iClBufferIndex=0;
asByteArrayLocal();
	
errCode=0;
errText=null;
	
/* call the server */
try
{
    clSession.setSensitive(bClSensitive);

    abClBuffer = JSRTToXChangeService.call(clSession,abClBuffer,0,iClBufferIndex);

    clSession.setSensitive(false);

    iClBufferIndex=0;

    getString("cmdstr",false);
    // Bit 0 of the reply flags decides whether the next request on this object runs in sensitive
    // mode.
    bClSensitive = (getInt("flags",false) & 1) != 0; 
    errCode      = getInt("errcode",false);
    errSubCode   = getInt("subcode",false);
	
    if(errCode!=0)
    	errText      = getString("errtxt",false);
    else
    	clData.add(abClBuffer,iClBufferIndex);

} /* try */
catch(Exception e)
{
    /* eventuelle exception (nicht die bei gegebenem errCode) */
    throwException(e.getMessage()!=null?e.getMessage():e.toString(),false);
}

System.out.println("RD ("+errCode+","+errSubCode+")");

if(errCode!=0)
{
	// For -11 the sub code is reported as the result code; otherwise the main code is.
	if(errCode==-11)
		data().add("BREQUEST.RC",""+errSubCode);
	else
		data().add("BREQUEST.RC",""+errCode); 

	if(errCode==-25)
		throw new Exception("#BRQ102 The Internet Banking Service is not available at the moment.");
	else
		throwException(errText,false);
}

} // request
    
public void setCommand(String sCommand)
{
this.sCommand=new String(sCommand);
}

/**
 * The parameter is not used; the stored command is returned.
 */
public String getCommand(String sCommand)
{
return(this.sCommand);
}

public void setSensitive()
{
// The flag guard adds SENSITIVE only once per object.
if(bClSensitive==false)
{
	bClSensitive=true;
	clData.add("SENSITIVE","1");
}
}

/**
* give back the request data as BDataGroup
**/
public BDataGroup data()
{
	
return(clData);

} // data

/**
* give back the error code
* @return	errCode
**/
public int errorCode()
{
	
return(errCode);

} // errorCode

/**
* give back the error sub code
* @return	errSubCode
**/
public int errorSubCode()
{
	
return(errSubCode);

} // errorSubCode

/**
* get back the command
* @return	the command to be executed by BRequest
**/
public String command()
{
	
return(sCommand);

} // command

static public void reset() throws Exception
{
JSRT.reset();

resetConnection();
}

static public void resetConnection() throws Exception
{
// Any existing session is ended first; without an address this throws and leaves no session.
if(clSession!=null)
{
	clSession.terminateSession();
	clSession=null;
}

if(sClAddress==null)
	throw new Exception("no address set");

// Socket transfer needs only the address; CGI mode also uses the path and SSL flag.
if(bClSocketTransfer==true)
	clSession=new JSRT(sClAddress);
else
	clSession=new JSRT(sClAddress,sClCgiPath,bSSLMode,false);
}

static public void churnRandMake(long req_delay, long req_time, long pp, long kp)
{
	
if(clSession==null)
{
	// Connection failures are swallowed here; the call is forwarded only when a session exists.
	try
	{
		BRequest.resetConnection();
	}
	catch(Exception ignored)
	{
		clSession = null;
	}
}
	
if(clSession!=null)
	clSession.churnrandMake(req_delay,req_time,pp,kp);
}

static public void churnRandMake(long[] vals)
{

if(clSession==null)
{
	try
	{
		BRequest.resetConnection();
	}
	catch(Exception ignored)
	{
		clSession = null;
	}
}
	
if(clSession!=null)
	clSession.churnrandMake(vals);
	
}

////////////////////////////////////////////////////////////////////////
// PROTECTED FUNKTIONEN                                               //
////////////////////////////////////////////////////////////////////////

protected void asByteArrayLocal() throws Exception
{

	writeString(sCommand,false);

	writeInt(bClSensitive?1:0,false);
	writeInt(0,false);
	writeInt(0,false);
	
	iClBufferIndex+= clData.asByteArray(abClBuffer,iClBufferIndex);

} /* asByteArrayLocal */
 
////////////////////////////////////////////////////////////////////////
// PRIVATE FKTS                                                       //
////////////////////////////////////////////////////////////////////////

void throwException(String sErrorReason,boolean bLogException) throws Exception
{

// The exception is thrown only when not sensitive and not logging; otherwise the session and the
// applet are ended and this method returns normally.
if(bClSensitive==true) 
{
   /************************************************/
   /* error_reason bei sensitiven Dialogen	    */
   /************************************************/
  
	sErrorReason="#BRQ101 You have entered three consecutive invalid authentications. "+sErrorReason;
}
else if(bLogException==false)
	throw new Exception(sErrorReason);

clSession.terminateSessionAndApplet(true);

} // throwException

////////////////////////////////////////////////////////////////////////
// IO OPERATIONS BASED ON CLBUFFER[]                                  //
////////////////////////////////////////////////////////////////////////

int readShort(String s,boolean nocheck) throws Exception  {
	int iClRet;

	if(!nocheck)
		checkTag('s',s);
	iClRet = (short)( ( (short) ((int)abClBuffer[iClBufferIndex++] & 0xff)) +
		  (((short) ((int)abClBuffer[iClBufferIndex++] & 0xff) << 8)) );
	return((int)iClRet);
}

int getInt(String s,boolean nocheck) throws Exception  {
	int iClRet;

	if(!nocheck)
		checkTag('l',s);

	iClRet = ((int)abClBuffer[iClBufferIndex++] & 0xff) +
		(((int)abClBuffer[iClBufferIndex++] & 0xff) << 8) +
		(((int)abClBuffer[iClBufferIndex++] & 0xff) << 16) +
		(((int)abClBuffer[iClBufferIndex++] & 0xff) << 24);
	return(iClRet);
}

String getString(String s,boolean nocheck) throws Exception  {
	int iClLength;

	if(!nocheck)
		checkTag('x',s);
	iClLength = readShort(s+".s",nocheck);
	String sClString=new String(abClBuffer,0,iClBufferIndex,iClLength);
	iClBufferIndex+=iClLength;
	return(sClString);
}

void writeShort(int wert,boolean nocheck) {
	if(!nocheck)
		writeTag('s');
	abClBuffer[iClBufferIndex++] = (byte)(wert & 0xff);
	abClBuffer[iClBufferIndex++] = (byte)((wert >> 8) & 0xff);
}

void writeInt(int wert,boolean nocheck) {

	if(!nocheck)
		writeTag('l');
	abClBuffer[iClBufferIndex++] = (byte)(wert & 0xff);
	abClBuffer[iClBufferIndex++] = (byte)((wert >> 8) & 0xff);
	abClBuffer[iClBufferIndex++] = (byte)((wert >> 16) & 0xff);
	abClBuffer[iClBufferIndex++] = (byte)((wert >> 24) & 0xff);
	
}

/**
 * Writes tag 'x', a tagged 's' length and the raw bytes; getString reads the same sequence, and
 * nocheck must match on both sides because it also drops the tag bytes.
 */
void writeString(String string,boolean nocheck) {

	if(!nocheck)
		writeTag('x');
	writeShort(string.length(),nocheck);
	string.getBytes(0,string.length(),abClBuffer,iClBufferIndex);
	iClBufferIndex+=string.length();
}

/**
 * Consumes the tag byte even on a mismatch; the reported offset is that byte's position.
 */
void checkTag(char excpected,String name) throws Exception  {
	char actual;

	actual=(char)abClBuffer[iClBufferIndex++];

	if(excpected!=actual)
		throw new Exception("TAG "+name+" OFFS "+(iClBufferIndex-1)+": EXPECTED TYPE "+excpected+" GOT "+actual);
}

void writeTag(char tag) {
	abClBuffer[iClBufferIndex++] = (byte)tag;
}

}
