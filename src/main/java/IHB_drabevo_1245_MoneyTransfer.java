/*
 * Handles the second step of a money-transfer order: the user enters the beneficiary's address,
 * phone, payment details, order description and charge type for one or several orders. The orders
 * live in the shared `orders` data group and are indexed by the ORD_COUNTER global. visual()
 * prepares the screen from global flags, save() and load() move field values between the controls
 * and the entry at ORD_COUNTER, and Next/Previous step between entries. Submitting validates every
 * order, then passes through a TAN panel and, depending on the REMARK global, a second-user
 * security box. Server calls run as numbered contexts that requestDone() chains together, and a
 * print routine renders each order on its own page.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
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

import quanonor.BDataGroup;
import quanonor.BXField;
import quanonor.BXRequest;

import draleno.BXFieldGreek;

import netscape.security.PrivilegeManager;

/**
 * The page reads and writes state through string flags in clBGlobal. ORD_ST set to "YES" disables
 * editing, ORD_SD is "SUBMIT" or "DICTIONARY", ORD_SM is "SINGLE" or "MULTI", ORD_NE is "NEW" or
 * "EDIT", and ORD_COUNTER is the 1-based index of the order shown.
 */
public final class IHB_drabevo_1245_MoneyTransfer extends IHB_drabevo_BHomebankingPage{
	/**
	 * pnlSec holds a second user's ID, PIN and TAN, pnlTAN holds the single TAN field, and pnlExp
	 * shows total expenses. Which of pnlSec and pnlTAN is visible is the state that the Submit and
	 * Back handlers branch on.
	 */
	BGroupbox                 pnlSec, pnlTAN, pnlExp;
	Choice                    choices;
	BDataGroup                dgData;
	/**
	 * One request object serves every server call. The int passed to request() comes back as
	 * iContext in requestDone(), which is how the chained steps are told apart.
	 */
	BXRequest                 clXRequest;
	/**
	 * Shown only when ORD_SM is "MULTI"; load() hides them otherwise.
	 */
	Button                    Previous, Next;
										 /* Bank Details */
	BXFieldGreek            texAdd;
	BXFieldGreek            texCity;
	BXFieldGreek            texZip;
	BXFieldGreek            texCountry;
	BXFieldGreek            texTel;
	BXFieldGreek            texPaymDesc;
	BXFieldGreek            texDetPaym;
	BXFieldGreek            texDetPaym2;

											/* SecBox */
	BXFieldGreek            UserID2;
	/**
	 * PIN2 and TAN2 belong to the second user in the security box, while TAN is the single TAN
	 * entered in pnlTAN and sent with the store request.
	 */
	BXField                 PIN2;
	BXField                 TAN2;
	BXField                 TAN;

	BXField                 Expenses;
  	/**
  	 * Filled from the order's EXP1..EXP3 strings only to display their sum in visual().
  	 */
  	Float                   exp1, exp2, exp3;
/**
 * Set from the TAN check reply (context 3) and shown in the context 4 confirmation message.
 */
String TANCHECK2;
/**
 * Copy of the REMARK global. Its first two characters decide whether a second user must sign, and
 * the text from index 3 onward is that user's ID.
 */
String remark;
String Padded;
/**
 * Read from the "Vendor" global in visual(). When it is "Netscape", action() requests the print
 * privilege.
 */
String vendor_type="";

	/**
	 * Builds every control once. Which controls are visible or enabled is decided later by
	 * visual(), load() and the event handlers.
	 */
	public IHB_drabevo_1245_MoneyTransfer(){
		super("IHB_drabevo_1245_MoneyTransfer", "background.gif");
		BGroupbox clUserArea = getUserArea();
															
		/*Buttons*/
		Previous = new Button(getLng("HEAD1241r"));         /*Previous*/
		Previous.reshape(500, 165, 90, 24);
		clUserArea.add(Previous);
		Next = new Button(getLng("HEAD1241q"));             /*Next*/
		Next.reshape(500, 205, 90, 24);
		clUserArea.add(Next);

		/*Statics*/
		clUserArea.addLabel( 5, 15, getLng("HEAD1245e"));
		clUserArea.addLabel( 5, 50, getLng("HEAD1241f")); /* Διεύθυνση */
		clUserArea.addLabel( 5, 75, getLng("HEAD1241z")); /* Πόλη */
		clUserArea.addLabel(375, 75, getLng("HEAD1241y")); /* Ταξ.Κώδικας */
		clUserArea.addLabel( 5,110, getLng("HEAD1245a")); /* Χώρα */
		clUserArea.addLabel( 5,130, getLng("HEAD1245b")); /* Τηλέφωνο */
		clUserArea.addLabel( 5,155, getLng("HEAD1241g")); /* Λεπτομέρειες Πληρωμής */

		clUserArea.addLabel( 5,205, getLng("HEAD1245c"));
		clUserArea.addLabel(5,235, getLng("HEAD1241m"));
		/*choices*/
		clUserArea.add("134 220 170", choices = new Choice()); /* Τρόπος Χρέωσης Προμηθειών */
		choices.addItem(getLng("HEAD1245d"));
		choices.addItem(getLng("HEAD1241e")); 
		/*Bank Details*/
		clUserArea.add("134 35 300  ", texAdd = new BXFieldGreek('A', 100, 100));
		clUserArea.add("134 60 220  ", texCity = new BXFieldGreek('A', 30, 30));
		clUserArea.add("410 60 150  ", texZip = new BXFieldGreek('A', 15, 15));
		clUserArea.add("134 90 300  ", texCountry = new BXFieldGreek('A', 50, 50));
		clUserArea.add("134 115 300 ", texTel = new BXFieldGreek('A', 30, 30));
		clUserArea.add("134 140 300 ", texDetPaym = new BXFieldGreek('A', 50, 50));
		clUserArea.add("134 165 300 ", texDetPaym2 = new BXFieldGreek('A', 50, 50));
		clUserArea.add("235 190 200 ", texPaymDesc = new BXFieldGreek('A', 50, 50));

		texAdd.setFont(greekFontBOLD);
		texCity.setFont(greekFontBOLD);
		texZip.setFont(greekFontBOLD);
		texCountry.setFont(greekFontBOLD);
		texTel.setFont(greekFontBOLD);
		texDetPaym.setFont(greekFontBOLD);
		texDetPaym2.setFont(greekFontBOLD); 
		texPaymDesc.setFont(greekFontBOLD); 
		/*TAN*/
		clUserArea.add("320 215", pnlTAN = new BGroupbox(112, 30));
		pnlTAN.addLabel(13, 20, getLng("lblTAN"));
		pnlTAN.add("48 5 60 ", TAN = new BXField('Y', 6, 6));
				/*Security Box*/
		clUserArea.add("440 150", pnlSec = new BGroupbox(150, 90));
		pnlSec.addLabel(20, 28, getLng("lblUserID"));
		pnlSec.addLabel(20, 53, getLng("lblPIN"));
		pnlSec.addLabel(20, 78, getLng("lblTAN"));
		// The ID field takes up to 40 characters and is later compared with the REMARK text from
		// index 3 onward.
		pnlSec.add("85  13  60", UserID2 = new BXFieldGreek('A', 5, 40));
		pnlSec.add("85  38  50", PIN2 = new BXField('Y', 5 ,5));
		pnlSec.add("85  63  50", TAN2 = new BXField('Y', 6 ,6));

		UserID2.setFont(greekFontBOLD);
		/*Expenses*/
		clUserArea.add("320 215", pnlExp = new BGroupbox(200, 30));
		pnlExp.addLabel(13, 20, getLng("lblEXP"));
		pnlExp.add("80 5 115 ", Expenses = new BXField('A', 20, 20));

		clUserArea.add(clXRequest = new BXRequest());
		addStandardButtons();
		addSubmitButton("btnSubmit");
		addPrintButton();

		
	}

