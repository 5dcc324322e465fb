/*
 * Runs a page for transferring money between two accounts and prints a receipt once the transfer
 * succeeds. visual() resets the form and fills two panels with the source and target account
 * details taken from clBGlobal. action() checks the amount and TAN and then takes one of two
 * paths: it sends the transfer directly as request 1, or it first shows a second-user panel. For
 * the second-user path, requestDone() chains request 2 (PIN check), request 3 (TAN check) and
 * request 4 (the transfer). tamount holds the raw typed amount, while the Amount field shows a
 * locale-formatted copy.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Properties;

import quanonor.BDataGroup;
import quanonor.BXField;
import quanonor.BXRequest;

import draleno.BXFieldGreek;

import netscape.security.PrivilegeManager;

public final class IHB_drabevo_1231_Transfer extends IHB_drabevo_BHomebankingPage{

    // sub components
    Label LBLAmount, LBLTAN;
    /**
     * Amount shows the number formatted by lostFocus; the unformatted text is kept in tamount and
     * used for validation and the request.
     */
    BXField
        Amount,
        TAN,
        PIN2,
        TAN2;        
    BXFieldGreek
        UserID2;
    /**
     * pnlSec holds the second user's ID, PIN and TAN; it is shown only when the REMARK global does
     * not start with "01".
     */
    BGroupbox
        pnlUser,
        pnlSec;
    String vendor_type="";
	String titles[]={getLng("clmAcc"), getLng("clmType"), getLng("clmBal"), getLng("clmCur")};
	float widths[]={11,11,15,8};
	String titles2[]={getLng("clmAcc"), getLng("clmType"), getLng("clmBal"), getLng("clmCur")};
	float widths2[]={11,11,15,8}; 		
    // service components
    BXRequest
        clXRequest;
    
    BDataGroup
        dgData;
    
    /**
     * remark is read on the first submit, and Padded is built at that point; both are reused later
     * by the second-user chain in action() and requestDone(), so they must survive between the two
     * calls.
     */
    String 
    	TANCHECK2,
	remark,
	Padded;
	BGroupbox newPanel1,newPanel2;
    NumberFormat number;
    /**
     * Empty string means no amount has been entered; the submit check relies on this.
     */
    String tamount="";
   	/**
     * IHB_drabevo_1231_Transfer constructor.
     */

    public IHB_drabevo_1231_Transfer(){
        // Lays out the amount and TAN inputs, two boxes for the source and target account, and the
        // second-user box; visual() hides the second-user box before the page is shown.
        super("IHB_drabevo_1231_Transfer","background.gif");

        // create sub-components on the client's area
        BGroupbox clArea=getUserArea();
        
        clArea.addLabel(36,205, getLng("HEAD1241b"));
        clArea.add("70 190  200 ", Amount=new BXField('8',11,11));
        clArea.addLabel(300,205, getLng("lblTAN"));
        clArea.add("340 190  60 ",TAN=new BXField('Y',6,6)); 
        clArea.addLabel(36, 40, getLng("HEAD123a"));
        clArea.addLabel(36, 134, getLng("HEAD123b"));
        
        // Both boxes start empty; visual() adds their labels each time the page is shown.
        clArea.add("150 20 350", newPanel1=new BGroupbox(505, 50));
        clArea.add("150 100 350", newPanel2=new BGroupbox(505, 50));
        // service components
        clArea.add(clXRequest = new BXRequest());
	        //second user's data
	    clArea.add("410 150", pnlSec=new BGroupbox(180,90));
	    	// The three second-user fields are read by the logon and TAN requests (2 and 3) and by
	    	// the final transfer request (4).
	    	pnlSec.addLabel(20, 28, getLng("lblUserID"));
	        pnlSec.addLabel(20, 53, getLng("lblPIN"));
	        pnlSec.addLabel(20, 78, getLng("lblTAN"));
	        pnlSec.add("100  13  60", UserID2 = new BXFieldGreek('A', 5,40));
	        pnlSec.add("100  38  50", PIN2 = new BXField('Y', 5,5));
	        pnlSec.add("100  63  50", TAN2 = new BXField('Y', 6,6)); 
                	      
            UserID2.setFont(greekFontBOLD);
       
        addStandardButtons();
        addSubmitButton("btnSubmit");
        addPrintButton();
        
    }

    /**
     * Before show
     */
	protected void visual() throws Exception{
		// Runs each time the page is shown. It clears the amount, TAN and tamount, re-enables
		// input and disables Print until a transfer succeeds.
		super.visual();
		vendor_type=(String)clBGlobal.get("Vendor");		
		btnPrint.disable();
		
		pnlSec.hide();	
		Amount.setText("");
		tamount="";
		TAN.setText("");
		Amount.enable();
		TAN.enable();
		btnSubmit.enable();

	// These labels are added again on every show, which is why the Back handler calls
	// removeLabels() before leaving; without that, a second set would stack on top.
	newPanel1.addLabel(100, 20, (String) clBGlobal.get("AccNo"));
	newPanel1.addLabel(270, 20, (String) clBGlobal.get("AccBal"));
	newPanel1.addLabel(100, 40, (String) clBGlobal.get("AccType"));
	newPanel1.addLabel(270, 40, (String) clBGlobal.get("AccCur"));
	newPanel1.addLabel(10, 20, getLng("clmAcc"));
	newPanel1.addLabel(10, 40, getLng("clmType"));
	newPanel1.addLabel(200, 20, getLng("clmBal"));
	newPanel1.addLabel(200, 40, getLng("clmCur"));

	newPanel2.addLabel(100, 20, (String) clBGlobal.get("TAcc"));
	newPanel2.addLabel(270, 20, (String) clBGlobal.get("TBala"));
	newPanel2.addLabel(100, 40, (String) clBGlobal.get("TType"));
	newPanel2.addLabel(270, 40, (String) clBGlobal.get("TCur"));
	newPanel2.addLabel(10, 20, getLng("clmAcc"));
	newPanel2.addLabel(10, 40, getLng("clmType"));
	newPanel2.addLabel(200, 20, getLng("clmBal"));
	newPanel2.addLabel(200, 40, getLng("clmCur"));
		
		Amount.requestFocus();
		
	}


