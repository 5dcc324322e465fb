/*
 * Runs a card-layout applet whose cards are named by class name. init reads applet parameters into
 * a shared BGlobal, loads images, shows a start-up page and then starts a timer thread. That
 * thread hands every name in classes to a BClassLoader and preloads the registration page while
 * the start-up page is current. On other pages it counts idle seconds and switches back to
 * registration when the count reaches TIMEOUTVALUE. Navigation and document requests arrive as
 * action events whose target is a command string, and every page gets the same locale, BGlobal,
 * order group and account group.
 */
import java.applet.Applet;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;

import quanonor.BClassLoader;
import quanonor.BContainer;
import quanonor.BDataGroup;
import quanonor.BGlobal;

import sylara.JSRT;

public final class IHB_drabevo_MainApplet extends Applet implements Runnable {
	/**
	 * Names of pages already added to the card layout; only the keys are used, and each value is
	 * an empty string.
	 */
	Hashtable hClPages;
	CardLayout clMainCardLayout;
	BClassLoader clClassLoader;

	Thread clTimerThread;
	static final String strClPackage = "";	// Suffix appended to the class names given to the ClassLoader

	String strClExitURL, strClTimeoutURL, strClHelpURL, strClCodeBase, strClDocumentBase, strClCurrentPage;
	int iClTimeout;
	Locale myLocal;

	BGlobal clBGlobal;

	/**
	 * Class names registered with the loader, in this order, when the timer thread starts; each
	 * one has strClPackage appended.
	 */
	static final String[] classes={
		"IHB_drabevo_100_Registration", 
		"IHB_drabevo_110_MainMenu",

		"IHB_drabevo_120_AccInfo",
		"IHB_drabevo_121_AccDetails",
		"IHB_drabevo_122_AccStatement",
		"IHB_drabevo_1221_AccStatement",
		"IHB_drabevo_1222_AccStatement",
		"IHB_drabevo_1223_AccStatement",
		"IHB_drabevo_123_Transfer",
		"IHB_drabevo_1231_Transfer",
		"IHB_drabevo_124_MoneyTransfer",
		"IHB_drabevo_1241_MoneyTransfer",
		"IHB_drabevo_1243_MoneyTransfer",
		"IHB_drabevo_1244_MoneyTransfer",
		"IHB_drabevo_1245_MoneyTransfer",
		"IHB_drabevo_1246_MoneyTransfer",
		"IHB_drabevo_1246a_MoneyTransfer",

		"IHB_drabevo_130_SecAdmin",
		"IHB_drabevo_131_ChangePIN",
		"IHB_drabevo_132_OrderTan",
		"IHB_drabevo_133_BLPin",
		"IHB_drabevo_134_BLTan",

		"IHB_drabevo_140_CheckOrder",
		"IHB_drabevo_141_ChequeBook",
		"IHB_drabevo_142_LGApplication",
		"IHB_drabevo_1421_LGApplication",
		"IHB_drabevo_1422_LGApplication",
		"IHB_drabevo_1423_LGApplication",
		"IHB_drabevo_143_LCApplication",
		"IHB_drabevo_1432_LCApplication",
		"IHB_drabevo_1433_LCApplication",
		"IHB_drabevo_1434_LCApplication",
		"IHB_drabevo_1435_LCApplication",
		"IHB_drabevo_150_MoneyOStatus"
	};
	BDataGroup orders, accounts;
	String force = " "; // dummy