	/**
	 * Prepares the page from the global flags. It hides both submission panels, decides whether
	 * the expenses panel appears, labels Submit after ORD_SD, shows the current order through
	 * load(), and finally locks everything again when the order is read-only.
	 */
	protected void visual() throws Exception{
		super.visual();
// Stored so that action() can test the vendor on every event without reading the global again.
vendor_type = (String) clBGlobal.get("Vendor");
			btnPrint.disable();
			getUserArea().enable();

			pnlSec.hide();
			pnlTAN.hide();

			dgData = clBGlobal.getDataGroup();

	 		// Read-only order: editing is disabled here, though the enables further down turn it
	 		// back on until the final block re-disables it.
	 		if (((String) clBGlobal.get("ORD_ST")).equals("YES")){
				btnSubmit.disable();
				Next.disable();
				Previous.disable();

				texAdd.disable();
				texCity.disable();
				texZip.disable();
				texTel.disable();
				texCountry.disable();
				texDetPaym.disable();
				texDetPaym2.disable();
				texPaymDesc.disable();
				choices.disable();

				// For STAT "5" the three expense strings are parsed and summed, e.g. "1.5", "2"
				// and "0.5" give the text "4.0".
				if (((String) orders.data("STAT")).equals("5")){
					pnlExp.show();
					Expenses.disable();
					exp1 = new Float((String) orders.data("EXP1"));
			 	    exp2 = new Float((String) orders.data("EXP2"));
			 	    exp3 = new Float((String) orders.data("EXP3"));
				    Expenses.setText( String.valueOf(exp1.floatValue() + exp2.floatValue() + exp3.floatValue()));
							
				}
				else{
					pnlExp.hide();
				}
			}
			else{
				pnlExp.hide();
			}

			// Any ORD_SD value other than these two leaves the Submit label unchanged.
			if (((String) clBGlobal.get("ORD_SD")).equals("SUBMIT")){
				btnSubmit.setLabel(getLng("btnSubmit"));
			}
			else if (((String) clBGlobal.get("ORD_SD")).equals("DICTIONARY")){
				btnSubmit.setLabel(getLng("btnSave"));
			}

			// These defaults and enables run for every order status. The read-only block after
			// load() must stay last so it can override them.
			choices.select(getLng("HEAD1241e"));
			btnSubmit.enable();
			Next.enable();
			Previous.enable();
			texAdd.enable();
			texCity.enable();
			texZip.enable();
			texTel.enable();
			texCountry.enable();
			texDetPaym.enable();
			texDetPaym2.enable();
			texPaymDesc.enable();
			choices.enable();
			texAdd.requestFocus();

			texAdd.enable();
			texCity.enable();
			texZip.enable();
			texTel.enable();
			texCountry.enable();
			texDetPaym.enable();
			texDetPaym2.enable();
			texPaymDesc.enable();
			choices.enable();
			btnSubmit.enable();
			// after the defaults and enables above: the shown order's charge type, Previous, Next
			load(); 
			
			// Only the first order has an editable description. Later orders show MULTI_DESC and
			// cannot change it.
			if (Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") ) != 1){
				texPaymDesc.setText((String) clBGlobal.get("MULTI_DESC"));
				texPaymDesc.disable();
			}
			else{
				texPaymDesc.enable();
			}

			// Read-only orders get printing instead of submission.
			if (((String) clBGlobal.get("ORD_ST")).equals("YES")){
				texAdd.disable();
				texCity.disable();
				texZip.disable();
				texTel.disable();
				texCountry.disable();
				texDetPaym.disable();
				texDetPaym2.disable();
				texPaymDesc.disable();
				choices.disable();
				btnSubmit.disable();
				btnPrint.enable();
			}
		
	}
/**
 * Returns the Toolkit print job, or null when none is produced (for example when the print dialog
 * is cancelled). The caller checks for null before drawing.
 */
public  PrintJob startPrint() {
	Toolkit tk        =   getToolkit();
	// The temporary frame only parents the print dialog and is disposed once the job is obtained.
	Frame   frame     =   new Frame();
	Properties prn    =   new Properties();

		// Under the Netscape vendor, the print privilege is requested before asking the toolkit
		// for a job; failures are only printed.
		if (((String) clBGlobal.get("Vendor")).equals("Netscape")){
		try {
						 if (SecurityContext.isCapableOf("UniversalPrintJobAccess")) {
							PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
						 }	
				}
						catch(Exception e){System.out.println(String.valueOf(e));}
		}
	PrintJob pj       =   tk.getPrintJob(frame,"Printing in Java", prn);
	frame.dispose();

	return pj; 
}
	
