package quanonor;

import java.awt.Canvas;
import java.awt.Event;

/*
//
//    JSRT Request Objekt mit Animation
//
*/

/**
* JSRT Request object (via server)
**/
public class BXRequest extends Canvas implements Runnable
{

///////////////////////////////////////////////////////////////////////
//    Daten   						    	         //
////////////////////////////////////////////////////////////////////////

/**
* real request
**/
BRequest	clRequest;

/**
* is animation now
**/
volatile boolean bClAnimate=false;

/**
* is animation finally now
**/
volatile boolean	bClAnimateEnd;

/**
* RequestId for Eventtransfer
**/
int 	iClRequestId;

/**
* animation delay time
**/
static long lClDelay;

/**
* print stack trace of request exceptions
**/
static boolean bLogException;
   
////////////////////////////////////////////////////////////////////////
// Konstruktoren                                                      //
////////////////////////////////////////////////////////////////////////

public BXRequest()
{

clRequest=new BRequest("unknown");

}

/**
* set command to be requested
* @param sCommand		the name and command of request
**/
public void setCommand(String sCommand)
{
	clRequest.setCommand(sCommand);
}

static public void setDelayTime(long lDelay)
{
lClDelay=lDelay;
}

static public void logException()
{
  bLogException=true;
}

/**
* give back the request data as BDataGroup
**/
public BDataGroup data()
{
	
return(clRequest.data());

} // data

public void request(int iRequestId)
{

iClRequestId=iRequestId;
	
bClAnimate=true;
bClAnimateEnd=false;

// Both threads run this same object; run() tells them apart by thread name, so the names must stay
// "Animator" and "Requester".
final Thread animatorThread = new Thread(this,"Animator");
final Thread requesterThread = new Thread(this,"Requester");
	
animatorThread.start();
requesterThread.start();

}

private void delay(long lDelayTime)
{
try
{
   Thread.currentThread();
   Thread.sleep(lDelayTime);
}
catch(Exception ignore)
{
}
}

private void createEvent(Object object)
{
final Event clEve=new Event(this,Event.ACTION_EVENT,object);
// The key carries the caller's request id; the argument is the data group on success or the
// exception on failure.
clEve.key=iClRequestId;

postEvent(clEve);
}

private void createAnimationEvent(int step)
{
final Event clEve=new Event("REQUESTPROGRESS",Event.ACTION_EVENT,null);
clEve.key=step;
postEvent(clEve);
}

public void run()
{

if(Thread.currentThread().getName().compareTo("Animator") == 0) 
{
	animator();
}
else
{
	// The requester returns only after the animator has ended.
	requester();
	/* auf das Ende der Animation warten */
	while(bClAnimateEnd==false)
	{
	  delay(100);
	}	
}

}

protected void animator() 
{
// With no delay set no progress events are posted; steps are 0 start, 1 tick and 2 end.
if(lClDelay>0)
{
	createAnimationEvent(0);
	while(bClAnimate==true) 
	{
		delay(lClDelay);
		createAnimationEvent(1);
	}
	createAnimationEvent(2);
}
bClAnimateEnd=true;

}

public static String translateXPError(Exception e)
{
String sExc;
String sMsg;
int i;	
	
/* exception in string zerlegen und auf #JSR, #RSA, #DES bzw. #IDE testen */

sExc=e+"";	
// Text after the first colon of toString is kept, e.g. "java.lang.Exception: #JSR1 x" gives "#JSR1
// x"; with no colon the whole string is used.
i=sExc.indexOf(':')+1;
if(i<1) i=0;

sMsg=sExc.substring(i).trim();

if(sMsg.startsWith("#JSR") || sMsg.startsWith("#RSA") || sMsg.startsWith("#DES") || sMsg.startsWith("#IDE"))
   return("Es ist ein Systemfehler aufgetreten. Bitte wiederholen Sie Ihre Abfrage oder starten die Anwendung neu.");
else
   return(sMsg);
}

private void requester()
{
try
{

	clRequest.request();
	bClAnimate=false;
	createEvent(data());
}
catch(Exception e)
{
    if(bLogException==true)
      e.printStackTrace();

    bClAnimate=false;
    createEvent(e);

}

}

}