	public void init(){
		debug("Version (1.1.4) 1.10");

		clBGlobal = new BGlobal();

		// Prepare the packaging engine
		JSRT.setPackaging(500,false);

		orders = new BDataGroup();
		accounts = new BDataGroup();

		// Cut back to the directory, so a code base ending in app/x.html becomes one ending in
		// app/; one already ending in / is kept as it is.
		strClCodeBase = getCodeBase().toString();
		if(!strClCodeBase.endsWith("/")){
			strClCodeBase = strClCodeBase.substring(0,strClCodeBase.lastIndexOf("/")+1);
		}
		clBGlobal.set("CodeBase", strClCodeBase);

		myLocal = new Locale(getParam("Lng","el",false),getParam("Cntr","GR",false));

		strClDocumentBase = getDocumentBase().toString();
		if(!strClDocumentBase.endsWith("/")){
			strClDocumentBase = strClDocumentBase.substring(0,strClDocumentBase.lastIndexOf("/")+1);
		}
		clBGlobal.set("DocumentBase", strClDocumentBase);

		debug("Documentbase="+strClDocumentBase);
		debug("CodeBase="+strClCodeBase);

		// Append the port to the default gateway address only if the code base specifies one
		int GatewayPort = getCodeBase().getPort();
		// getPort returns -1 when the code base names no port, so the default becomes the bare
		// host; otherwise it is host:port. A GatewayAdr parameter overrides either default.
		if( GatewayPort < 0 ){	// no port specified
			clBGlobal.set("GatewayAdr", (String)getParam("GatewayAdr",getCodeBase().getHost(),false) ); // Without port
		} else {
			clBGlobal.set("GatewayAdr", (String)getParam("GatewayAdr",getCodeBase().getHost()+":"+getCodeBase().getPort(),false) ); // With port if specified	
		}

		clBGlobal.set("CGIBinary", getParam("CGIBinary","xpcgirtr",false));

		clBGlobal.setBoolean("SkipRequest", getParam("SkipRequest","NO",false).equals("YES"));
		// SSL is on if the parameter says YES or if the code base itself is https.
		clBGlobal.setBoolean("UseSSL", 
					getParam("UseSSL","NO",false).equals("YES")
					|| strClCodeBase.startsWith("https")
				);

		// Seconds of inactivity before the timer returns to registration, 300 by default; a
		// non-numeric parameter throws NumberFormatException out of init.
		clBGlobal.setInt("TIMEOUTVALUE", Integer.parseInt(getParam("TIMEOUTVALUE","300",false)));
		strClHelpURL="helppages";

		strClHelpURL = getParam("HelpDir",strClHelpURL,false);
		// Relative exit and timeout URLs are prefixed with the document base computed above, so
		// that value must already be set.
		strClExitURL = getParam("ExitURL","",true);
		strClTimeoutURL = getParam("TimeoutURL","",true);

		if(System.getProperty("os.name").startsWith("OS")){
			// Vendor detection is skipped under OS/2
		}
		else if (System.getProperty("java.vendor").startsWith("Netscape")){
			clBGlobal.set("Vendor","Netscape");
			if( System.getProperty("browser.version").startsWith("3") ){ // Netscape 3.0 Handling

				showDocument(new StringBuffer().append(strClHelpURL).append("/WrongBrowser.html").toString(),"Help");

				showDocument(strClExitURL, "_self");

				// init never returns on this browser, so the layout, the pages and the timer
				// thread are never set up.
				while(true){	// Never continue the initialisation
					debug("Not runnable with Netscape 3");
					try{
						Thread.sleep(10*1000);
					}catch (InterruptedException e) {};
				}
			}
		}else{
			clBGlobal.set("Vendor","Microsoft");
		}
		BContainer.setBugMode();


		setLayout(clMainCardLayout=new CardLayout());
		setBackground(Color.lightGray);


		hClPages=new Hashtable();

			// Create ClassLoader, the class names to load are added in run()
		clClassLoader=new BClassLoader();

		try{
						
			MediaTracker clMediaTracker=new MediaTracker(this);
			Image clImgLogo=getImage(getCodeBase(),"graphics/drabevo.GIF");
			Image clImgBackground=getImage(getCodeBase(),"graphics/background.gif");
			Image clImgLittleLogo=getImage(getCodeBase(),"graphics/logo.gif");

			// Only the logo and the background are tracked under id 0 and waited for, so the small
			// logo may still be loading when it is stored. A failure here is only logged and init
			// goes on.
			clMediaTracker.addImage(clImgLogo,0);
			clMediaTracker.addImage(clImgBackground,0);
			clMediaTracker.waitForAll();

			clBGlobal.set("ImgBackground",clImgBackground);
			clBGlobal.set("ImgLogo",clImgLogo);

			clBGlobal.set("Logo",clImgLittleLogo);


		}catch(Exception e){
			debug(e+"");
		}

		IHB_drabevo_StartUp clStartUpPage=new IHB_drabevo_StartUp();

		clStartUpPage.init(myLocal,clBGlobal,orders,accounts,force);	
		addPage("IHB_drabevo_StartUp",clStartUpPage);

		// Set before the thread starts because run reads strClCurrentPage on its first pass.
		strClCurrentPage="IHB_drabevo_StartUp";
		iClTimeout=0;

		clTimerThread=new Thread(this);
		clTimerThread.start();

		addNotify();
	}

	private void debug(String msg){	// Macro for System.out#println
		System.out.println(msg);
	}

	/**
	 * Returns strDefault when the parameter is absent. With bDoc, a value lacking :// counts as
	 * relative, so ExitURL bye.html becomes the document base followed by bye.html.
	 */
	private String getParam(String strParam,String strDefault,boolean bDoc){	// Also includes the DocumentBase if necessary, relative URLs
		String strRet=getParameter(strParam);
		if(strRet!=null){
			if(bDoc&&strRet.indexOf("://")==-1)
				return strClDocumentBase+strRet;
			return strRet;
		}else
			return strDefault;
	}

	/**
	 * Adds a page only if it is not in the table yet and the loader reports its class available,
	 * and returns true only then. run calls this every second, so it keeps retrying until the
	 * class has loaded.
	 */
	private synchronized boolean preAddPage(String strPage){
		if(hClPages.get(strPage)==null)
			if(clClassLoader.isAvailable(strPage+"")){
				addPage(strPage,(Component)clClassLoader.getInstance(strPage+""));
				return true;
			}
		return false;
	}

	/**
	 * Synchronized because the timer thread increments and reads the counter while the event
	 * thread resets it.
	 */
	private synchronized void incTimeout(){	// Anti Race Condition
		iClTimeout++;
	}