	/**
	 * Dispatches on the event target. The checks are separate ifs, but each event has one target,
	 * so at most one block acts.
	 */
	protected void action(Event ev) {

// The Netscape print privilege is requested on every event, not only for printing.
if (vendor_type.equals("Netscape")){
	try {
					 if (SecurityContext.isCapableOf("UniversalPrintJobAccess")) {
						PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
					 }	
			}
					catch(Exception e){System.out.println(String.valueOf(e));}

}

		String iBankCode = "";
		if (ev.target == btnPrint){

	if (vendor_type.equals("Netscape")){		

		try{
			PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
		}
		catch (Exception e){
		
			e.printStackTrace();
		}
	}
      		PrintJob pj = startPrint();
		      if (pj!= null){	
				int i =0;
				// Prints one page per order entry, counted by ACCOUNT_FROM. Each page gets a fresh
				// Graphics, so the translations below add up only within that page.
				int imax_iCounter = orders.occurenciesOf("ACCOUNT_FROM");
				for ( i = 1; i <= imax_iCounter; i++ ){
				    Graphics g = pj.getGraphics();
					if (i == 1){
						g.translate(20, 30);/* 1st */ 
					 	// Draws the page's own components at offset (20, 30). The extra form is
					 	// then drawn 100 pixels lower.
					 	print(g);
					    g.translate(0, 100);
					}
					else{
						g.translate(20, 30); /* 2nd */ 
						print(g);
						g.translate(0, 100);
					}

					g.setFont(new Font("", Font.BOLD, 13));
				    g.drawRect(140, 65, 180, 25);
	                g.setColor(Color.lightGray);
	                g.fillRect(140, 65, 180, 25);
	                g.setColor(Color.black);
					g.drawString(getLng("HEAD141dC"), 150, 50);

					g.drawRect(340, 65, 230, 25);
	                g.setColor(Color.lightGray);
	                g.fillRect(340, 65, 230, 25);
	                g.setColor(Color.black);

					g.drawString(getLng("clmCurC"), 420, 50);
				
					g.setFont(new Font("", Font.PLAIN, 14));
					FontMetrics fmMetrics = g.getFontMetrics(); 

					// The first three characters of ACCOUNT_FROM are taken as a bank code, and
					// only the remainder is printed.
					iBankCode = (((String) orders.data("ACCOUNT_FROM", i)).substring(0,3));
					// Centres text inside the 180-pixel box at x 140. For example, text 100 pixels
					// wide starts at 140 + (180 − 100) / 2 = 180. The currency line does the same
					// inside the 230-pixel box at x 340.
					g.drawString(((String) orders.data("ACCOUNT_FROM", i)).substring(3),140+ (180-fmMetrics.stringWidth(((String) orders.data("ACCOUNT_FROM", i)).substring(3)))/2 , 82);
					g.drawString(((String) orders.data("CURRENCY_FROM", i)),340+ (230-fmMetrics.stringWidth(((String) orders.data("CURRENCY_FROM", i))))/2 , 82);
					String BranchCode = "BranchCode";
					BranchCode += iBankCode; 
				
					long ms = System.currentTimeMillis();
					Date current_date = new Date(ms);
					// Prints the current date in the default locale's short format.
					String s = DateFormat.getDateInstance(DateFormat.SHORT).format(current_date); 
					g.drawString(s, 593, 20);

					g.setFont(new Font("", Font.BOLD, 15));
					g.drawString("ΕΚΔΟΣΗ ΕΝΤΟΛΗΣ", 400, 0);
					g.setFont(new Font("", Font.PLAIN, 13));
					g.drawString("HME\u03a1OMHNIA EK\u03a4\u03a5\u03a0\u03a9\u03a3\u0397\u03a3 : ", 400, 20);

					/* Εντολή */
					g.setColor(Color.lightGray);
					g.fillRect(0, 100, 320, 120);
					g.setColor(Color.black);

	    		    g.drawRect(0, 100, 320, 120);
        		    g.drawRect(320, 100, 380, 120);
        			g.drawString( (String)clBGlobal.get("Lastname") + " " + (String)clBGlobal.get("Firstname"), 10, 150);
					g.drawString( (String)clBGlobal.get("Address"), 10, 170);
					g.drawString( (String)clBGlobal.get("Zip")+ " " + clBGlobal.get("City"), 10,190);
					g.setFont(new Font("", Font.BOLD, 12));
					g.drawString("To παρόν  χορηγείται προς ενημέρωσή σας και  μόνον και", 330, 130); 
					g.drawString("σε καμμία περίπτωση το περιεχόμενό του δε υπερισχύει ή", 330, 145); 
					g.drawString("αντικαθιστά   οποιαδήποτε   άλλη   ενημέρωση   λαμβάνετε", 330, 160); 
					g.drawString("από την  Example Co., η  οποία προβλέπεται από", 330, 175); 
					g.drawString("τους  όρους  συνεργασίας  που  έχετε  υπογράψει  κατά  το", 330, 190); 
					g.drawString("άνοιγμα των λογαριασμών σας.", 330, 205); 

					// After this shift the detail rows start 390 pixels below the page origin (30
					// + 100 + 260).
					g.translate(0, 260);
					
					// ORDER_TYPE "1" and "2" map to language texts. Any other value prints the
					// initial placeholder.
					String orderMessage ="1111";
					if (((String) orders.data("ORDER_TYPE", i)).equals("1")){
						orderMessage = getLng("HEAD1241k");
					}
					else if (((String) orders.data("ORDER_TYPE", i)).equals("2")){
						orderMessage = getLng("HEAD1241l");
					}

					int startpos = 0;
					// Each detail row sits 30 pixels below the previous one, from startpos + 0
					// down to startpos + 450.
					PrintJustified(getLng("HEAD1241o"), orderMessage, 20, startpos+ 0,100,330,g,0); 	/* Είδος παραγγελίας */
					PrintJustified(getLng("HEAD1241a"), (String) orders.data("VALUE_DATE", i), 20, startpos+ 30,80,330,g,0); /* Ημερομηνία Εκτέλεσης */
					PrintJustified(getLng("HEAD1241b"), (String) orders.data("AMOUNT", i), 20, startpos+ 60,80,330,g,0); /* Ποσό */
					PrintJustified(getLng("clmCur"), (String) orders.data("CURRENCY", i), 20, startpos+ 90,80,330,g,0); /* Νόμισμα */
					PrintJustified(getLng("HEAD1241d"), (String) orders.data("PAYING_BANK", i), 20, startpos+ 120,300,330,g,0); /* Όνομα Τράπεζας Δικαιούχου */
					PrintJustified(getLng("HEAD1241e"), (String) orders.data("BENEFICIARY", i), 20, startpos+ 150,250,330,g,0); /* Όνομα Δικαιούχου */
					PrintJustified(getLng("HEAD1241p"), (String) orders.data("ACCOUNT_TO", i), 20, startpos+ 180,150,330,g,0); /* Αριθμός Λογ/σμού Δικαιούχου */
					/*ADDRESS */
					PrintJustified(getLng("HEAD142d"), (String) orders.data("ADDRESS", i), 20, startpos+ 210,200,330,g,0); /* Διεύθυνση */

					PrintJustified(getLng("HEAD1241z"), (String) orders.data("CITY", i), 20, startpos+ 240,200,330,g,0);   /* Πόλη */
					PrintJustified(getLng("HEAD1241y"), (String) orders.data("ZIP", i), 20, startpos+ 270,80,330,g,0);       /* Ταχ. Κώδικας */
					PrintJustified(getLng("HEAD1245a"), (String) orders.data("COUNTRY", i), 20, startpos+ 300,200,330,g,0);  /* Χώρα */ 
					PrintJustified(getLng("HEAD1245b"), (String) orders.data("PHONE", i), 20, startpos+ 330,200,330,g,0);   /* Τηλέφωνο */
					PrintJustified(getLng("HEAD1241g"), (String) orders.data("DETAILS1", i), 20, startpos+ 360,300,330,g,0); /* Λεπτομέρειες Πληρωμής */
					PrintJustified(getLng("HEAD1241g"), (String) orders.data("DETAILS2", i), 20, startpos+ 390,300,330,g,0);
					
					String finalString;
					// Only the first order prints its own DESC; later orders print MULTI_DESC,
					// matching how save() keeps descriptions.
					if (i ==1){
						finalString = (String) orders.data("DESC", i);
					}
					else{
						finalString = (String) clBGlobal.get("MULTI_DESC");
					}

					PrintJustified(getLng("HEAD1244b"), finalString, 20, startpos+ 420, 200, 330, g, 0); /* Περιγραφή Εντολής */

					// CHARGE_TYPE "1" and "2" map to the two choice texts. Any other value prints
					// the initial placeholder.
					String chargeMessage = "2222";
					if (((String) orders.data("CHARGE_TYPE", i)).equals("1")){
						chargeMessage = getLng("HEAD1245d");
					}
					else if (((String) orders.data("CHARGE_TYPE", i)).equals("2")){
						chargeMessage = getLng("HEAD1241e");
					}

					PrintJustified(getLng("HEAD1241m"), chargeMessage, 20, startpos+ 450, 200, 330, g, 0); /* Τρόπος Χρέωσης Προμηθειών  */

											/*Footer*/									
					g.setFont(new Font("", Font.PLAIN, 13));
					g.drawString("Για οποιαδήποτε πληροφορία, παρακαλούμε επικοινωνήστε με τον Τομέα Ηλεκτρονικής Τραπεζικής στα τηλέφωνα : ", 10, startpos+ 510);
					g.drawString("ΑΘΗΝΑ (01) ", 100, startpos+ 540);
					g.setFont(new Font("", Font.BOLD, 13));
					g.drawString("55.55.501, 55.55.502, 5555.503 ", 50, startpos+ 570);
					g.setFont(new Font("", Font.PLAIN, 13));
					g.drawString("ΘΕΣΣΑΛΟΝΙΚΗ (031) ", 500, startpos+ 540);
					g.setFont(new Font("", Font.BOLD, 13));
					g.drawString("555.501, 555.502, 555.503 ", 490, startpos+ 570);
					g.setFont(new Font("", Font.PLAIN, 13));
					g.drawString("ή μέσω e-mail : ", 10, startpos+ 600);
					g.setFont(new Font("", Font.BOLD, 13));
					g.drawString("support@homebanking.example ", 15 + g.getFontMetrics().stringWidth(("ή μέσω e-mail : ")), startpos+ 600);
					/*Footer*/									
				    g.dispose();
				}
				// Ends the job after all pages have been drawn and disposed.
				pj.end();
			}
	    }


		// Back steps out of the submission stages one at a time: from the security box to the TAN
		// panel, from the TAN panel to editing, and from editing to the previous page after
		// saving. The staged path applies only while Submit is enabled and ORD_ST is "NO".
		if (ev.target == btnBack){
			if ((btnSubmit.isEnabled()) && (((String) clBGlobal.get("ORD_ST")).equals("NO"))){
				if (pnlSec.isVisible()){
					pnlSec.hide();
					pnlTAN.show();

					TAN.enable();

					texAdd.disable();
					texCity.disable();
					texZip.disable();
					texTel.disable();
					texCountry.disable();
					texDetPaym.disable();
					texDetPaym2.disable();
					texPaymDesc.disable();
					choices.disable();

					Next.disable();
					Previous.disable();
					TAN.requestFocus();

				}
				else if (pnlTAN.isVisible()){
					pnlTAN.hide();

					texAdd.enable();
					Next.enable();
					Previous.enable();
					texCity.enable();
					texZip.enable();
					texTel.enable();
					texCountry.enable();
					texDetPaym.enable();
					texDetPaym2.enable();

					// Re-applies the description lock used by load(): in MULTI mode only order 1
					// keeps an editable description.
					if (((String) clBGlobal.get("ORD_SM")).equals("MULTI")){
						if (Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") ) != 1){
							texPaymDesc.disable();
						}
						else{
							texPaymDesc.enable();
						}
					}
					else {
						texPaymDesc.enable();
					}



					choices.enable();

					texAdd.requestFocus();

				}
				else{
					// ORD_BACK tells the target page that the user came back. save() first keeps
					// the fields of the shown order.
					clBGlobal.set("ORD_BACK", "YES");
					save();
					turnToPage("IHB_drabevo_1241_MoneyTransfer");
				}
			}
			else if (((String) clBGlobal.get("ORD_ST")).equals("YES")){
				turnToPage("IHB_drabevo_1241_MoneyTransfer");		
			}
			else if (((String) clBGlobal.get("ORD_NE")).equals("NEW")){
				if ( ((String) clBGlobal.get("ORD_SD")).equals("SUBMIT")){
					turnToPage("IHB_drabevo_1243_MoneyTransfer");		
				}
				else if (((String) clBGlobal.get("ORD_SD")).equals("DICTIONARY")){

					if (((String) clBGlobal.get("ORD_SM")).equals("SINGLE")){
						turnToPage("IHB_drabevo_1246a_MoneyTransfer");		
					}
					else if (((String) clBGlobal.get("ORD_SM")).equals("MULTI")){
						initRequest(clXRequest, "PO.MMORetrSumFromDict");
						deconvert_capsule(clXRequest.data());
						clXRequest.request(5);
					}
				}
			}
			else if (((String) clBGlobal.get("ORD_NE")).equals("EDIT")){
				if (((String) clBGlobal.get("ORD_SM")).equals("SINGLE")){
					initRequest(clXRequest, "PO.SMORetrSumFromDict");
				}
				else if (((String) clBGlobal.get("ORD_SM")).equals("MULTI")){
					initRequest(clXRequest, "PO.MMORetrSumFromDict");
				}
				deconvert_capsule(clXRequest.data());
				clXRequest.request(5);
			}
							

		}

		// Next advances only after the shown order passes check_valid(). save() runs before the
		// counter is raised, so the entry is written at its old index. When no ACCOUNT_FROM exists
		// at the new index, the page moves to the 1241 page.
		if (ev.target == Next){
			if (check_valid()){
				save();
				clBGlobal.set("ORD_COUNTER", Integer.toString(Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") )+ 1 ) );

				if (orders.exists("ACCOUNT_FROM", Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") ))){
					load();
				}
				else{
					turnToPage("IHB_drabevo_1241_MoneyTransfer");
				}
			}
			else{
				texAdd.requestFocus();
			}

		}
		
		// Previous saves without validation and then steps the counter down. load() disables
		// Previous on order 1, so it is not normally pressed at index 1.
		if (ev.target == Previous){
			save();

			clBGlobal.set("ORD_COUNTER", Integer.toString(Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") )- 1 ) );
			if (orders.exists("ACCOUNT_FROM", Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") ))){
					load();
			}
			else{
				turnToPage("IHB_drabevo_1241_MoneyTransfer");
			}
			
		}

		// Submit is staged on panel visibility. With the security box shown it checks the second
		// user; with the TAN panel shown it either opens the security box or stores the orders;
		// otherwise it validates and then opens the TAN panel or saves to the dictionary.
		if (ev.target == btnSubmit){
			if (!( ((String) clBGlobal.get("ORD_SD")).equals("DICTIONARY")) ){
				
				// If any order's CURRENCY differs from "GRD", a SHOWLIABDOCUMENT event with
				// argument "exch_page" is posted. The loop keeps going, but only the flag matters.
				int exch_flag = 0;
				int i;
				for ( i = 1; i <= orders.occurenciesOf("CURRENCY"); i++){
				  	if (! ( ((String) orders.data("CURRENCY", i)).equals("GRD") ) ){
						exch_flag = 1;
					}
				}

				if (exch_flag == 1){
					Event e = new Event("SHOWLIABDOCUMENT",1001,"exch_page");
					postEvent(e);
				}

				
			}
			if (pnlSec.isVisible()){
				// remark was set when the TAN step opened this box. The typed ID must equal REMARK
				// from index 3 onward, e.g. "02 XYZ" requires "XYZ".
				if (UserID2.getText().equals(remark.substring(3))){
					// Starts the second-user check with the PIN (context 2). requestDone() then
					// sends the TAN check.
					initRequest(clXRequest, "PTCheckNumberPin");
					clXRequest.data().update("NUMBER", UserID2.getText(), 1);
					clXRequest.data().add(   "PIN", PIN2.getText());
					deconvert_capsule(clXRequest.data());
					clXRequest.request(2);
				}
				else{
					 showInfo(getLng("msgInvUser2"));
					 UserID2.setText("");
					 PIN2.setText("");
					 TAN2.setText("");
					 UserID2.requestFocus();
				}
			}
			
			else if (pnlTAN.isVisible()){

				remark = (String) clBGlobal.get("REMARK");
				// A REMARK starting with "01" lets the orders be stored directly. Any other prefix
				// first requires the second user's ID, PIN and TAN.
				if (!remark.substring(0,2).equals("01")){
					pnlSec.show();
					UserID2.setText("");
					PIN2.setText("");
					TAN2.setText("");
					PIN2.enable();
					TAN2.enable();
					TAN.disable();

					texAdd.disable();
					Next.disable();
					Previous.disable();
					texCity.disable();
					texZip.disable();
					texTel.disable();
					texCountry.disable();
					texDetPaym.disable();
					texDetPaym2.disable();
					texPaymDesc.disable();
					choices.disable();
					UserID2.requestFocus();
				}
				else {
					if (((String) clBGlobal.get("ORD_SM")).equals("SINGLE")){
						initRequest(clXRequest, "PO.SMOStoreToBase");
					}
					else{
						initRequest(clXRequest, "PO.MMOStoreToBase");
					}

					// Store request (context 1): the PIN comes from the global state and the TAN
					// from the TAN field.
					clXRequest.data().add(  "PIN", clBGlobal.get("PIN"));
					clXRequest.data().add(  "TAN", TAN.getText());
					int i;
					int imax_iCounter = orders.occurenciesOf("ACCOUNT_FROM");

					// Each pass appends one occurrence of every PmtOrd* key, in the same key order
					// for every order. MO_COUNTER then gives the number of orders.
					for ( i = 1; i <= imax_iCounter; i++ ){
						clXRequest.data().add(  "PmtOrdTypeID", orders.data("ORDER_TYPE", i));
						clXRequest.data().add(  "PmtOrdUserNo1", (String) clBGlobal.get("UserID"));

						remark = (String) clBGlobal.get("REMARK");
						if (!remark.substring(0,2).equals("01")){
							clXRequest.data().add(  "PmtOrdUserNo2", remark.substring(3));
						}
						else {
							clXRequest.data().add(  "PmtOrdUserNo2", "");
						}
						clXRequest.data().add(  "PmtOrdUserNo3", "");
						clXRequest.data().add(  "PmtOrdUserNo4", "");
						
						if (i ==1){
							clXRequest.data().add(  "PmtOrdName", orders.data("DESC", i)); 
						}
						else{
							clXRequest.data().add(  "PmtOrdName", (String) clBGlobal.get("MULTI_DESC")); 
						}

						clXRequest.data().add(  "PmtOrdCardNo", (String) clBGlobal.get("CardNO"));
						clXRequest.data().add(  "PmtOrdLastname", (String) clBGlobal.get("Lastname"));
						clXRequest.data().add(  "PmtOrdFirstname", (String) clBGlobal.get("Firstname"));
						clXRequest.data().add(  "PmtOrdAddress", (String) clBGlobal.get("Address"));
						clXRequest.data().add(  "PmtOrdCountry", (String) clBGlobal.get("Country")); 
						clXRequest.data().add(  "PmtOrdCity", (String) clBGlobal.get("City"));
						clXRequest.data().add(  "PmtOrdZip", (String) clBGlobal.get("Zip"));
						clXRequest.data().add(  "PmtOrdPhoneNo", (String) clBGlobal.get("Phone"));
						clXRequest.data().add(  "PmtOrdAcctNo", orders.data("ACCOUNT_FROM", i)); 
						clXRequest.data().add(  "PmtOrdIssueDate", (String) clBGlobal.get("VALID_DATE")); 
						clXRequest.data().add(  "PmtOrdValueDate", orders.data("VALUE_DATE", i)); 
						clXRequest.data().add(  "PmtOrdActAmt", orders.data("AMOUNT", i)); 
						clXRequest.data().add(  "PmtOrdActCCYCode", orders.data("CURRENCY_FROM", i)); 
						clXRequest.data().add(  "PmtOrdEquivCCYCode", orders.data("CURRENCY", i)); 
						clXRequest.data().add(  "PmtOrdBenBank", orders.data("PAYING_BANK", i)); 

						clXRequest.data().add(  "PmtOrdBenAddress", orders.data("ADDRESS", i)); 
						clXRequest.data().add(  "PmtOrdBenCity", orders.data("CITY", i)); 
						clXRequest.data().add(  "PmtOrdBenZip", orders.data("ZIP", i)); 
						clXRequest.data().add(  "PmtOrdBenCountry", orders.data("COUNTRY", i)); 
						clXRequest.data().add(  "PmtOrdBenAcctNo", orders.data("ACCOUNT_TO", i)); 

						// Notes join both detail lines after trimming each, e.g. " Rent " and
						// "May" give "Rent May". Two empty lines give a single space.
						clXRequest.data().add(  "PmtOrdNotes", ( (String) orders.data("DETAILS1", i)).trim()+ " " + ( (String) orders.data("DETAILS2", i)).trim()); 
						clXRequest.data().add(  "PmtOrdBenPhoneNo", orders.data("PHONE", i)); 

						clXRequest.data().add(  "PmtOrdChargeType", orders.data("CHARGE_TYPE", i)); 
						clXRequest.data().add(  "PmtOrdBenName", orders.data("BENEFICIARY", i)); 

					}
					clXRequest.data().add(  "MO_COUNTER", orders.occurenciesOf("ACCOUNT_FROM"));
					
					deconvert_capsule(clXRequest.data());
					clXRequest.request(1);

				}
			}
			
			else{
				// save() must run first so the shown fields are in `orders` before
				// check_all_valid() reads them.
				save();
				if (check_valid()){
					// On failure check_all_valid() leaves ORD_COUNTER at the failing order, so the
					// load() below shows that order with the message.
					if (check_all_valid()){
						if (((String)clBGlobal.get("ORD_SD")).equals("SUBMIT")){
							// For SUBMIT only the TAN panel opens here. The actual store happens
							// on the next Submit, when the TAN panel is visible.
							pnlTAN.show();
							TAN.enable();

							TAN.setText("");
							texAdd.disable();
							Next.disable();
							Previous.disable();
							texCity.disable();
							texZip.disable();
							texTel.disable();
							texCountry.disable();
							texDetPaym.disable();
							texDetPaym2.disable();
							texPaymDesc.disable();
							choices.disable();
							TAN.requestFocus();
						}
						else{
							
							if (((String) clBGlobal.get("ORD_SM")).equals("SINGLE")){
								// Updates of an existing dictionary entry also carry its ORDER_ID.
								// New entries use the save request.
								if (( (String) clBGlobal.get("ORD_NE")).equals("EDIT")){
									initRequest(clXRequest, "PO.SMOUpdToDict");
									clXRequest.data().add(  "OrderID", (String) clBGlobal.get("ORDER_ID"));	
								}
								else{
									initRequest(clXRequest, "PO.SMOSaveToDict");
								}
							}
							else {
								if (( (String) clBGlobal.get("ORD_NE")).equals("EDIT")){
										initRequest(clXRequest, "PO.MMOUpdToDict");
										clXRequest.data().add(  "OrderID", (String) clBGlobal.get("ORDER_ID"));	
								}
								else{
									initRequest(clXRequest, "PO.MMOSaveToDict");
								}
							}
							int i;
							int imax_iCounter = orders.occurenciesOf("ACCOUNT_FROM");

							for ( i = 1; i <= imax_iCounter; i++ ){
							  					
								clXRequest.data().add(  "PmtOrdTypeID", orders.data("ORDER_TYPE", i));

								clXRequest.data().add(  "PmtOrdUserNo1", (String) clBGlobal.get("UserID"));
				  				clXRequest.data().add(  "PmtOrdUserNo2", "");
								clXRequest.data().add(  "PmtOrdUserNo3", "");
								clXRequest.data().add(  "PmtOrdUserNo4", "");
								if (i ==1){
									clXRequest.data().add(  "PmtOrdName", orders.data("DESC", i)); 
								}
								else{
									clXRequest.data().add(  "PmtOrdName", (String) clBGlobal.get("MULTI_DESC")); 
								}


								clXRequest.data().add(  "PmtOrdCardNo", (String) clBGlobal.get("CardNO"));
								clXRequest.data().add(  "PmtOrdLastname", (String) clBGlobal.get("Lastname"));
								clXRequest.data().add(  "PmtOrdFirstname", (String) clBGlobal.get("Firstname"));
								clXRequest.data().add(  "PmtOrdAddress", (String) clBGlobal.get("Address"));
								clXRequest.data().add(  "PmtOrdCountry", (String) clBGlobal.get("Country")); 
								clXRequest.data().add(  "PmtOrdCity", (String) clBGlobal.get("City"));
								clXRequest.data().add(  "PmtOrdZip", (String) clBGlobal.get("Zip"));
								clXRequest.data().add(  "PmtOrdPhoneNo", (String) clBGlobal.get("Phone"));
								clXRequest.data().add(  "PmtOrdAcctNo", orders.data("ACCOUNT_FROM", i)); 
								clXRequest.data().add(  "PmtOrdIssueDate", (String) clBGlobal.get("VALID_DATE")); 
								clXRequest.data().add(  "PmtOrdValueDate", orders.data("VALUE_DATE", i)); 
								clXRequest.data().add(  "PmtOrdActAmt", orders.data("AMOUNT", i)); 
								clXRequest.data().add(  "PmtOrdActCCYCode", orders.data("CURRENCY_FROM", i)); 
								clXRequest.data().add(  "PmtOrdEquivCCYCode", orders.data("CURRENCY", i)); 
								clXRequest.data().add(  "PmtOrdBenBank", orders.data("PAYING_BANK", i)); 

								clXRequest.data().add(  "PmtOrdBenAddress", orders.data("ADDRESS", i)); 
								clXRequest.data().add(  "PmtOrdBenCity", orders.data("CITY", i)); 
								clXRequest.data().add(  "PmtOrdBenZip", orders.data("ZIP", i)); 
								clXRequest.data().add(  "PmtOrdBenCountry", orders.data("COUNTRY", i)); 
								clXRequest.data().add(  "PmtOrdBenAcctNo", orders.data("ACCOUNT_TO", i)); 
								clXRequest.data().add(  "PmtOrdNotes", ( (String) orders.data("DETAILS1", i)).trim()+ " " + ( (String) orders.data("DETAILS2", i)).trim());
								clXRequest.data().add(  "PmtOrdChargeType", orders.data("CHARGE_TYPE", i));
								clXRequest.data().add(  "PmtOrdBenPhoneNo", orders.data("PHONE", i)); 
								clXRequest.data().add(  "PmtOrdBenName", orders.data("BENEFICIARY", i)); 
						
							}
							clXRequest.data().add(  "MO_COUNTER", orders.occurenciesOf("ACCOUNT_FROM"));

							deconvert_capsule(clXRequest.data());
							clXRequest.request(1);
						}
					}
					else{
						load();
						showInfo(getLng("HEAD1241msg"));
					}
				}
			}
		}
	
	}

	/**
	 * Writes the shown fields into the `orders` entry at ORD_COUNTER. It appends when that index
	 * has no ADDRESS yet and updates otherwise. Appending relies on the counter being exactly one
	 * past the last entry, because add() places the values at the end.
	 */
	private void save(){
		if (Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") ) == 1){ /* When we first enter, if we have more than 1 orders and if we fill the Payment Description field then we want to save it */
			clBGlobal.set("MULTI_DESC", texPaymDesc.getText());
		}

		if (orders.occurenciesOf("ADDRESS") < Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") ) ){  /* Than it is a new one */
			orders.add("ADDRESS", texAdd.getText() );	
			orders.add("CITY", texCity.getText() );	
			orders.add("ZIP", texZip.getText() );	
			orders.add("PHONE", texTel.getText() );	
			orders.add("COUNTRY", texCountry.getText() );	
			orders.add("DETAILS1", texDetPaym.getText() );	
			orders.add("DETAILS2", texDetPaym2.getText() );	
			orders.add("DESC", texPaymDesc.getText() );
			// The choice index is stored plus one, e.g. the second item (index 1) is saved as
			// charge type 2.
			orders.add("CHARGE_TYPE", choices.getSelectedIndex()+1);
			// Returning here skips the MULTI_DESC overwrite below, so a newly appended entry keeps
			// the description text as shown.
			return;
		}
		else{  /* Update the previous one */
			orders.update("ADDRESS", texAdd.getText() ,Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") ));	
			orders.update("CITY", texCity.getText(), Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") ));	
			orders.update("ZIP", texZip.getText() ,Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") ));	
			orders.update("PHONE", texTel.getText() , Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") )); 	
			orders.update("COUNTRY", texCountry.getText() ,Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") ));	
			orders.update("DETAILS1", texDetPaym.getText() ,Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") ));
			orders.update("DETAILS2", texDetPaym2.getText() ,Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") ));	
			orders.update("DESC", texPaymDesc.getText() ,Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") ));
			orders.update("CHARGE_TYPE", Integer.toString(choices.getSelectedIndex()+1),Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") ));
		}
		// For every order after the first, the stored DESC is forced to MULTI_DESC.
		if (Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") ) != 1){
			texPaymDesc.setText((String) clBGlobal.get("MULTI_DESC"));
			orders.update("DESC", texPaymDesc.getText() ,Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") ));
		}	
	}	

	/**
	 * Shows the entry at ORD_COUNTER and sets up Previous/Next. In MULTI mode the buttons appear
	 * and are enabled by position; in SINGLE mode they are hidden.
	 */
	private void load(){

		if (( ((String) clBGlobal.get("ORD_SM")).equals("MULTI"))){
			Previous.show();
			Next.show();

		if (Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") ) != 1){
				texPaymDesc.setText((String) clBGlobal.get("MULTI_DESC"));
				texPaymDesc.disable();
			}
			else if (((String) clBGlobal.get("ORD_ST")).equals("NO")){
				texPaymDesc.enable();
			}

			// Button rules: order 1 disables Previous. The last entry of a read-only order
			// disables Next, e.g. order 3 of 3. Order 10 also disables Next, capping a multi-order
			// at ten entries.
			if (Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") ) == 1){
				Previous.disable();
				Next.enable();
			}
			else if (((String) clBGlobal.get("ORD_ST")).equals("YES") && ( Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") )  == orders.occurenciesOf("ACCOUNT_FROM"))){
				Previous.enable();
				Next.disable();
			}
			else if (Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") ) == 10){
				Previous.enable();
				Next.disable();
			}
			else{
				Previous.enable();
				Next.enable();
			}
		}
		else{
			Previous.hide();
			Next.hide();
		}


	  	// An index with no saved entry gets empty fields; the charge-type choice keeps its current
	  	// selection.
	  	if (orders.occurenciesOf("ADDRESS") < Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") ) ){
			texAdd.setText("");
			texCity.setText("");
			texZip.setText("");
			texTel.setText("");
			texCountry.setText("");
			texDetPaym.setText("");
			texDetPaym2.setText("");
			texPaymDesc.setText("");
		}
		else{
			texAdd.setText( (String) orders.data("ADDRESS", Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") )) );
			texCity.setText( (String) orders.data("CITY", Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") )) );
			texZip.setText( (String) orders.data("ZIP", Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") )) );
			texTel.setText( (String) orders.data("PHONE", Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") )) );
			texCountry.setText( (String) orders.data("COUNTRY", Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") )) );
			texDetPaym.setText( (String) orders.data("DETAILS1", Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") )) );
			texDetPaym2.setText( (String) orders.data("DETAILS2", Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") )) );

			if (Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") ) != 1){
				texPaymDesc.setText((String) clBGlobal.get("MULTI_DESC"));
			}
			else{
				texPaymDesc.setText( (String) orders.data("DESC", Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") )) );
			}
			
			// Stored charge type "1" selects index 0 and "2" selects index 1.
			choices.select(Integer.parseInt( (String)orders.data("CHARGE_TYPE", Integer.parseInt( (String) clBGlobal.get("ORD_COUNTER") )))-1);
		}
	}

	/**
	 * Continues the chain of server calls by context. Contexts 1 and 4 are store or save replies,
	 * 2 is the second user's PIN check, 3 is the TAN check and 5 is the summary retrieval.
	 */
	public void requestDone(int iContext, BDataGroup clDataOut) {
		super.requestDone(iContext, clDataOut);

		// With SkipRequest set, fixed RESULT, TANCHECK, ERRORSTATUS and PmtOrdID entries are added
		// to the request's data group. The values are chosen by context and by comparing entered
		// values with fixed strings.
		if (clBGlobal.getBoolean("SkipRequest")){
			if (iContext == 5){
				clXRequest.data().add("ERRORSTATUS", "");
			}
			if ((iContext == 1) || (iContext == 4)){
				// a dictionary save sends no TAN
				if (!clDataOut.exists("TAN") || clDataOut.data("TAN").equals("123456")){
					clXRequest.data().add("RESULT", 0);
					clXRequest.data().add("TANCHECK",123);
					clXRequest.data().add("ERRORSTATUS", "");
					clXRequest.data().add("PmtOrdID", "11111");
				}
				else{
					clXRequest.data().add("RESULT", 35);
				}
			}
			else if (iContext == 2){
				if (PIN2.getText().equals("54321"))
					clXRequest.data().add("RESULT", 0);
				else
					clXRequest.data().add("RESULT", 10);
			}
			else if (iContext == 3){
				if (TAN2.getText().equals("654321")) {
					clXRequest.data().add("RESULT", 0);
					clXRequest.data().add("TANCHECK",321);
	      			}
				else
					clXRequest.data().add("RESULT", 35);
			}
		}

		// A reply is acted on only when RC is 0; a non-zero RC produces no message here. RESULT
		// must then be 0 and ERRORSTATUS empty for success.
		if ((iContext == 1) || (iContext == 4)){
			if (Integer.parseInt((String) clDataOut.data("RC")) == 0){
				
				if (Integer.parseInt((String) clDataOut.data("RESULT")) == 0){
					
					if ( ((String) clDataOut.data("ERRORSTATUS")).equals("")){

						// Context 1 shows the order ID, plus the TAN check value for SUBMIT.
						// Context 4 also shows TANCHECK2 from the second user's check.
						if (iContext == 1){
							if ( ((String) clBGlobal.get("ORD_SD")).equals("DICTIONARY")){
								showInfo(getLng("verOrdID")+(String) clDataOut.data("PmtOrdID"));
							}
							else if (((String)clBGlobal.get("ORD_SD")).equals("SUBMIT")){
								showInfo(getLng("verOrdID") + (String) clDataOut.data("PmtOrdID") + "\n"+ getLng("verTANCheck1") + (String) clDataOut.data("TANCHECK") + "\n" + getLng("verTANCheck2")+ "\n" + getLng("verTANCheck3"));
							}
						}
						else{
							showInfo(getLng("verOrdID") + (String) clDataOut.data("PmtOrdID") + "\n"+ getLng("verTANCheck1") + (String) clDataOut.data("TANCHECK") + "\n" + getLng("verTANCheck21")+TANCHECK2 + "\n" + getLng("verTANCheck2")+ "\n" + getLng("verTANCheck3"));
						}
						// After a successful store the page is locked and only printing remains.
						btnSubmit.disable();
						btnPrint.enable();
						getUserArea().disable();
						
					}
					else{  /* Mhnymata apo xrhsth - HOST*/
					 	// ERRORSTATUS holds a language key that is shown as the message.
					 	showInfo(getLng( (String) clDataOut.data("ERRORSTATUS")) );
						TAN.requestFocus();
	        		}
				}
				else{
					// The RESULT code is shown with its text from the key "result" plus the code,
					// e.g. code 35 looks up "result35".
					showInfo(getLng("msgResult1")+"\n"+getLng("msgResult3")+(String) clDataOut.data("RESULT")+" "+getLng("result" + (String)clDataOut.data("RESULT"))+"\n"+getLng("msgResult2"));
					TAN.requestFocus();
	      			}
			}
		}
		else if (iContext == 5){
			if (Integer.parseInt((String) clDataOut.data("RC")) == 0){
				if ( ((String) clDataOut.data("ERRORSTATUS")).equals("")){
					// A successful summary retrieval moves to the 1244 page.
					turnToPage("IHB_drabevo_1244_MoneyTransfer");
				}
				else{  /* Mhnymata apo xrhsth - HOST*/
				 		showInfo(getLng( (String) clDataOut.data("ERRORSTATUS")) );
	        		}
			}
		}
		else if (iContext == 2){
			if (Integer.parseInt((String) clDataOut.data("RC")) == 0){
				if (Integer.parseInt((String) clDataOut.data("RESULT")) == 0){
					// Once the PIN check passes, the TAN check is sent with the same ID and PIN
					// plus TAN2 (context 3).
					initRequest(clXRequest, "PTCheckNumberTan");
					clXRequest.data().update("NUMBER", UserID2.getText(), 1);
					clXRequest.data().add(   "PIN", PIN2.getText());
					clXRequest.data().add(   "TAN", TAN2.getText()); 
					deconvert_capsule(clXRequest.data());
					clXRequest.request(3);
				}
				else{
					showInfo(getLng("msgResult1")+"\n"+getLng("msgResult3")+(String) clDataOut.data("RESULT")+" "+getLng("result" + (String)clDataOut.data("RESULT"))+"\n"+getLng("msgResult2"));
					// A failed PIN check clears the security box for another attempt.
					getUserArea().enable();
					pnlSec.show();
					UserID2.setText("");
					PIN2.setText("");
					TAN2.setText("");
					UserID2.requestFocus();


	      			}
			}
		} 
		else if (iContext == 3){
			if (Integer.parseInt((String) clDataOut.data("RC")) == 0){
				if (Integer.parseInt((String) clDataOut.data("RESULT")) == 0){
					// Kept so the context 4 confirmation can show the second user's check value.
					TANCHECK2 = (String)clDataOut.data("TANCHECK");
					pnlSec.hide();
					getUserArea().enable();
					pnlTAN.show();
					TAN.enable();

	
					// Chooses the same store, save or update request as the Submit handler, then
					// sends every order as context 4.
					if ( ((String)clBGlobal.get("ORD_SD")).equals("SUBMIT")){
						if (((String) clBGlobal.get("ORD_SM")).equals("SINGLE")){
							initRequest(clXRequest, "PO.SMOStoreToBase");
						}
						else{
							initRequest(clXRequest, "PO.MMOStoreToBase");
						}
					}
					else{
						if (((String) clBGlobal.get("ORD_SM")).equals("SINGLE")){
							if (( (String) clBGlobal.get("ORD_NE")).equals("EDIT")){
								initRequest(clXRequest, "PO.SMOUpdToDict");
								clXRequest.data().add(  "OrderID", (String) clBGlobal.get("ORDER_ID"));
							}
							else{
								initRequest(clXRequest, "PO.SMOSaveToDict");
							}
						}
						else {
							if (( (String) clBGlobal.get("ORD_NE")).equals("EDIT")){
								initRequest(clXRequest, "PO.MMOUpdToDict");
								clXRequest.data().add(  "OrderID", (String) clBGlobal.get("ORDER_ID"));
							}
							else{
								initRequest(clXRequest, "PO.MMOSaveToDict");
								
							}
						}
					}

					clXRequest.data().add(  "PIN", clBGlobal.get("PIN"));
					clXRequest.data().add(  "TAN", TAN.getText());
					int i;
					int imax_iCounter = orders.occurenciesOf("ACCOUNT_FROM");

					for ( i = 1; i <= imax_iCounter; i++ ){
						clXRequest.data().add(  "PmtOrdTypeID", orders.data("ORDER_TYPE", i));
						clXRequest.data().add(  "PmtOrdUserNo1", (String) clBGlobal.get("UserID"));
						remark = (String) clBGlobal.get("REMARK");
						if (!remark.substring(0,2).equals("01")){
							clXRequest.data().add(  "PmtOrdUserNo2", remark.substring(3));
						}
						else {
							clXRequest.data().add(  "PmtOrdUserNo2", "");
						}
						
						clXRequest.data().add(  "PmtOrdUserNo3", "");
						clXRequest.data().add(  "PmtOrdUserNo4", "");

						if (i ==1){
							clXRequest.data().add(  "PmtOrdName", orders.data("DESC", i)); 
						}
						else{
							clXRequest.data().add(  "PmtOrdName", (String) clBGlobal.get("MULTI_DESC")); 
						}
						
						clXRequest.data().add(  "PmtOrdCardNo", (String) clBGlobal.get("CardNO"));
						clXRequest.data().add(  "PmtOrdLastname", (String) clBGlobal.get("Lastname"));
						clXRequest.data().add(  "PmtOrdFirstname", (String) clBGlobal.get("Firstname"));
						clXRequest.data().add(  "PmtOrdAddress", (String) clBGlobal.get("Address"));
						clXRequest.data().add(  "PmtOrdCountry", (String) clBGlobal.get("Country")); 
						clXRequest.data().add(  "PmtOrdCity", (String) clBGlobal.get("City"));
						clXRequest.data().add(  "PmtOrdZip", (String) clBGlobal.get("Zip"));
						clXRequest.data().add(  "PmtOrdPhoneNo", (String) clBGlobal.get("Phone"));
						clXRequest.data().add(  "PmtOrdAcctNo", orders.data("ACCOUNT_FROM", i)); 
						clXRequest.data().add(  "PmtOrdIssueDate", (String) clBGlobal.get("VALID_DATE")); 
						clXRequest.data().add(  "PmtOrdValueDate", orders.data("VALUE_DATE", i)); 
						clXRequest.data().add(  "PmtOrdActAmt", orders.data("AMOUNT", i)); 
						clXRequest.data().add(  "PmtOrdActCCYCode", orders.data("CURRENCY_FROM", i)); 
						clXRequest.data().add(  "PmtOrdEquivCCYCode", orders.data("CURRENCY", i)); 
						clXRequest.data().add(  "PmtOrdBenBank", orders.data("PAYING_BANK", i)); 

						clXRequest.data().add(  "PmtOrdBenAddress", orders.data("ADDRESS", i)); 
						clXRequest.data().add(  "PmtOrdBenCity", orders.data("CITY", i)); 
						clXRequest.data().add(  "PmtOrdBenZip", orders.data("ZIP", i)); 
						clXRequest.data().add(  "PmtOrdBenCountry", orders.data("COUNTRY", i)); 
						clXRequest.data().add(  "PmtOrdBenAcctNo", orders.data("ACCOUNT_TO", i)); 
						clXRequest.data().add(  "PmtOrdNotes", ( (String) orders.data("DETAILS1", i)).trim()+ " " + ( (String) orders.data("DETAILS2", i)).trim()); 
						clXRequest.data().add(  "PmtOrdBenPhoneNo", orders.data("PHONE", i)); 
						clXRequest.data().add(  "PmtOrdChargeType", orders.data("CHARGE_TYPE", i)); 
						clXRequest.data().add(  "PmtOrdBenName", orders.data("BENEFICIARY", i)); 
					}
					clXRequest.data().add(  "MO_COUNTER", orders.occurenciesOf("ACCOUNT_FROM"));

					deconvert_capsule(clXRequest.data());
					clXRequest.request(4);
				}
				else{
					showInfo(getLng("msgResult1")+"\n"+getLng("msgResult3")+(String) clDataOut.data("RESULT")+" "+getLng("result" + (String)clDataOut.data("RESULT"))+"\n"+getLng("msgResult2"));
					UserID2.setText("");
					PIN2.setText("");
					TAN2.setText("");
					UserID2.requestFocus();


	      			}
			}
		} 
	}

	/**
	 * Checks the shown order in this order: address, city, country, payment details and
	 * description. The first empty field gets the focus. The details pass when either of the two
	 * lines has text.
	 */
	private boolean check_valid(){
		if ( (texAdd.getText().equals("")) && (texCountry.getText().equals("")) && (texCity.getText().equals("")) ){
			showInfo(getLng("HEAD1241msg"));
			texAdd.requestFocus();
			return false;
		}
		else if (texAdd.getText().equals("")){
			showInfo(getLng("HEAD1241msg"));
			texAdd.requestFocus();
			return false;
		}		
		else if (texCity.getText().equals("")){
			showInfo(getLng("HEAD1241msg"));
			texCity.requestFocus();
			return false;
		}		
		else if (texCountry.getText().equals("")){
			showInfo(getLng("HEAD1241msg"));
			texCountry.requestFocus();
			return false;
		}
		else if ( (texDetPaym.getText() + texDetPaym2.getText()).equals("") ){
			showInfo(getLng("HEAD1241msg"));
			texDetPaym.requestFocus();
			return false;
		}
		else if (texPaymDesc.getText().equals("")){
			showInfo(getLng("HEAD1241msg"));
			texPaymDesc.requestFocus();
			return false;
		}
		else{
			// Success clears any earlier message.
			showInfo("");
			return true;
		}
		
	}
	/**
	 * Checks every order entry before submission or dictionary save and returns at the first
	 * failure. Each order must have account, currencies, beneficiary, some address data, some
	 * details and a charge type; SUBMIT also needs a value date and amount, and order type "1"
	 * needs a paying bank.
	 */
	private boolean check_all_valid(){
		int i;
		int imax_iCounter = orders.occurenciesOf("ACCOUNT_FROM");
		String shown = (String) clBGlobal.get("ORD_COUNTER");

		for ( i = 1; i <= imax_iCounter; i++ ){
			// This loop leaves ORD_COUNTER at the first order that fails, so load() then shows
			// the failing order; when all pass, the shown order's counter is restored.
			clBGlobal.set("ORD_COUNTER", Integer.toString(i));

			// Address data fails only when ADDRESS, CITY and COUNTRY are all empty, and details
			// fail only when both lines are empty. These rules are looser than check_valid(),
			// which needs each field.
			if ( ((String) orders.data("ACCOUNT_FROM", i)).equals("") ||  
			     ((String) orders.data("CURRENCY_FROM", i)).equals("") || 
			     ((String) orders.data("CURRENCY", i)).equals("")     ||
			    (((String) orders.data("BENEFICIARY", i)).equals("")) ||
	 	          (  (((String) orders.data("ADDRESS", i)).equals("")) && (((String) orders.data("CITY", i)).equals("")&& ((String) orders.data("COUNTRY", i)).equals("")   )    ) ||
  		          (  (((String) orders.data("DETAILS1", i)).equals("")) && (((String) orders.data("DETAILS2", i)).equals("") )         ) ||
			          (((String) orders.data("CHARGE_TYPE", i)).equals("")) ){

				showInfo(getLng("HEAD1241msg"));
				return false;
			}
			else {
				if (((String) clBGlobal.get("ORD_SD")).equals("SUBMIT")){
					if ( ((String) orders.data("VALUE_DATE", i)).equals("") || ((String) orders.data("AMOUNT", i)).equals("") ){
						showInfo(getLng("HEAD1241msg"));
						return false;
					}
				}
			}
			// Order type "1" also requires PAYING_BANK.
			if (((String) orders.data("ORDER_TYPE", i)).equals("1")){
				if ( ((String) orders.data("PAYING_BANK", i)).equals("") ){
					showInfo(getLng("HEAD1241msg"));
					return false;
				}
			}

		}
		clBGlobal.set("ORD_COUNTER", shown);
		return true;
	}




	/**
	 * Enter (10) or Tab (9) in either TAN field or the description field is turned into a button
	 * press. In SINGLE mode it becomes Submit. In MULTI mode it becomes Submit while a submission
	 * panel is open, and Next otherwise. The method returns false after handling.
	 */
	public boolean keyDown(Event evt, int key){
		super.keyDown(evt, key);
	
		if ( ((evt.target == TAN) || (evt.target == TAN2) || (evt.target == texPaymDesc)) && ((key == 10) || (key == 9))){
			
			if (((String) clBGlobal.get("ORD_SM")).equals("SINGLE")){	
				evt.target = btnSubmit;
			}
			else if ((pnlTAN.isVisible()) || (pnlSec.isVisible())){
				evt.target = btnSubmit;
			}
			else{
				evt.target = Next;
			}
			action(evt);
		}
		return false;
	}
	   
}
