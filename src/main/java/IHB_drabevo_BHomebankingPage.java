/*
 * Provides the shared applet base for the application's pages: the constructor lays out a user
 * area, a button bar and a red read-only info box below a title band that paint draws, and init
 * then supplies the locale, the shared BGlobal store and the order and account groups. show runs
 * visual before display so subclasses can refresh data each time. action(Event, Object) handles
 * request progress and completion, the standard buttons and help, then hands anything else to the
 * subclass hook action(Event). Pages move between each other by posting events that propagate to
 * the parent container, and a set of drawing helpers lays out labelled boxes for printing.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.PrintJob;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringBufferInputStream;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import quanonor.BAbsoluteLayout;
import quanonor.BDataGroup;
import quanonor.BGlobal;
import quanonor.BXRequest;

/**
 * Base page containing common functionality for
 * all application pages.
 */
public abstract
class IHB_drabevo_BHomebankingPage extends Applet {

	BGroupbox       grpClTitle;
	BGroupbox       grpClUserData;
	BGroupbox       grpClButtonData;
	BGroupbox       grpClInfo;

        Font greekFont;
        Font greekFontBOLD;
       	Font ArialGreekBOLD;

	String  strClTitle;
	String  strClInfo;

	TextArea        txtClInfo;

	/**
	 * Shared store set in init; requests, results, logos and session values are all read from or
	 * written to it.
	 */
	BGlobal         clBGlobal;
	static  Locale  myLocal;

	Button          btnExit;
        Button	        btnHelp;
        Button          btnBack;
	Button          btnSubmit;
	Button		btnPrint;
        Button		btnLogOff;

        Image imgBackground;
        Image imgButton;

        String tmpImg;
        int imgCounter;
        byte counterByte;
        /**
         * Static, so each page's init replaces the bundle and locale for every page; getLng can
         * only work after some init has set it.
         */
        static ResourceBundle bundle;

        BDataGroup orders;
        BDataGroup accounts;
	BDataGroup allil_accounts;

	public
	IHB_drabevo_BHomebankingPage(String title) {
            this(title, null);
        }

	public
	IHB_drabevo_BHomebankingPage(String title, String s) {
                                                                                 
                // Only whether this is non-null matters: init then uses the ImgBackground image
                // from the global store, not this file name.
                tmpImg = s;                                               
		strClTitle = title;
                strClInfo = "";
                allil_accounts = new BDataGroup();
		setLayout(new BAbsoluteLayout());

                greekFontBOLD = new Font("Dialog", Font.BOLD, 12);
                ArialGreekBOLD = new Font("Dialog", Font.BOLD, 12);
                greekFont = new Font("Dialog", Font.PLAIN, 12);
                setFont(greekFontBOLD);

                // Starts at y 57, just below the white title band that paint fills from y 3 to 58;
                // the button bar and info box follow at 310 and 350.
                add("3 57", grpClUserData   = new BGroupbox(600, 250));

		add("3 310", grpClButtonData = new BGroupbox(600, 37));
		add("3 350", grpClInfo = new BGroupbox(600, 68));

		txtClInfo = new TextArea(3, 80);
		grpClInfo.add("3 3 594", txtClInfo);
	        txtClInfo.setEditable(false);

		txtClInfo.setForeground(Color.red);
		txtClInfo.setBackground(Color.white);
		txtClInfo.setFont(greekFontBOLD);
			
                grpClButtonData.setBackground(new Color(0,0,120));
	}


        public
        void    init(Locale l, BGlobal g, BDataGroup ordgroup,
                     BDataGroup accgroup, String cardtype) {
            clBGlobal = g;
            orders = ordgroup;
            accounts = accgroup;
            myLocal = l;
            bundle = ResourceBundle.getBundle("drabevo.ib001.drabevo",myLocal);

            if (tmpImg != null)
            {           	
               // Needs clBGlobal, so this runs only after the assignment above.
               grpClUserData.setImage((Image)clBGlobal.get("ImgBackground"));
            }
    	}