	private synchronized int getTimeout(){	// Anti Race Condition
		return iClTimeout;
	}

	private synchronized void resetTimeout(){	// Anti Race Condition
		iClTimeout=0;
	}

	/**
	 * Returning false lets AWT pass the event on to the parent container.
	 */
	public boolean handleEvent(Event clEvent){	// Reset the timeout counter on every event except mouse moves
		super.handleEvent(clEvent);

		if(clEvent.id!=Event.MOUSE_MOVE){
			resetTimeout();
		}

		return false;
	}

	/**
	 * The host leaves the page: the timer thread started by init ends.
	 */
	public void destroy(){
		clTimerThread.interrupt();
	}
	/**
	 * First registers all page classes and starts the loader, then ticks once a second until
	 * interrupted.
	 */
	public void run(){
		int x,y=0;
		for(x=0;x<classes.length;x++){
			clClassLoader.classNameToLoad(classes[x]+strClPackage);
		}
		clClassLoader.start();

		for(;;y++){
			if(strClCurrentPage.equals("IHB_drabevo_StartUp")){
				preAddPage("IHB_drabevo_100_Registration");	// Preload Registration Page if necessary
			}


			try{
				Thread.sleep(1000);
			}catch (InterruptedException e) {return;};	// destroy() ends the timer

			// The count only runs on pages past registration. With the default 300, the status
			// shows 299 after the first counted second; at a count of 300 the counter resets and
			// registration is shown.
			if(	!strClCurrentPage.equals("IHB_drabevo_StartUp")
				&& !strClCurrentPage.equals("IHB_drabevo_100_Registration")
			){
				incTimeout();
				showStatus((clBGlobal.getInt("TIMEOUTVALUE")-getTimeout()) + " until timeout");

				if(getTimeout()>=clBGlobal.getInt("TIMEOUTVALUE")){
					resetTimeout();
					
					turnToPage("IHB_drabevo_100_Registration");
					showStatus("");
				}
			}
		}
	}

	/**
	 * Every page must be an IHB_drabevo_BHomebankingPage, or the cast throws ClassCastException.
	 * It is initialised with the shared objects before being added under its class name, which is
	 * also the card name that turnToPage shows.
	 */
	private synchronized void addPage(String strClass, Component clPage){
		((IHB_drabevo_BHomebankingPage)clPage).init(myLocal,clBGlobal,orders,accounts,force);	
		add(strClass, clPage);
		hClPages.put(strClass,"");
	}

	/**
	 * Builds the page from the loader on its first visit, then makes it current and restarts the
	 * idle count.
	 */
	private synchronized void turnToPage(String strPage){
		if(hClPages.get(strPage)==null)
			addPage(strPage,(Component)clClassLoader.getInstance(strPage+""));

		strClCurrentPage=strPage;
		resetTimeout();
		clMainCardLayout.show(this,strPage);
	}
	private void showDocument(String sURL, String sTarget){
		try{
			// Relative paths resolve against the code base, not the document base; an absolute
			// sURL is used as it is.
			URL clURL=new URL( getCodeBase(), sURL);
			getAppletContext().showDocument(clURL,sTarget);			

		}catch (MalformedURLException e){
			debug("Can not show new Document: " + e);		
		}
	}

	/**
	 * Every action, whatever its target, restarts the idle count; returning true marks the event
	 * as handled.
	 */
	public boolean action(Event clEvent, Object clObject){
		resetTimeout();

		if(clEvent.target instanceof String){
			if(((String)clEvent.target).equals("SHOWPAGE")){
				if(((String)clObject).equals("IHB_drabevo_100_Registration")){
					// Emptying the table makes turnToPage build and initialise a fresh instance of
					// each page visited from now on, the registration page included.
					hClPages.clear();
				}

				turnToPage((String)clObject);

			}if(((String)clEvent.target).equals("SHOWHELPDOCUMENT")){
				// An Lng of el picks the _g help file and any other value the _e one; for example,
				// object Acc with the default help directory gives helppages/Acc_g.html.
				if (getParam("Lng","el",false).equals("el")){
					showDocument(new StringBuffer().append(strClHelpURL).append("/").append((String)clObject).append("_g.html").toString(),"Help");
				}else{
					showDocument(new StringBuffer().append(strClHelpURL).append("/").append((String)clObject).append("_e.html").toString(),"Help");
				}

			}if(((String)clEvent.target).equals("SHOWLIABDOCUMENT")){
				showDocument(new StringBuffer().append(strClHelpURL).append("/").append((String)clObject).append(".html").toString(),"Help");
			}else if(((String)clEvent.target).equals("SHOWCOPYRIGHT")){
					showDocument((String)clObject,"Informer");

			}else if(((String)clEvent.target).equals("EXITAPPLICATION")){
				showDocument(strClExitURL, "_top");

			}else if(((String)clEvent.target).equals("INITAPPLICATION")){
				showDocument("https://www.bank.example/homebanking/teller.html", "_top");

			}

		}
		return true;
	}	
}