/**
 * Uses a throwaway Frame as the parent for the print dialog and disposes of it right away. Under
 * Netscape it first asks for the print privilege and only prints any exception. The returned job
 * is null if the user cancels the dialog.
 */
public PrintJob startPrint(){
		Toolkit tk= getToolkit();
		Frame fr= new Frame();
		Properties pr= new Properties();
		
			// for netscape browser
		if(((String)clBGlobal.get("Vendor")).equals("Netscape")){
			try{
				if (SecurityContext.isCapableOf ("UniversalPrintJobAccess")){
					PrivilegeManager.enablePrivilege ("UniversalPrintJobAccess");
				}
		}//try
		catch(Exception e){ System.out.println(""+e); }
		}//if
		PrintJob job = tk.getPrintJob(fr,"Printing in Java",pr);
		fr.dispose();
		return job;
	}







    /**
     * Regulate actions
     * @param  e  an Event object describing the event.
     */
    protected void action(Event e){
	// for netscape browser
	if(vendor_type.equals("Netscape")){
        // Asks for the print privilege on every event under Netscape, before any button is
        // checked.
        try{
            if (SecurityContext.isCapableOf ("UniversalPrintJobAccess")){
            PrivilegeManager.enablePrivilege ("UniversalPrintJobAccess");
            }
        }//try
        catch(Exception z){ System.out.println(""+z); }
      }//end of for netscape
    	if(e.target == btnPrint){
		//code for netscape
		if(vendor_type.equals("Netscape")){
			try{
				PrivilegeManager.enablePrivilege ("UniversalPrintJobAccess");
			}//try
			catch( Exception eew ){ eew.printStackTrace(); }
		}//end of for netscape	
		// A null job means the print dialog was cancelled, so nothing is drawn.
		PrintJob pj=startPrint();
		if(pj != null){
		Graphics pg=pj.getGraphics();
		// Shifts the origin so the page's own component drawing, done by print(pg), has a margin;
		// the later translates move each block further down the page.
		pg.translate(20,30);
		print(pg);
		
		pg.translate(0,100);		
//Transfer numbers print		
		pg.setFont(new Font("",Font.BOLD, 13));	
		
		pg.drawRect(140,65,180,25);
		pg.setColor(Color.lightGray);	
		pg.fillRect(140,65,180,25);
		pg.setColor(Color.black);	
		pg.drawString(getLng("HEAD141dC"),150, 50);
		
		pg.drawRect(340, 65, 230, 25);
		pg.setColor(Color.lightGray);	
		pg.fillRect(340, 65, 230, 25);
		pg.setColor(Color.black);	
		System.out.println("Check 1");
		pg.drawString(getLng("clmCurC"),420,50);
		
		pg.setFont(new Font("",Font.PLAIN, 14));
		FontMetrics fm=pg.getFontMetrics();	
		// The first three characters of the account number are split off, and only the rest is
		// printed. For example, "0011234567" prints as "1234567". A value shorter than three
		// characters would throw here.
		String branchCode=((String) clBGlobal.get("AccNo")).substring(0,3);
		String accountNo=((String) clBGlobal.get("AccNo")).substring(3);
		// Centres the text in the 180-wide box that starts at x=140. For example, text 60 wide
		// starts at 140+(180-60)/2 = 200. The currency uses the same rule for the 230-wide box at
		// x=340.
		pg.drawString(accountNo, 140+(180-fm.stringWidth(accountNo))/2,82);
		pg.drawString((String)clBGlobal.get("AccCur"), 340+(230-fm.stringWidth((String) clBGlobal.get("AccCur")))/2, 82);
		branchCode="BranchCode"+branchCode;
		long timel = System.currentTimeMillis();
  		java.util.Date time = new java.util.Date(timel);
  		// The print date uses the default locale's short date format and is placed at the top
  		// right of this block.
  		pg.drawString(DateFormat.getDateInstance(DateFormat.SHORT).format(time), 593, 20); 

//	Customer info print------------------------------------------------------------------------------------------------
	pg.setFont(new Font("", Font.BOLD, 15));
	System.out.println("Check 2");
	pg.drawString(getLng("transferTo"), 400, 0);
	pg.setFont(new Font("", Font.PLAIN, 13));
	System.out.println("Check 3");
	pg.drawString(getLng("datePrinting"), 400, 20);
	
	// Draws a grey left box with the customer's name, address and city, next to a right box that
	// holds fixed text.
	pg.setColor(Color.lightGray);
	pg.fillRect(0, 100, 320, 120);
	pg.setColor(Color.black);
	pg.drawRect(0, 100,320, 120);
	pg.drawRect(320, 100, 380, 120);
	pg.drawString((String)clBGlobal.get("Lastname") + " " + (String)clBGlobal.get("Firstname"), 10, 150);
	pg.drawString((String)clBGlobal.get("Address"), 10, 170);
	pg.drawString((String)clBGlobal.get("Zip") + " " + clBGlobal.get("City"), 10, 190);
	pg.setFont(new Font("",Font.BOLD, 12));
	pg.drawString("To \u03c0\u03b1\u03c1\u03cc\u03bd  \u03c7\u03bf\u03c1\u03b7\u03b3\u03b5\u03af\u03c4\u03b1\u03b9 \u03c0\u03c1\u03bf\u03c2 \u03b5\u03bd\u03b7\u03bc\u03ad\u03c1\u03c9\u03c3\u03ae \u03c3\u03b1\u03c2" +
	             " \u03ba\u03b1\u03b9  \u03bc\u03cc\u03bd\u03bf\u03bd \u03ba\u03b1\u03b9",330,130);
	 pg.drawString("\u03c3\u03b5 \u03ba\u03b1\u03bc\u03bc\u03af\u03b1 \u03c0\u03b5\u03c1\u03af\u03c0\u03c4\u03c9\u03c3\u03b7 \u03c4\u03bf \u03c0\u03b5\u03c1\u03b9\u03b5\u03c7\u03cc\u03bc\u03b5\u03bd\u03cc" +
	               " \u03c4\u03bf\u03c5 \u03b4\u03b5 \u03c5\u03c0\u03b5\u03c1\u03b9\u03c3\u03c7\u03cd\u03b5\u03b9 \u03ae",330,145);
	 pg.drawString("\u03b1\u03bd\u03c4\u03b9\u03ba\u03b1\u03b8\u03b9\u03c3\u03c4\u03ac   \u03bf\u03c0\u03bf\u03b9\u03b1\u03b4\u03ae\u03c0\u03bf\u03c4\u03b5   \u03ac\u03bb\u03bb\u03b7" +
	               "   \u03b5\u03bd\u03b7\u03bc\u03ad\u03c1\u03c9\u03c3\u03b7   \u03bb\u03b1\u03bc\u03b2\u03ac\u03bd\u03b5\u03c4\u03b5",330,160);
	 pg.drawString("\u03b1\u03c0\u03cc \u03c4\u03b7\u03bd  Example Corp, \u03b7  \u03bf\u03c0\u03bf\u03af\u03b1" +
	               " \u03c0\u03c1\u03bf\u03b2\u03bb\u03ad\u03c0\u03b5\u03c4\u03b1\u03b9 \u03b1\u03c0\u03cc",330,175);
	 pg.drawString("\u03c4\u03bf\u03c5\u03c2  \u03cc\u03c1\u03bf\u03c5\u03c2  \u03c3\u03c5\u03bd\u03b5\u03c1\u03b3\u03b1\u03c3\u03af\u03b1\u03c2  \u03c0\u03bf\u03c5" +
	               "  \u03ad\u03c7\u03b5\u03c4\u03b5  \u03c5\u03c0\u03bf\u03b3\u03c1\u03ac\u03c8\u03b5\u03b9  \u03ba\u03b1\u03c4\u03ac  \u03c4\u03bf",330,190);
	 pg.drawString("\u03ac\u03bd\u03bf\u03b9\u03b3\u03bc\u03b1 \u03c4\u03c9\u03bd \u03bb\u03bf\u03b3\u03b1\u03c1\u03b9\u03b1\u03c3\u03bc\u03ce\u03bd \u03c3\u03b1\u03c2.",330,205);
	
//	Account numbers print-----------------------------------------------------------
	pg.translate(0,260);	
	// yrepos is the vertical cursor for the target-account section and grows after each block,
	// relative to the origin moved down by 260.
	int yrepos=0;
	pg.setFont(new Font("", Font.BOLD, 16));
	FontMetrics fmt=pg.getFontMetrics();
	 System.out.println("Check 4");
	String temp=getLng("HEAD1231a");
	// Centres the heading across a 700-pixel width using the bold 16-point metrics.
	pg.drawString(temp, (700-fmt.stringWidth(temp)) / 2, yrepos);
	yrepos+=50;
	pg.setFont(new Font("", Font.BOLD, 13));	
		
	pg.drawRect(140,yrepos,180,25);
	pg.setColor(Color.lightGray);	
	pg.fillRect(140,yrepos,180,25);
	pg.setColor(Color.black);
	System.out.println("Check 6");	
	pg.drawString(getLng("HEAD141dC"),150, yrepos-15);
	
	pg.drawRect(340, yrepos, 230, 25);
	pg.setColor(Color.lightGray);	
	pg.fillRect(340, yrepos, 230, 25);
	pg.setColor(Color.black);
	System.out.println("Check 7");	
	pg.drawString(getLng("clmCurC"),420,yrepos-15);
	
	pg.setFont(new Font("",Font.PLAIN, 14));
	fm=pg.getFontMetrics();	
	// Same split and centring as the source account, applied to the target account TAcc and
	// currency TCur.
	String branchaCode=((String) clBGlobal.get("TAcc")).substring(0,3);
	String accountaNo=((String) clBGlobal.get("TAcc")).substring(3);
	
	pg.drawString(accountaNo, 140+(180-fm.stringWidth(accountaNo))/2,yrepos+18);
	pg.drawString((String)clBGlobal.get("TCur"), 340+(230-fm.stringWidth((String) clBGlobal.get("TCur")))/2, yrepos+18);
		branchaCode="BranchCode"+branchaCode;
		yrepos+=80;
	// Amount.getText() is the formatted display text left by lostFocus, so the receipt shows the
	// grouped form and not tamount.
	PrintField(getLng("transferAmount"),Amount.getText(), 20,yrepos, 100,pg,2);
	yrepos+=60;
	
	
	
	pg.setFont(new Font("",Font.PLAIN, 13));
	// Contact block: each bold line is drawn 30 pixels below its plain caption, and the last bold
	// value is placed just after the measured width of its caption.
	pg.drawString("\u0393\u03b9\u03b1 \u03bf\u03c0\u03bf\u03b9\u03b1\u03b4\u03ae\u03c0\u03bf\u03c4\u03b5 \u03c0\u03bb\u03b7\u03c1\u03bf\u03c6\u03bf"+
			"\u03c1\u03af\u03b1, \u03c0\u03b1\u03c1\u03b1\u03ba\u03b1\u03bb\u03bf\u03cd\u03bc\u03b5 \u03b5"+
			"\u03c0\u03b9\u03ba\u03bf\u03b9\u03bd\u03c9\u03bd\u03ae\u03c3\u03c4\u03b5 \u03bc\u03b5 \u03c4"+
			"\u03bf\u03bd \u03a4\u03bf\u03bc\u03ad\u03b1 \u0397\u03bb\u03b5\u03ba\u03c4\u03c1\u03bf\u03bd"+
			"\u03b9\u03ba\u03ae\u03c2 \u03a4\u03c1\u03b1\u03c0\u03b5\u03b6\u03b9\u03ba\u03ae\u03c2 \u03c3\u03c4\u03b1 \u03c4"+
			"\u03b7\u03bb\u03ad\u03c6\u03c9\u03bd\u03b1 : ", 10, yrepos );
	pg.drawString("\u0391\u0398\u0397\u039d\u0391 (01) ", 100, yrepos+30);
	pg.setFont(new Font("",Font.BOLD, 13));
	pg.drawString("00.00.001, 00.00.002, 0000.003 ", 50, yrepos+60);
	pg.setFont(new Font("",Font.PLAIN, 13));
	pg.drawString("\u0398\u0395\u03a3\u03a3\u0391\u039b\u039f\u039d\u0399\u039a\u0397 (031) ", 500, yrepos+30);
	pg.setFont(new Font("",Font.BOLD, 13));
	pg.drawString("000.001, 000.002, 000.003 ", 490, yrepos+60);
	pg.setFont(new Font("",Font.PLAIN, 13));
	pg.drawString("\u03ae \u03bc\u03ad\u03c3\u03c9 e-mail : ", 10, yrepos+90);
	pg.setFont(new Font("",Font.BOLD, 13));
	pg.drawString("support@bank.example ", (15+pg.getFontMetrics().stringWidth("\u03ae \u03bc\u03ad\u03c3\u03c9 e-mail : ")), yrepos+90);
	
	// Disposing of the graphics finishes the page, and end() sends the job to the printer.
	pg.dispose();
	pj.end();
	}//if for sub groups of print for printer
	}//if for printer' controler
	
        // Submit is disabled only after a successful transfer, so Back leads to the main menu
        // then; otherwise it steps back inside this page or to the previous page.
        if (e.target == btnBack){
            if (btnSubmit.isEnabled()){
              // While the second-user box is open, Back only closes it and unlocks the amount and
              // TAN, so the first user can change them.
              if (pnlSec.isVisible()) {
	        pnlSec.hide();
		TAN.enable();
		Amount.enable();		
		TAN.requestFocus();		
	      }
	     else {
	     	// The panel labels are cleared when leaving, so the next visual() starts from empty
	     	// boxes.
	     	turnToPage("IHB_drabevo_123_Transfer");
	     	newPanel1.removeLabels();
		newPanel2.removeLabels();
	     }
		   
            }
            else {
            	turnToPage("IHB_drabevo_110_MainMenu");
            	newPanel1.removeLabels();
		newPanel2.removeLabels();
            }
        }
        if (e.target == btnSubmit){
            // Second pass: the second user's ID must equal the REMARK global from its fourth
            // character onward. The logon then goes out as request 2, and requestDone continues
            // the chain.
            if (pnlSec.isVisible()) {
	        // second user must match the remark
		  if (UserID2.getText().equals(remark.substring(3))) {
	              // logon
	              initRequest(clXRequest, "PTCheckNumberPin");
	              clXRequest.data().update("NUMBER", UserID2.getText(), 1);
	              clXRequest.data().add("PIN", PIN2.getText());
	              deconvert_capsule(clXRequest.data());
	              clXRequest.request(2);
	     
	      	  }
		  else {
		      // show message
		      showInfo(getLng("msgInvUser2"));
		      // A wrong second user clears all three fields and stops, without sending a request.
		      UserID2.setText("");
		      PIN2.setText("");
		      TAN2.setText("");
		      UserID2.requestFocus();
		      return;	    
		      
		  }
	      }
	     else {
	      	// Initialize Request
              	// but first the check for the amount
		remark=(String)clBGlobal.get("REMARK");
		// An empty tamount means the Amount field was never filled, or lost focus while empty.
		if((tamount.equals(""))){
			showInfo(getLng("invAmt"));
			return;
		}
		// The balance text is normalised to a plain decimal before the comparison.
		String a_temp=tamount.trim();
		String b_temp=((String) clBGlobal.get("AccBal")).trim();
		String f_temp=" ";
		int temp_len=b_temp.length();
		// the balance is formatted by NumberFormat: its grouping separators go, its decimal one
		// becomes "."
		String grouping=String.valueOf(new DecimalFormatSymbols().getGroupingSeparator());
		   // Grouping separators are dropped, and a comma that is not the grouping separator
		   // becomes a decimal point. For example, with "." as the grouping separator, "1.234,56"
		   // becomes " 1234.56"; with ",", "1,234.56" also becomes " 1234.56". The leading space
		   // is ignored by the float parse.
		   for(int i=0 ; i<= temp_len-1; i++){
			if(!(b_temp.substring(i, i+1).equals(grouping))){
				if(!(b_temp.substring(i, i+1).equals(","))){
					f_temp=f_temp.concat(b_temp.substring(i, i+1));
					
				}
				else f_temp=f_temp.concat(".");
			}			
		    }
		// Both parses throw NumberFormatException on text that is not a number.
		float ammount=new Float(f_temp);
		float Tammount=new Float(a_temp);
	       	// Rejects a zero amount and any amount above the balance. For example, balance 100
	       	// with amount 150 gives 150-100 > 0, so it is rejected.
	       	if((Tammount - ammount > 0) || (Tammount == 0)){
			showInfo(getLng("invAmt"));
			return;				
		}
		// check for TAN		
		if(TAN.getText().equals("")){
			showInfo(getLng("invTAN"));
			return;
		}

		// pad the amount with leading zeros
		    int ber=10-a_temp.length();
		    // Adds ber+1 leading zeros, so an amount shorter than 11 characters is padded to
		    // exactly 11. For example, "250.5" (length 5) gets 6 zeros and becomes "000000250.5".
		    // A string of 11 or more characters is left unchanged.
		    Padded=a_temp;
		      for(int i=0 ; i<=ber; i++){
		          Padded="0".concat(Padded);
		    }
		// A REMARK that does not start with "01" needs a second user. The first user's fields are
		// locked and the box is opened, and the next submit takes the branch above.
		if(!(remark.substring(0,2).equals("01"))){		
			pnlSec.show();
			UserID2.setText("");
			PIN2.setText("");
			TAN2.setText("");
			PIN2.enable();
			TAN2.enable();
			TAN.disable();
			Amount.disable();
			UserID2.requestFocus();
			return;
		}
		else{		      
			// Single-user transfer: SecondUser is sent empty, and the reply arrives in requestDone
			// as request 1.
			initRequest(clXRequest, "CICS.TRN");			
			clXRequest.data().add("TO_AccNO",clBGlobal.get("TAcc"));			
			clXRequest.data().add("FROM_AccNO",clBGlobal.get("AccNo"));
			clXRequest.data().add("CardNO",clBGlobal.get("CardNO"));
			clXRequest.data().add("AMOUNT",Padded);
			clXRequest.data().add("SecondUser","");
			clXRequest.data().add("PIN",clBGlobal.get("PIN"));
			clXRequest.data().add("TAN",TAN.getText());
			deconvert_capsule(clXRequest.data());
			clXRequest.request(1);
			return;
		}

            }
     	}   	      	
    }


    /**
     * Handles replies by request id: 1 and 4 are transfers, 2 is the second user's PIN check, and
     * 3 is the second user's TAN check. Replies 2 and 3 each send the next request in the chain.
     */
    public void requestDone(int req, BDataGroup dgData){
        super.requestDone(req, dgData);

	// ------------------------------------------------------ SkipRequest
	if (clBGlobal.getBoolean("SkipRequest")) {
	    // TAN1
	    if ((req == 1) || (req == 4)) {
		// When the SkipRequest global is set, canned results are written into clXRequest's data,
		// based on fixed TAN and PIN values in place of a real reply.
		if (dgData.data("TAN").equals("123456")) {
		    clXRequest.data().add("RESULT", 0);
		    clXRequest.data().add("TANCHECK", 123);
		    clXRequest.data().add("ERRORSTATUS", "");
		}
		else
		    clXRequest.data().add("RESULT", 35);
	    }	    
	    
	    else if(req == 2){
		// logon
	        if (PIN2.getText().equals("54321"))
	           clXRequest.data().add("RESULT", 0);	            
	        else
	            clXRequest.data().add("RESULT", 10);
	    }
	    // second user TAN
            else if (req == 3) {
                if (TAN2.getText().equals("654321")) {
                    clXRequest.data().add("RESULT", 0);
		    clXRequest.data().add("TANCHECK",321);
                }
                else
                    clXRequest.data().add("RESULT", 35);
            }
       }

	//---------------------------------------------------------------------------
	
	if ((req == 1) || (req == 4)) {
	    // A reply counts as success only when RC and RESULT both parse to 0 and ERRORSTATUS is
	    // empty. Parsing throws if RC or RESULT is not numeric.
	    if (Integer.parseInt((String)dgData.data("RC")) == 0){
		if (Integer.parseInt((String)dgData.data("RESULT")) == 0) {
		    // OK
		    if (((String)dgData.data("ERRORSTATUS")).equals("")) {
			// Request 4 also shows TANCHECK2, which was saved when the second user's TAN was
			// accepted.
			if(req == 1)
				showInfo(getLng("verTANCheck1")+(String)dgData.data("TANCHECK")+"\n"+
				getLng("verTANCheck2")+ "\n"+
				getLng("verTANCheck3")
				);
			else
				showInfo(getLng("verTANCheck1")+(String)dgData.data("TANCHECK")+"\n"+
				getLng("verTANCheck21")+TANCHECK2+ "\n"+
				getLng("verTANCheck2")+ "\n"+
				getLng("verTANCheck3")
				);	
			// Locks the form after success and enables Print; Back then leads to the main menu
			// because Submit is disabled.
			btnSubmit.disable();			
			Amount.disable();
			TAN.disable();
			btnPrint.enable();
		    }
		    else {
			// The non-empty ERRORSTATUS is used as a key into the language table for the message.
			showInfo(getLng((String)dgData.data("ERRORSTATUS")));
			TAN.requestFocus();
		    }
		}
		else {
		    // The message text is looked up as "result" followed by the RESULT code.
		    showInfo(	
				getLng("msgResult1")+"\n"+
				getLng("msgResult3")+(String)dgData.data("RESULT")+" "+
				getLng("result" + (String)dgData.data("RESULT"))+"\n"+
				getLng("msgResult2")				
				);
		    TAN.requestFocus();
		}
	    }

	}
        // logon check
	else if (req == 2) {
	    // A nonzero RC makes the nested if skip both branches, so no message is shown for this
	    // reply.
	    if (Integer.parseInt((String)dgData.data("RC")) == 0)
	        if (Integer.parseInt((String)dgData.data("RESULT")) == 0) {
	            // check for TAN
	            initRequest(clXRequest, "PTCheckNumberTan");
	            clXRequest.data().update("NUMBER", UserID2.getText(), 1);
	            clXRequest.data().add("PIN", PIN2.getText());
	            clXRequest.data().add("TAN", TAN2.getText());
	            deconvert_capsule(clXRequest.data());
	            // The TAN check reuses the second user's number and PIN, and its reply comes back
	            // as request 3.
	            clXRequest.request(3);
	        }
            else {
            	showInfo(		
			getLng("msgResult1")+"\n"+
			getLng("msgResult3")+(String)dgData.data("RESULT")+" "+
			getLng("result" + (String)dgData.data("RESULT"))+"\n"+
			getLng("msgResult2")                			
			);
		    UserID2.setText("");
		    PIN2.setText("");
		    TAN2.setText("");
		    UserID2.requestFocus();
		    return;
		}
	}
        // check TAN
	else if (req == 3) {
	    if (Integer.parseInt((String)dgData.data("RC")) == 0)
	        if (Integer.parseInt((String)dgData.data("RESULT")) == 0) {
        	    // second user ok
		    TANCHECK2=(String)dgData.data("TANCHECK");
	    	    pnlSec.hide();
		    Amount.enable();
		    TAN.enable();
	            // Sends the transfer with the Padded amount saved at submit time and the second
	            // user's ID; the reply comes back as request 4.
	            initRequest(clXRequest, "CICS.TRN");
		    clXRequest.data().add("TO_AccNO",clBGlobal.get("TAcc"));			
		    clXRequest.data().add("FROM_AccNO",clBGlobal.get("AccNo"));
		    clXRequest.data().add("CardNO",clBGlobal.get("CardNO"));
		    clXRequest.data().add("AMOUNT",Padded);
		    clXRequest.data().add("SecondUser",UserID2.getText());
		    clXRequest.data().add("PIN",clBGlobal.get("PIN"));
		    clXRequest.data().add("TAN",TAN.getText());
		    deconvert_capsule(clXRequest.data());
		    clXRequest.request(4);
		    return;       
		}
		else {
			// A failed TAN check clears the second user's fields but leaves the box open, so they
			// can try again.
			showInfo(		
			getLng("msgResult1")+"\n"+
			getLng("msgResult3")+(String)dgData.data("RESULT")+" "+
			getLng("result" + (String)dgData.data("RESULT"))+"\n"+
			getLng("msgResult2")                			
			);
			UserID2.setText("");
			PIN2.setText("");
			TAN2.setText("");
			UserID2.requestFocus();
		}
	}

    }

    /**
     * Regulate keystrokes.
     * @param  e  an Event object describing the event.
     * @param  key  the integer value of the keyboard key.
     */
    public boolean keyDown(Event e, int key){
        // Enter (10) or Tab (9) in either TAN field is turned into a Submit click by retargeting
        // the event and calling action() directly. It always returns false.
        super.keyDown(e, key);
        if ((e.target == TAN) || (e.target == TAN2)){
            // enter or tab submits
            if ((key == 10) || (key == 9)){
                e.target = btnSubmit;
                action(e);
            }
        }
        return false;
    }
    public boolean gotFocus(Event evt, Object what){
	// Shows the raw typed amount again while editing, replacing the formatted text.
	if(evt.target==Amount){
		Amount.setText(tamount);
	}
	return false;
  }
  public boolean lostFocus(Event evt, Object what){
	if(evt.target==Amount){
		if((!Amount.getText().equals(""))){
			// Stores the raw text in tamount and displays it with the default locale's number
			// format. Text that is not a number makes new Double throw, and the field is then left
			// unchanged.
			Format numberFormat = NumberFormat.getInstance();	
			tamount=Amount.getText();
			Amount.setText(numberFormat.format(new Double(tamount)));
		}
		else{
			tamount="";
		}
	}
	return false;
  }
}