        /* loads an image and waits until it is fully loaded */
        protected
        Image   loadImage(String fileName) {
		Image image = null;  
        	// A fresh tracker per call, so waitForAll waits for this image alone; imgCounter just
        	// keeps the IDs distinct. On an exception the message is printed and whatever image
        	// reference exists is still returned.
        	MediaTracker tracker = new MediaTracker(this);  
			try
			{
	           image = Toolkit.getDefaultToolkit().getImage ("Documents/"+fileName);
        	   tracker.addImage(image, imgCounter++);  
        	   tracker.waitForAll(); 
			}
			catch (Exception e)
			{
               System.out.println(String.valueOf(e));
             }
             return image;
        } 

 	/* used to print data */

      	protected
      	int  PrintJustified(String name, String text, int x, int y, int width, int name_width, Graphics g, int just) {
	   // Draws the label at baseline x,y and a 20-high box starting name_width to the right, its
	   // top 15 above the baseline. just 2 right-aligns with a 5 pixel margin, 0 left-aligns with
	   // 5, 1 centres, and any other value draws no text. Returns the box's right edge: x 10,
	   // name_width 100, width 80 gives 190.
	   Font font;
           font = new Font("",Font.BOLD,13);
           g.setFont(font);
	   FontMetrics fm = g.getFontMetrics();
	   int height = 20;
	   int x_pos = name_width;
	   g.drawString(name, x, y);
	      
	   int w = fm.stringWidth(name);
	   g.drawRect(x+x_pos, y-15,width, height);

	   font = new Font("",Font.PLAIN,13);
	   g.setFont(font);
	   fm = g.getFontMetrics();
	   int text_width = fm.stringWidth(text);

	   if (just == 2) {
		g.drawString(text, x+x_pos + (width-5-fm.stringWidth(text)), y); 
	   }
	   else if (just == 0) {
		g.drawString(text, x+x_pos + 5, y);
	   }
	   else if (just == 1) { /* center */
	       g.drawString(text, x + x_pos + (width-text_width)/2, y);
	   } 

	   return (x + width + x_pos);
	}

       		
      	protected
      	int  PrintField(String name, String text, int x, int y, int width, Graphics g, int just) {
	   // Same as PrintJustified, except that the box starts 20 pixels after the label's measured
	   // width instead of at a fixed offset. With x 10 and a 50-pixel label the box begins at 80,
	   // and width 100 returns 180.
	   Font font;
           font = new Font("",Font.BOLD,13);
           g.setFont(font);
	   FontMetrics fm = g.getFontMetrics();
	   int height = 20;
	   int x_pos = 20;
	   g.drawString(name, x, y);
	      
	   int w = fm.stringWidth(name);
	   g.drawRect(x+w+x_pos, y-15,width, height);

	   font = new Font("",Font.PLAIN,13);
	   g.setFont(font);
	   fm = g.getFontMetrics();
	   int text_width = fm.stringWidth(text);

	   if (just == 2) {
		g.drawString(text, x+w+x_pos + (width-5-fm.stringWidth(text)), y); 
	   }
	   else if (just == 0) {
		g.drawString(text, x+w+x_pos + 5, y);
	   }
	   else if (just == 1) { /* center */
	       g.drawString(text, x + w + x_pos + (width-text_width)/2, y);
	   } 

	   return (x + width + w + x_pos);
	}
      	protected
      	void  PrintSingleField(String text, int x, int y, int width, Graphics g, boolean f, int just) {
	   // Here y is the box top and the text baseline is 15 below it; f fills the box light grey
	   // and switches to bold, with black text.
	   Font font;

           g.drawRect(x, y, width, 20);

	   if (f) {
        	g.setColor(Color.lightGray);
	        g.fillRect(x, y, width, 20);
		g.setColor(Color.black);
	        font = new Font("",Font.BOLD,13);
	   }
	   else 
	        font = new Font("",Font.PLAIN,13);

           g.setFont(font);
	   FontMetrics fm = g.getFontMetrics();
	   int w = fm.stringWidth(text);

	   if (just == 2)
		g.drawString(text, x + (width-5-w), y + 15); 
	   else if (just == 0)
		g.drawString(text, x + 5,y + 15);
	   else if (just == 1)
	       g.drawString(text, x + (width-w)/2, y + 15);
	}

