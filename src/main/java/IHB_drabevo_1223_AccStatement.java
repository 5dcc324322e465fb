/*
 * Shows the details of one account-statement transaction and prints them as a formatted page. The
 * constructor builds two group boxes in the user area and adds the standard and print buttons.
 * visual() fills both boxes with labels read from the shared clBGlobal map, and formats the amount
 * through rep_zeros. action() prints through startPrint on the print button and changes page on
 * the back button. Amount, timerange and vendor_type start empty and are set only in visual(), so
 * printing depends on visual() having run first.
 */
import informer.awt.DateField;

import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;

import quanonor.BContainer;
import quanonor.BDataGroup;

import netscape.security.PrivilegeManager;

public final class IHB_drabevo_1223_AccStatement extends IHB_drabevo_BHomebankingPage {
  	
	// Data
	BDataGroup dgData;

	BContainer StatementList;
	String[] titles2 = { getLng("detNo"),getLng("detPost"),getLng("detEff"),getLng("detAmt"),getLng("detSign")};
	float[] widths2 = {10,15,15,25,5};
	
  public IHB_drabevo_1223_AccStatement () {
		super( "IHB_drabevo_1223_AccStatement", "background.gif" );
		
		pnlUser = getUserArea();
				
		// Panels 
		Container c = getUserArea();
		// The panels are created once here; visual() only clears and refills their labels.
		c.add ("70 10", newPanel = new BGroupbox(450 , 70));
		
		c.add ("10 95", infPanel = new BGroupbox(580 , 125));
		
		addStandardButtons();
		addPrintButton();	
		
	}

  String Amount="";
  DateField FromDate;
  DateField ToDate;
  BGroupbox newPanel;
  BGroupbox infPanel;
  BGroupbox pnlUser;
  String timerange= "";
  String vendor_type = "";

  // Strips leading zeros and formats "1234567.89" as "1.234.567,89"
  private String rep_zeros(String str){
      String final_s;
      String inter_s;
      String head_str="";
      String tail_str="";
      String str_pos="";
      int str_counter=0;
      int temp_var3=0;
      int position=0;
      int pos=0;
      // Skips leading '0' characters. It ends with position at the first non-zero character, or
      // at the zero before the decimal point.
      do {
        position=str_counter;
        str_counter++;
      } while (str.substring(position,position+1).equals("0") && position<str.lastIndexOf(".")-1);
      inter_s=str.substring(position);
      final_s=inter_s;
      position=final_s.lastIndexOf(".");
      // temp_var3 and position bracket the last three integer digits and move left together by
      // three per group.
      temp_var3=position-3;
      head_str=final_s.substring(0,final_s.lastIndexOf("."));
      tail_str=","+final_s.substring(final_s.lastIndexOf(".")+1);
      pos=head_str.length();
      // With three or fewer integer digits no separator is needed, only the decimal comma.
      if (pos<=3)
		      return head_str+tail_str;
      str_pos="."+head_str.substring(temp_var3,position);
      str_counter=pos-3;
      // Prepends one more three-digit group per pass. For "1234567" the str_counter values are 4,
      // then 1, giving ".234.567". The loop stops with 1 to 3 digits left, and the return below adds them
      // without a dot.
      while(str_counter>3){
          position=position-3;
          temp_var3=temp_var3-3;
          str_pos="."+head_str.substring(temp_var3,position)+str_pos;
          str_counter=str_counter-3;
      }
      if (str_counter>0)
          return head_str.substring(0,str_counter)+str_pos+tail_str;
      return  str_pos+tail_str;
  }

	protected void visual() throws Exception {
		super.visual();
		// Labels are removed before they are added again, so repeated calls to visual() do not
		// stack duplicate text.
		newPanel.removeLabels();
		infPanel.removeLabels();
		
		// The formatted value is kept in a field because the print routine prints it again.
		Amount=rep_zeros((String)clBGlobal.get("AmountToDisplay") );
	
		vendor_type = (String)clBGlobal.get("Vendor");
		// Built here and reused as the time-range row of the printout.
		timerange=(String)clBGlobal.get("FromDate") + " - " + (String)clBGlobal.get("ToDate");
		
		newPanel.addLabel(10,20,getLng("clmAcc"));
		newPanel.addLabel(10,40,getLng("clmType"));
		newPanel.addLabel(10,60,getLng("timeRange"));
		
		newPanel.addLabel(250,20,getLng("clmBal"));
		newPanel.addLabel(250,40,getLng("clmCur"));		
		
		newPanel.addLabel(100,20,(String)clBGlobal.get("AccNo"));
		newPanel.addLabel(100,40,(String)clBGlobal.get("AccType"));
		newPanel.addLabel(100,60,timerange);
		
		newPanel.addLabel(350,20,(String)clBGlobal.get("AccBal"));
		newPanel.addLabel(350,40,(String)clBGlobal.get("AccCur"));
	  
	 	infPanel.addLabel(150,20,(String)clBGlobal.get("DescriptionToDisplay"));
		infPanel.addLabel(150,40,(String)clBGlobal.get("PostDayToDisplay"));
		infPanel.addLabel(150,60,(String)clBGlobal.get("EffDayToDisplay"));
		infPanel.addLabel(150,80,Amount);
		// The transaction type is stored as a language key and translated, unlike the other
		// values, which are shown as stored.
		infPanel.addLabel(150,100,getLng((String)clBGlobal.get("TransactionTypeToDisplay")));
	  
	 	infPanel.addLabel(20,20,getLng("detDesc"));
		infPanel.addLabel(20,40,getLng("detPost"));
		infPanel.addLabel(20,60,getLng("detEff"));
		infPanel.addLabel(20,80,getLng("detAmt"));
		infPanel.addLabel(20,100,getLng("detSign"));
	
  }
  