      	protected
      	void  sPrintSingleField(String text, int x, int y, int width, Graphics g, boolean f, int just) {
	   // Draws no outline, and y serves as both the fill top and the text baseline; both branches
	   // use the same 11-point font.
	   Font font;

	   if (f) {
        	g.setColor(Color.lightGray);
	        g.fillRect(x, y, width, 20);
		g.setColor(Color.black);
	        font = new Font("",Font.PLAIN,11);
	   }
	   else 
	        font = new Font("",Font.PLAIN,11);

           g.setFont(font);
	   FontMetrics fm = g.getFontMetrics();
	   int w = fm.stringWidth(text);

	   if (just == 2)
		g.drawString(text, x + (width-5-w), y); 
	   else if (just == 0)
		g.drawString(text, x + 5,y);
	   else if (just == 1)
	       g.drawString(text, x + (width-w)/2, y);
	}

	public
	void 	paint(Graphics g) {
                // Title band drawn on every paint, with logos from the global store at the left
                // and at x 500.
                g.setColor(Color.white);
		g.fillRect(3,3,600,55);
                g.setFont(new Font("Fixedsys",Font.PLAIN,14));  
                g.setColor(Color.black);
                g.drawImage((Image)clBGlobal.get("ImgLogo"),5,5,this);
		g.drawImage((Image)clBGlobal.get("Logo"),500,5,this);
       	}

	public 
	void 	update(Graphics g) {
		// Overrides the default update, which clears the area first, so repaints go straight to
		// paint.
		paint(g);

	}

	public synchronized
	void    show() {
		try {
			// A failure in visual is only printed; the page is still shown.
			visual();
		}
		catch (Exception x) {
                     System.out.println(String.valueOf(x));
		}
		super.show();
	}

	protected
	void 	visual () throws Exception {
		// Subclasses call this through super.visual() so the info box is cleared each time a page
		// is shown.
		showInfo("");
	}

	protected
	void 	addStandardButtons() {
		
		btnExit = new Button();
       		btnHelp = new Button(); 
        	btnBack = new Button(); 
		btnLogOff = new Button();

		btnExit.setFont(ArialGreekBOLD);

		btnBack.setFont(ArialGreekBOLD);
       		btnHelp.setFont(ArialGreekBOLD); 
		btnLogOff.setFont(ArialGreekBOLD); 

		btnExit.setLabel(getLng("btnExit"));
		btnHelp.setLabel(getLng("btnHelp"));
                btnBack.setLabel(getLng("btnBack"));
		btnLogOff.setLabel(getLng("btnLogOff"));

		// X offsets run left to right without overlap: exit 10, help 80, back 180, log off 270,
		// then print at 360 and submit at 510.
		grpClButtonData.add("10 10  60 ", btnExit);
		grpClButtonData.add("80 10  90 ", btnHelp);
                grpClButtonData.add("180 10 80 ", btnBack);
		grpClButtonData.add("270 10 80 ", btnLogOff);
	}
	
	protected
	void 	addSubmitButton(String id) {
		btnSubmit = new Button(getLng(id));
		
		btnSubmit.setFont(greekFontBOLD);
                grpClButtonData.add("510 10 80 ", btnSubmit);
	}
		
	protected
	void 	addPrintButton() {
		btnPrint = new Button(getLng("btnPrint"));
		
		btnPrint.setFont(greekFontBOLD);
                grpClButtonData.add("360 10 80 ", btnPrint);
	}

	protected BGroupbox
	getUserArea() {
		return grpClUserData;
	}
		
	protected BGroupbox
	getButtonArea() {
		return grpClButtonData;
	}

	protected
	void 	turnToPage(String strFullPackageName) {
		// The page name travels as the event argument. action returns false for a SHOWPAGE target,
		// so AWT passes the event up to the parent container.
		this.postEvent(new Event("SHOWPAGE", Event.ACTION_EVENT, strFullPackageName));
	}

	protected
	void	showInfo(String strInfo) {
		strClInfo = strInfo;
		txtClInfo.setText(strClInfo);
	}
	