  public PrintJob startPrint(){
  
      	// A temporary frame owns the print dialog and is disposed once getPrintJob returns,
      	// whether or not a job was made.
      	Toolkit toolkit = getToolkit();// getting reference to Toolkit for a PrintJob
      	Frame frame = new Frame();// getting a frame for the PrintJob

		Properties p = new Properties();
  		//*********************************************
  		// Enable Universal Print Job access under Netscape

  		if (((String)clBGlobal.get("Vendor")).equals("Netscape")){
  		    try{	// security
  		        if (
  		    		SecurityContext.isCapableOf (
  		        	"UniversalPrintJobAccess")
  		        ) {
  		    	PrivilegeManager.enablePrivilege (
  		        	"UniversalPrintJobAccess");
  		        }
  		    }
  		  catch(Exception e) {
   				 System.out.println(e + "");
				}
		  }
		//*********************************************		
			
      	PrintJob job = toolkit.getPrintJob(frame, "Printing in Java",p);
      	frame.dispose();
      	return job;
      	
  }
     
	protected void action(Event evt) {
		// This privilege request runs for every event that reaches action, not only for the print
		// button.
		if (vendor_type.equals("Netscape")){
  		    try{	// security
  		        if (
  		    		SecurityContext.isCapableOf (
  		        	"UniversalPrintJobAccess")
  		        ) {
  		    	PrivilegeManager.enablePrivilege (
  		        	"UniversalPrintJobAccess");
  		        }
  		    }
  		  catch(Exception e) {
   				 System.out.println(e + "");
				}
		  }
		if (evt.target == btnPrint) {
		//*********************************************
			if (vendor_type.equals("Netscape")){
	  		    // This request skips the isCapableOf check; its exception prints a stack trace and
	  		    // printing goes on.
	  		    try	{	// security
	  				PrivilegeManager.enablePrivilege (
	  			  	"UniversalPrintJobAccess");
	    			}
		    	catch (Exception e) {
		      	e.printStackTrace();
	   	  	  	}
		  	}
		//*********************************************    
			PrintJob pjob = startPrint();		
				
						 		
			// Toolkit.getPrintJob returns null when the user cancels the dialog, and then nothing
			// is drawn.
			if (pjob != null) {
	
				Graphics pg = pjob.getGraphics();
	
				// Translations add up: the page component is painted at (20,30), and the later
				// translate moves the origin to (20,130).
				pg.translate(20, 30);
		   	print (pg);
		
			pg.translate (0,100);
			pg.setFont (new Font("", Font.BOLD,13));
			pg.drawRect (140, 65, 180, 25);
			pg.setColor (Color.lightGray);
			pg.fillRect (140, 65, 180, 25);
			pg.setColor (Color.black);
			pg.drawString (getLng("HEAD141dC"), 150, 50);
			pg.drawRect (340, 65, 230, 25);
			pg.setColor (Color.lightGray);
			pg.fillRect (340, 65, 230, 25);
			pg.setColor (Color.black);
			pg.drawString (getLng("clmCurC"), 420, 50); // ACC CURR
			pg.setFont (new Font("", Font.PLAIN,14));
			FontMetrics fm = pg.getFontMetrics ();
			
		
			// The account number must have at least three characters, or substring throws; the
			// first three are split off and only the rest is printed.
			String br = ((String)clBGlobal.get("AccNo")).substring(0,3);
			String ac = ((String) clBGlobal.get("AccNo")).substring(3);
			// Centres the text in the 180-wide box: a string 80 wide starts at 140 + (180 - 80) /
			// 2 = 190.
			pg.drawString (ac,
					140 + (180 - fm.stringWidth(ac)) / 2, 82);
			pg.drawString ((String)clBGlobal.get("AccCur"),
					340 + (230 - fm.stringWidth((String)clBGlobal.get("AccCur"))) / 2, 82);

			String fl = new StringBuffer ("BranchCode").append (br).toString ();

					long tt = System.currentTimeMillis ();
			java.util.Date dd = new java.util.Date (tt);

			DateFormat dfrm = DateFormat.getDateInstance (
					DateFormat.SHORT);
			// Today's date is formatted in the default locale's short style.
			pg.drawString (dfrm.format (dd),593,20);	 
			
			
			pg.setFont (new Font("", Font.BOLD,15));
			pg.drawString ("ΑΝΑΛΥΣΗ ΚΙΝΗΣΗΣ",400,0);
			pg.setFont (new Font("", Font.PLAIN,13));
			pg.drawString ("HΜΕΡΟΜΗΝΙΑ ΕΚΤΥΠΩΣΗΣ: ",400,20);
			
			// ------------------Name & Address --------------------------------------//
				
			pg.setColor (Color.lightGray);
			// The grey fill is drawn before the outline, so the border stays visible.
			pg.fillRect (0, 100, 320, 120);
			pg.setColor (Color.black);
			pg.drawRect (0, 100, 320, 120);
			
			pg.drawRect (320, 100, 380, 120);

			  pg.drawString ((String)clBGlobal.get("Lastname") + " " + (String)clBGlobal.get("Firstname"), 10, 150);

			  pg.drawString ((String)clBGlobal.get("Address"), 10, 170);

			  pg.drawString ((String)clBGlobal.get("Zip") + " " + clBGlobal.get("City"), 10, 190);
			
			
			
					
					pg.setFont (new Font("", Font.BOLD,12));
					pg.drawString ("To παρόν  χορηγείται προς ενημέρωσή σας και  μόνον και", 330, 130);
					pg.drawString ("σε καμμία περίπτωση το περιεχόμενό του δε υπερισχύει ή", 330, 145);
					pg.drawString ("αντικαθιστά   οποιαδήποτε   άλλη   ενημέρωση   λαμβάνετε", 330, 160);
					pg.drawString ("από την  Εταιρεία Δείγμα, η  οποία προβλέπεται από", 330, 175);
					pg.drawString("τους  όρους  συνεργασίας  που  έχετε  υπογράψει  κατά  το" , 330, 190);
					pg.drawString("άνοιγμα των λογαριασμών σας.", 330, 205);
			
			//----------------------------------------------------------------------------//
			
			pg.translate(0, 260);
			
			// y moves by 80 after the time range, by 30 per detail row, and by 60 before the
			// contact lines, which are offset further from it.
			int y = 0;
			
	    	PrintJustified(getLng("timeRange"), timerange, 20, y, 200, 200, pg, 0);y+=80;
		    PrintJustified(getLng("detDesc"), (String)clBGlobal.get("DescriptionToDisplay"), 20, y, 450, 200, pg, 0);y+=30;
			PrintJustified(getLng("detPost"), (String)clBGlobal.get("PostDayToDisplay"), 20, y, 120, 200, pg, 0);y+=30;
			PrintJustified(getLng("detEff"), (String)clBGlobal.get("EffDayToDisplay"), 20, y, 120, 200, pg, 0);y+=30;
			PrintJustified(getLng("detAmt"), Amount, 20, y, 120, 200, pg, 0);y+=30;
			PrintJustified(getLng("detSign"), getLng((String)clBGlobal.get("TransactionTypeToDisplay")), 20, y, 120, 200, pg, 0);y+=60;
			
				pg.setFont (new Font("", Font.PLAIN,13));
						pg.drawString("Για οποιαδήποτε πληροφορία, παρακαλούμε επικοινωνήστε με τον Τομέα Ηλεκτρονικής Τραπεζικής στα τηλέφωνα : " , 10,y);
		pg.drawString("ΑΘΗΝΑ (01) " , 100 ,y+30 );
		  pg.setFont (new Font("", Font.BOLD,13));
		  pg.drawString("55.55.501, 55.55.502, 5555.503 " , 50 ,y+60 );
		  
		  pg.setFont (new Font("", Font.PLAIN,13));
		  pg.drawString("ΘΕΣΣΑΛΟΝΙΚΗ (031) " , 500 ,y+30 );
		  pg.setFont (new Font("", Font.BOLD,13));
		  pg.drawString("555.501, 555.502, 555.503 " , 490 ,y+60 );
		  
		  pg.setFont (new Font("", Font.PLAIN,13));
		  pg.drawString("ή μέσω e-mail : " , 10 ,y+90 );
		  pg.setFont (new Font("", Font.BOLD,13));
		  // The address starts 15 units past the measured width of its bold prefix, so the two
		  // texts never overlap whatever the font.
		  pg.drawString("helpdesk@bank.example " , 15+pg.getFontMetrics().stringWidth("ή μέσω e-mail : ") ,y+90 );
			
			// Disposing the page graphics finishes the page, and end() then closes the job; the
			// order matters.
			pg.dispose();
			pjob.end();
			
	   }
		}
		if (evt.target == btnBack) {
	      // Labels are removed after the page change, so newPanel comes back empty until visual()
	      // refills it.
	      turnToPage ("IHB_drabevo_1222_AccStatement");
	      newPanel.removeLabels ();
	   }
	}		 	 	  
}