	protected
	void	initRequest(BXRequest r, String command) {	

		// init BXRequest object, and disable buttons
		disable();	
	
		// clear possible info messages
		showInfo("");
	
		// remove old data
		r.data().removeAll();

		// set the command
		r.setCommand(command);
		
		// add transaction id into the request
		r.data().add("Function", command);

		// add the identification number
		r.data().add("NUMBER", (String) clBGlobal.get("UserID"));

		// add the vendor type into the request
		r.data().add("Vendor", (String) clBGlobal.get("Vendor"));	

		// The optional values are copied only when present in the global store.
		if (clBGlobal.exists("VALID_DATE"))
		{
                r.data().add("VALID_DATE", clBGlobal.get("VALID_DATE") );
		}
                               
                if (clBGlobal.exists("CONVERTION_NEEDED"))
                {
                    r.data().add("Font_Version", (String) clBGlobal.get("CONVERTION_NEEDED"));
                }                                         
                                                                        
                if (clBGlobal.exists("INTERNET_CARD"))
                {
                    r.data().add("INTERNET_CARD", (String) clBGlobal.get("INTERNET_CARD"));
                }
	}

	public
	boolean action(Event e, Object what) {
		
		// Progress key 0 shows the processing message; any other key is ignored but still
		// consumed.
		if ((e.target instanceof String) &&
			((String)e.target).equals("REQUESTPROGRESS")) {
				
			// setting message about events
			switch(e.key) {
			case 0:
				showInfo(getLng("ProcessMsg"));
				break;
			default:
				break;
			}
			return true;
		}

		// check if the source of this event is an XRequest object
		// that signals its completion or an error
		if (e.target instanceof BXRequest) {
                     BDataGroup dgData;
                     // A failed request becomes a synthetic group with RC "7" and translated error
                     // text, so requestDone always receives a group with RC.
                     if (e.arg instanceof Exception) {
                        dgData = new BDataGroup();
                        dgData.add("RC", "7");
  		        dgData.add("TEXTERROR", BXRequest.translateXPError((Exception)e.arg));
   			showInfo(getLng("SYSTEM_ERROR"));	
                        clBGlobal.setDataGroup(dgData);
   		     }else {
			// if everything OK e.arg is a DataGroup object
			// check the RC Parameter
			 dgData = (BDataGroup) e.arg;

			 // A successful reply without RC gets "0" by default.
			 if (!dgData.exists("RC"))
			 	dgData.add("RC", "0");

                	 clBGlobal.setDataGroup(dgData);
		    }

                        // The stored group is converted in place before requestDone sees it;
                        // subclasses read results back through clBGlobal.getDataGroup(). e.key is
                        // passed on as the request ID.
                        convert_capsule(clBGlobal.getDataGroup());
                    			
                        requestDone(e.key, clBGlobal.getDataGroup());
			return true;
		}

		// handle actions for the defined controls
		// since the event arguments e.target will be the source control,
		// and e.arg is a string defining the selected value
		// e.g. for a menu the displayed command
		// for buttons its the label text. The userdata
		// might be anything in any case.
		
		if (e.target == btnExit) {
                        // The page change is posted before the exit event, and the log-off button
                        // does the same.
                        turnToPage("IHB_drabevo_100_Registration");

			postEvent(new Event("EXITAPPLICATION", Event.ACTION_EVENT, ""));

			return true;
		}

		if (e.target == btnLogOff) {
                        turnToPage("IHB_drabevo_100_Registration");

			postEvent(new Event("EXITAPPLICATION", Event.ACTION_EVENT, ""));

			return true;
		}

		if (e.target == btnHelp) {
                         String temp = toString();     /* this contains the current object name*/ 
                         System.out.println("The temp value is:"+temp);  
                         // Component.toString starts with the class name followed by '['. The
                         // first 12 characters drop the IHB_drabevo_ prefix, so
                         // IHB_drabevo_143_LCApplication[...] gives 143_LCApplication.
                         String helpPage = temp.substring(12,temp.indexOf('['));
			 System.out.println("The help page is:"+helpPage);  
			 // These three pages get two suffixes from the global store, for example
			 // 1241_MoneyTransfer_ followed by the ORD_SM and ORD_SD values; page 1243 gets only
			 // ORD_SM.
			 if (helpPage.equals("1241_MoneyTransfer") ||
                          helpPage.equals("1245_MoneyTransfer") || helpPage.equals("1244_MoneyTransfer")) 
			   helpPage = helpPage.concat("_" + (String) clBGlobal.get("ORD_SM") + "_" + (String) clBGlobal.get("ORD_SD"));
			 if (helpPage.equals("1243_MoneyTransfer")) 
			   helpPage = helpPage.concat("_" + (String) clBGlobal.get("ORD_SM"));
			 postEvent(new Event("SHOWHELPDOCUMENT", Event.ACTION_EVENT, helpPage));
			 return true;
	        }

		// handle specialized action callbacks
		action(e);

		// else return false in order to give the parent class
		// the chance to handle this event
		return false;
	}
	
	protected
	void 	action(Event e) {
	}

	public
	boolean keyDown(Event e, int key){
		// The target is taken before super.keyDown runs. Returning false lets the event continue
		// to the parent.
		Component c = (Component)e.target;
		super.keyDown(e,key);

		if (key == '\n' || key == Event.TAB)
			c.nextFocus();

		return false;
	}

	protected
	String	convert(String s) {

                // StringBufferInputStream keeps only the low eight bits of each char, and the
                // reader decodes those bytes with the platform default charset. The buffer starts
                // as a copy of s, so chars not overwritten by the read keep their input value and
                // the result has the input's length.
                StringBufferInputStream infile = new StringBufferInputStream(s);
                InputStreamReader in = new InputStreamReader(infile);
                char[] cbuf    = s.toCharArray();
                try
                {
                        in.read(cbuf,0,s.length());
                        in.close();
		}
                catch (Exception e)
                {
                    System.out.println(String.valueOf(e));
                }
                    // converted String
                s  = new String(cbuf);
		return s;
		
	}

	protected
	void deconvert_capsule(BDataGroup d){
		// doesn't handle sub capsules

		for(int i=1; i<=d.numberOfElements(); i++) {
			// Every value is cast to String and replaced at the same name and occurrence, with
			// occurrences counted from 1.
			String name = d.name(i);
			int occ = d.occurenciesOf(name);
			for (int j=1; j<=occ; j++) {
				String n = (String) d.data(name,j);
				d.update(name,deconvert(n),j);
			}
		}
	}

	protected
	void convert_capsule(BDataGroup d){
                // doesn't handle subcapsules

	 	for(int i=1; i <= d.numberOfElements(); i++) {
                        String name = d.name(i);
                        int occ = d.occurenciesOf(name);
                        for ( int j=1; j <= occ; j++) {
                                String n = (String) d.data(name,j);
                                d.update(name,convert(n),j);
                        }
                }
	}

	protected
	String	deconvert(String s) {
		
		// Only one Vendor value is handled: it is encoded with the default charset and read back
		// with the same charset. Every other vendor gets the input unchanged.
		if(((String)clBGlobal.get("Vendor")).equals("Microsoft")) {
			ByteArrayOutputStream outfile = new ByteArrayOutputStream();

        	        try {
       	       		 OutputStreamWriter out = new OutputStreamWriter(outfile);
        	         out.write(s,0,s.length());                            
	                 out.close();
                	}
	                catch (Exception e)
       	         	{
                	        System.out.println(String.valueOf(e));
	                }
        	        String reconverted = null;
                	reconverted = outfile.toString();

			return reconverted;
		}
		else {
			return s;
		}		
	}

	protected 
	PrintJob startPrint() {
		// A new Frame serves as the dialog owner; the AWT returns null when the user cancels the
		// print dialog.
		return (getToolkit().getPrintJob(new Frame(), "Printing in Java", new Properties()));
	}
	
	protected 
	String getLng(String id) {
                String space = " ";
		String a = bundle.getString(id);
		// A value wrapped in double quotes loses its first and last characters, so "\"Next\""
		// yields Next; a value must be non-empty because charAt(0) is read.
		if ( a.charAt(0) == '"' )
			return a.substring(1,a.length()-1);
		else
			return a;
	}


	public void requestDone(int requestID, BDataGroup dataGroup) {
	  // Undoes the disable from initRequest; overriders must call super or enable themselves, or
	  // the page stays disabled.
	  enable();
	}

}  // the class IHB_drabevo_BHomebankingPage ends here.
