/*
 * Shows one account's transactions as a list paged ten rows at a time, lets the customer pick a
 * row for the detail page, and prints the page being shown. visual() reads the account header and
 * the transaction data group from clBGlobal, counts the records and fills the list for PageIndex.
 * The next/previous handlers in action() refill the list from the same data group, and the print
 * branch draws the records from StartTransactionNo to EndTransactionNo. Selecting a row copies
 * that record's fields into clBGlobal before btnMore opens the 1223 page. rep_zeros and form_date
 * format every amount and date that is shown or printed.
 */
import java.awt.Button;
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

// this is the page where the account statement is displayed.The account statement 
// appears immediately on this page and you can browse it by selecting the previous/next page button.
// The statement can be printed out. 
// When a line (transaction) of the account statement is selected from the customer, button - more - is enabled 
// to lead to 1223 page where more details of the transactions(account inquiry) are shown.
public final class IHB_drabevo_1222_AccStatement extends IHB_drabevo_BHomebankingPage{ 

	/**
	 * Transaction records taken from clBGlobal in visual(), read by 1-based index under keys such
	 * as TXNNO, PostDate and Amount; the paging, selection and printing code all read this same
	 * object.
	 */
	BDataGroup dgData;
	BContainer StatementList; 
    String[] titles2={getLng("clmNo"),getLng("clmDate"),getLng("clmDesc"),getLng("clmAm")}; 
    /**
     * Relative widths for the four columns of titles2, in the same order.
     */
    float[] widths2={8f,20f,60f,30f};
	/**
	 * Position labels "1" to "40", indexed by a record's zero-based position across all pages, so
	 * the selection handler can store the 1-based record number as a string.
	 */
	String[] Counters={"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19",
	"20","21","22","23","24","25","26","27","28","29","30","31","32","33","34","35","36","37","38","39","40"};
	/**
	 * Summary box above the list; visual() empties its labels and fills them again each time.
	 */
	BGroupbox newPanel;
   
    Button btnNext;
    Button btnPrevious;
    Button btnMore;
  
  public IHB_drabevo_1222_AccStatement(){
		super("IHB_drabevo_1222_AccStatement","background.gif");
		Container userArea=getUserArea();
		// The list is created here and its columns, font and alignment are set below, before the
		// page is first shown.
		userArea.add("120 80 460",StatementList=new BContainer(titles2));
		userArea.add("5   100    100",btnPrevious=new Button(getLng("previousPage")));
		userArea.add("5   130    100",btnNext=new Button(getLng("nextPage")));
		userArea.add("5   160    100",btnMore=new Button(getLng("moreOnTrans")));
		StatementList.setWidths(widths2);
		StatementList.setFont(greekFont);
		StatementList.setAllign(0,0);
		StatementList.setAllign(1,0);
		StatementList.setAllign(2,0);
		// Column 3 holds the formatted amount and gets a different alignment code from the three
		// text columns.
		StatementList.setAllign(3,2);
		StatementList.clear();
		StatementList.reshape(50,85,400,160);
		StatementList.forceRedraw();
		StatementList.selectable(true);	
		userArea.add("120 10",newPanel=new BGroupbox(450,65));
		addStandardButtons();
		addPrintButton();
	}
	/**
	 * Zero-based page number; visual() resets it only when clBGlobal holds TransactionIndex, so
	 * otherwise the list reopens on the same page.
	 */
	int PageIndex=0;
	/**
	 * StartTransactionNo and EndTransactionNo are inclusive, zero-based record positions for the
	 * page on screen; data-group lookups add 1, and printing reuses them.
	 */
	int StartTransactionNo=0;
	int EndTransactionNo=0;
	int NumberOfTransactions=0;
	int PageMax=0;
	/**
	 * Row picked within the current page, or -1 when none; the record number is
	 * PageIndex*10+SelectedRow+1.
	 */
	int SelectedRow=-1;
	int TransactionIndex=0;
	String timerange=" ";
	/**
	 * Browser name from clBGlobal, set in visual() and checked in action() before printing.
	 */
	String vendor_type="";
//This method formats amounts: leading zeros are removed, thousands are grouped with '.' and ',' is used as the decimal separator 
	private String rep_zeros(String amount)	{
		String space = "0";
		String number = "";
		String after = "";
		String before = "";
		String tmp="";
		String a=".";
		String b="";
		int tlei = 0;
		int ti = 0;
		int tli=0;
		int i=0;
		// the zero before the decimal point stays
		while (amount.substring(i,i+1).equals(space) && i<amount.lastIndexOf(".")-1)
		{
			i++;
		}	
		amount=amount.substring(i);
		// Example "000012345.67": the zero loop stops at i=4, leaving "12345.67", so del=5, number
		// "12345" and after ",67"; ".345" is cut first, tli=2 skips the loop, and "12" is put in
		// front, giving "12.345,67". With "0000.50", i stops at 3 and the three-digit branch
		// returns "0,50".
		int del=amount.lastIndexOf(".");
		int l=del-3;
		number=amount.substring(0,amount.lastIndexOf("."));
		after=amount.substring(amount.lastIndexOf(".")+1);
		after=",".concat(after);int thesh=number.length();
		if (thesh<=3){
			after=number.concat(after);
			return after;
			}
		before=a.concat(number.substring(l,del));
		tli=thesh-3;
		// Each pass moves the cut window three digits to the left and puts another "."-led group
		// in front; "1234567.89" gives ".234.567" and then "1" in front, giving "1.234.567,89".
		while(tli>3){
			del=del-3;l=l-3;
			before=a.concat(number.substring(l,del)).concat(before);
			tli=tli-3;
			}
		if (tli>0){
			i=tli;
			before=b.concat(amount.substring(0,i)).concat(before);
			} 
		amount = before.concat(after);
		return amount;
	}
/* This method forms the dates that appear in trasnactions, so that they look like this:dd/mm/yyyy */ 
	private String form_date(String date){
		String s_date = "";
		String s_date1 = "";
		String s_date2 = "";
		String s_date3 = "";
		String d = "";

		int i = 0;
		String bound = "/";
		// The whole string is parsed as an integer only to choose the century, so it must be all
		// digits, and it needs at least five characters for the substrings below.
		int s_date_len = Integer.parseInt(date);
		s_date = date.substring(i,0);
		s_date3 = date.substring(5);
		s_date2 = date.substring(3,5);
		s_date1 = date.substring(1,3);

		// The value is above 1000000 when a seven-digit string starts with a nonzero digit:
		// "1230415" gives "2023", "04", "15" and returns "15/04/2023", while "0990415" gives
		// "15/04/1999".
		if (s_date_len>1000000) {
			s_date = "20".concat(s_date1);
		} else {
			s_date = "19".concat(s_date1);
		}

		date = s_date3.concat(bound);
		date = date.concat(s_date2);
		date = date.concat(bound);
		d = d.concat(s_date);
		date = date.concat(d);

		return date;
	} 
	 /**
	  * Called when the page is shown; it rebuilds the header box and the current page of the list
	  * from clBGlobal, so whatever earlier pages stored there decides what appears.
	  */
	 protected void visual() throws Exception{
	 	super.visual();
	 	StatementList.clear();
		// Any earlier selection is dropped, so btnMore always starts disabled below.
		SelectedRow=-1; 
		vendor_type=(String)clBGlobal.get("Vendor"); 
		if (clBGlobal.exists("TransactionIndex")){
		 PageIndex=0;
		 clBGlobal.remove("TransactionIndex");
		 } 
		 if (clBGlobal.exists("MORE_THAN_40_TRANSACTIONS")){
       		showInfo(getLng("more40Present1"));
		}
		btnPrevious.enable();
		btnNext.enable();
		if(SelectedRow==-1)
		btnMore.disable();
		else
		btnMore.enable();
		newPanel.removeLabels(); 
		// FromDate and ToDate from clBGlobal are joined as "from - to" for the period label.
		timerange=(String)clBGlobal.get("FromDate")+" - "+(String)clBGlobal.get("ToDate");
		newPanel.addLabel(10,20,getLng("clmAcc"));
		newPanel.addLabel(10,40,getLng("clmType"));
		newPanel.addLabel(10,60,getLng("timeRange"));
		newPanel.addLabel(250,20,getLng("clmBal"));//Available Balance
		newPanel.addLabel(250,40,getLng("clmCur"));
		newPanel.addLabel(100,20,(String)clBGlobal.get("AccNo"));
		newPanel.addLabel(100,40,(String)clBGlobal.get("AccType"));
		newPanel.addLabel(100,60,timerange);
		newPanel.addLabel(350,20,(String)clBGlobal.get("AccBal"));
		newPanel.addLabel(350,40,(String)clBGlobal.get("AccCur"));

		StatementList.clear();
        dgData=clBGlobal.getDataGroup(); 
		int i=1;
		NumberOfTransactions=0;
		// Records are numbered from 1 with no gaps; counting stops at the first index where TXNNO
		// is missing.
		while(dgData.exists("TXNNO",i)==true){
		  NumberOfTransactions=i;
		  ++i;
		 }
		 // PageMax is the number of ten-row pages, rounded up: 23 records give n10=2 with
		 // remainder 3, so PageMax=3; 20 records give exactly 2.
		 int n10=(NumberOfTransactions/10);
		 if((NumberOfTransactions-n10*10)==0){
	           PageMax=n10;	  
		  }
		 else	   
		 PageMax=n10+1;
		 //If the transactions are less than or equal to 10 then no next or previous page button should be enable. 
		 if(NumberOfTransactions<=10){
		 btnNext.disable();
		 btnPrevious.disable();
	     StartTransactionNo=0;
	     EndTransactionNo=NumberOfTransactions-1;	
		   // With ten records or fewer, every record is listed on one page and neither paging
		   // button is enabled.
		   for(i=1;dgData.exists("TXNNO",i)==true;++i){
           	String[] valuesList= { 
			 (String)dgData.data("TXNNO",i),
			 form_date((String)dgData.data("PostDate",i)),
			 (String)dgData.data("Description",i),
			 rep_zeros((String)dgData.data("Amount",i))
			 };
			StatementList.addQItem(valuesList);
			}
			StatementList.forceRedraw();  
		   } 
		   /* If the transactions are more than 10 then up to 10 transactions are shown each time. Next/previous page button are needed to browse them. */
		   if(NumberOfTransactions>10){
		      // First page: records 0 to 9, and btnPrevious stays off because there is no earlier
		      // page.
		      if(PageIndex==0)
		       {
		       btnPrevious.disable();
		       StartTransactionNo=0 + PageIndex*10;
			   EndTransactionNo=9 + PageIndex*10;
		       for(i=StartTransactionNo;i<=EndTransactionNo;++i){
             	String[] valuesList= { 
		     	(String)dgData.data("TXNNO",i+1),
                form_date((String)dgData.data("PostDate",i+1)),
                (String)dgData.data("Description",i+1),
                rep_zeros((String)dgData.data("Amount",i+1))
		     	};
			  StatementList.addQItem(valuesList);
			  } 
			  }
			  else{
			  // Last page: the range stops at the final record, so with 23 records page 2 shows
			  // positions 20 to 22.
			  if (PageIndex==PageMax-1)
			  {
			  btnNext.disable();
			  StartTransactionNo=0 + PageIndex*10;
			  EndTransactionNo=NumberOfTransactions-1;
			    for(i=StartTransactionNo;i<=EndTransactionNo;++i){
				String[] valuesList= { 
                (String)dgData.data("TXNNO",i+1),
                form_date((String)dgData.data("PostDate",i+1)),
                (String)dgData.data("Description",i+1),
                rep_zeros((String)dgData.data("Amount",i+1))                
				};
				StatementList.addQItem(valuesList);
				}
				}
				else
				{
				// A middle page always holds ten full records, so no end check is needed.
				StartTransactionNo=0 + PageIndex*10;
				EndTransactionNo=9 + PageIndex*10;
				for(i=StartTransactionNo;i<=EndTransactionNo;++i){
                  String[] valuesList= { 
                  (String)dgData.data("TXNNO",i+1),
                  form_date((String)dgData.data("PostDate",i+1)),
                  (String)dgData.data("Description",i+1),
                  rep_zeros((String)dgData.data("Amount",i+1))                  
                  };
                  StatementList.addQItem(valuesList);
                  }
				     StatementList.forceRedraw();  
		              }				
				      }			
			  	}
				// With no records at all, the list and every button are disabled, so neither
				// selection nor paging can run.
				if (StatementList.countRows()==0)
		  			{
					StatementList.disable();
						btnNext.disable();
						btnPrevious.disable();
						btnMore.disable();
						return;
		  		}
        StatementList.enable();
		}
/* This method starts the print job for the account statement. On Netscape the print 
   privilege is requested first. The current browser is recognized by clBGlobal. */
   public PrintJob startPrint() {
	Toolkit tk = getToolkit();
	// The throwaway Frame is needed only as the parent that getPrintJob requires, and it is
	// disposed once the dialog returns.
	Frame frame=new Frame();
	Properties properties=new Properties();
	if (((String)clBGlobal.get("Vendor")).equals("Netscape"))
	{
		// On Netscape the print privilege is asked for only when the security context reports the
		// capability; an exception is only printed and the job is requested anyway.
		try {
		// We recognize the current browser and then we ask it for permission to print
		if (SecurityContext.isCapableOf("UniversalPrintJobAccess"))
		    PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
        }
        catch(Exception e) {System.out.println(e+"");}
	}	
	// AWT returns null here when the user cancels the print dialog, and action() checks for that.
	PrintJob job = tk.getPrintJob(frame, "Printing in Java", properties);
	frame.dispose();
	return job;
  }
/* In this method the text is shortened from the end until its printed width 
	fits in the given column (less 5 pixels). */
   	private String Check(String s,int column,FontMetrics fm/*Gia na mas parexei to megethos toy grammatoseira poy xrhsimopoioyme*/){
	int lng;
	String txtForCheck=s;
	lng=s.length();
	// Each pass takes s cut to lng characters and then lowers lng, so the result is the longest
	// prefix narrower than column-5 pixels; with column 70, the text must measure under 65 pixels.
	while(fm.stringWidth(txtForCheck)>=(column-5)){
		txtForCheck=s.substring(0,lng);
		lng=lng-1;
	   }  
	return txtForCheck; 
	}		  
 
/**
 * Handles buttons and list selection for the page; several targets are tested one after another,
 * and the paging branches return once they finish.
 */
protected void action(Event e) {
if (e.target==btnPrint){
	if (vendor_type.equals("Netscape"))
	{
		try
		  {
		   PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
		  }
		catch(Exception ex)
		  { ex.printStackTrace(); }
	}
	// Nothing is drawn when no print job was obtained.
	PrintJob pj=startPrint(); 
	 if (pj!=null) {
	 Graphics g=pj.getGraphics();
	 g.setFont(new java.awt.Font("", Font.PLAIN, 14));
	 FontMetrics fm= g.getFontMetrics();
     // Translations add up: after this one, and the ones below of 100 and 260, every later
     // coordinate is measured from the new origin.
     g.translate(20,30);
	 // The page's own components are printed first, and the printed header is then drawn below
	 // them.
	 print(g);
	 // For printing our own HEADER for the account statement
	 g.translate(0,100);
	 g.drawRect(140,65,180,25);
     g.setColor(Color.lightGray);
     g.fillRect(140,65,180,25);
     g.setColor(Color.black);
	 g.drawString(getLng("HEAD141dC"),150,50);
 	 g.drawRect(340,65,230,25);
     g.setColor(Color.lightGray);
     g.fillRect(340,65,230,25);
     g.setColor(Color.black);
     g.drawString(getLng("clmCurC"),420,50);
     g.setFont(new java.awt.Font("", Font.PLAIN, 14));
  	 // The first three characters of AccNo are split off; only the rest is printed in the account
  	 // box.
  	 String str1=((String)clBGlobal.get("AccNo")).substring(0,3);
  	 String str2=((String)clBGlobal.get("AccNo")).substring(3);
  	 // Text is centered in a box as left + (boxWidth - textWidth)/2; a 100-pixel string in the
  	 // 180-wide box starting at 140 is drawn at x=180.
  	 g.drawString(str2,140+(180-fm.stringWidth(str2))/2,82);
  	 g.drawString((String)clBGlobal.get("AccCur"),340+(230-fm.stringWidth((String)clBGlobal.get("AccCur")))/2,82);
  	 String h="BranchCode".concat(str1);
  	 long ts=System.currentTimeMillis();
	 Date date = new Date(ts);
	 g.drawString(DateFormat.getDateInstance(DateFormat.SHORT).format(date),593,20);
  	 g.setFont(new java.awt.Font("", Font.BOLD, 15));
  	 g.drawString("ΑΝΑΛΥΣΗ ΚΙΝΗΣEΩN",400,0);
  	 g.setFont(new java.awt.Font("", Font.BOLD, 13));  		
  	 g.setFont(new java.awt.Font("", Font.PLAIN, 13));
  	 g.drawString(getLng("datePrinting"),400,20);
  	 g.setFont(new java.awt.Font("", Font.PLAIN, 13));
     g.setColor(Color.lightGray);
     g.fillRect(0,100,320,120);
     g.setColor(Color.black);
     g.drawRect(0,100,320,120);
     g.drawRect(320,100,380,120);
   	 g.drawString((String)clBGlobal.get("Lastname")+" "+(String)clBGlobal.get("Firstname"),10,150);
	 g.drawString((String)clBGlobal.get("Address"),10,170);
	 g.drawString((String)clBGlobal.get("Zip")+" "+clBGlobal.get("City"),10,190);
	 g.setFont(new java.awt.Font("", Font.BOLD, 12));
	 g.drawString("To παρόν  χορηγείται προς ενημέρωσή σας και  μόνον και",330,130);
	 g.drawString("σε καμμία περίπτωση το περιεχόμενό του δε υπερισχύει ή",330,145);
     g.drawString("αντικαθιστά   οποιαδήποτε   άλλη   ενημέρωση   λαμβάνετε",330,160);
     g.drawString("από την  Παράδειγμα  Τράπεζα Α.Ε., η  οποία προβλέπεται από",330,175);
     g.drawString("τους  όρους  συνεργασίας  που  έχετε  υπογράψει  κατά  το",330,190);
     g.drawString("άνοιγμα των λογαριασμών σας.",330,205);
   	 // The transaction table starts here: a 45-pixel shaded heading row with six columns, then
   	 // vertical rules running 250 pixels down.
   	 g.translate(0,260);    
  	 g.setFont(new java.awt.Font("", Font.BOLD, 12));
  	 FontMetrics fm1=g.getFontMetrics();
  	 g.drawRect(0,0,30,45);
     g.setColor(Color.lightGray);
     g.fillRect(0,0,30,45);
     g.setColor(Color.black);
     g.drawString(getLng("HEAD150d"),(30-fm1.stringWidth(getLng("HEAD150d")))/2,15);
 	 g.drawRect(30,0,70,45);
     g.setColor(Color.lightGray);
     g.fillRect(30,0,70,45);
     g.setColor(Color.black);
     g.drawString("Εγγραφή",30+(70-fm1.stringWidth("Εγγραφή"))/2,15);
 	 g.drawRect(100,0,70,45);
     g.setColor(Color.lightGray);
     g.fillRect(100,0,70,45);
     g.setColor(Color.black);
     g.drawString(getLng("detEff"),100+(70-fm1.stringWidth(getLng("detEff")))/2,15);
     g.drawRect(170,0,350,45);
     g.setColor(Color.lightGray);
     g.fillRect(170,0,350,45);
     g.setColor(Color.black);
     g.drawString(getLng("detDesc"),170+(350-fm1.stringWidth(getLng("detDesc")))/2,15);
     g.drawRect(520,0,130,45);
     g.setColor(Color.lightGray);
     g.fillRect(520,0,150,45);
     g.setColor(Color.black);
     g.drawString(getLng("detAmt"),520+(130-fm1.stringWidth(getLng("detAmt")))/2,15);
     g.drawRect(650,0,50,45);
     g.setColor(Color.lightGray);
     g.fillRect(650,0,50,45);
     g.setColor(Color.black);
     g.drawString(getLng("detSign"),650+(50-fm1.stringWidth(getLng("detSign")))/2,15);
     g.drawRect(0,45,700,205);
	 g.drawLine(30,0,30,250);
	 g.drawLine(100,0,100,250);
	 g.drawLine(170,0,170,250);
	 g.drawLine(520,0,520,250);
	 g.drawLine(650,0,650,250);
     g.setFont(new java.awt.Font("", Font.PLAIN, 11));
	 // Rows start 60 pixels below the table top and are spaced 20 pixels apart, so a full page of
	 // ten rows ends at y=240, within the 250-pixel frame.
	 int y=60;
     String s1="";
     String s2="";
     String s3="";
     String s4="";
     String s5="";
     String s6="";
     // Only the records on the current screen page are printed, not the whole statement.
     for(int i=StartTransactionNo;i<=EndTransactionNo;++i){
     s1 = (String)dgData.data("TXNNO",i+1);	
   	 // The transaction number is right-aligned so it ends at x=25, inside the 30-pixel first
   	 // column.
   	 g.drawString(s1 , 25-fm1.stringWidth(s1), y);
     s2=form_date((String)dgData.data("PostDate",i+1));
     // Dates are cut to fit the 70-pixel date columns.
     g.drawString(Check(s2,70,fm1),35,y);   
     s3= form_date((String)dgData.data("EffectDate",i+1));  		 
     g.drawString(Check(s3,70,fm1),105,y);
     s6=(String)dgData.data("Description",i+1);    		 
     sPrintSingleField(s6,170,y,350,g,false, 0);
     s4=rep_zeros((String)dgData.data("Amount",i+1));
     sPrintSingleField(s4,520,y ,130,g,false, 2);  
	 // A sign of "C" prints as CR; every other value prints as DB.
	 if(((String)dgData.data("Sign",i+1)).equals("C"))
	 s5="CR";
	 else
	 s5="DB";
     g.drawString(s5 ,650+(50-fm1.stringWidth(s5))/2, y);
     y=y+20;
    } 
	g.setFont(new java.awt.Font("", Font.PLAIN, 13));
	g.drawString("Για οποιαδήποτε πληροφορία, παρακαλούμε επικοινωνήστε με τον Τομέα Ηλεκτρονικής Τραπεζικής στα τηλέφωνα : ",10,360);
	g.drawString("ΑΘΗΝΑ (01) ",100,390);
	g.setFont(new java.awt.Font("", Font.BOLD, 13));
	g.drawString("11.22.333, 11.22.334, 1122.335 ",50,440);
	g.setFont(new java.awt.Font("", Font.PLAIN, 13));
	g.drawString("ΘΕΣΣΑΛΟΝΙΚΗ (031) ",500,390);
	g.setFont(new java.awt.Font("", Font.BOLD, 13));
	g.drawString("444.555, 444.556, 444.557 ",490,440);
	g.setFont(new java.awt.Font("", Font.PLAIN, 13));
	g.drawString("ή μέσω e-mail : ",10,460);
	g.setFont(new java.awt.Font("", Font.BOLD, 13));
	FontMetrics fm2=g.getFontMetrics();
	g.drawString("info@bank.example ",15+fm2.stringWidth("ή μέσω e-mail : "),460);	
     // The Graphics must be disposed before end() so the page is sent to the printer.
     g.dispose();
	 pj.end(); 
	 } 
	 }
	 if (e.target==StatementList){	
	 // The row index is relative to the current page; on page 1 (second page) row 3 is record 14,
	 // stored as Counters[13], which is "14".
	 SelectedRow=StatementList.getSelected(); 
	 if(SelectedRow>-1)
	 {
	 btnMore.enable();
	 clBGlobal.set( "SelectedRow" ,Counters[SelectedRow+(PageIndex*10)] );
 	 clBGlobal.set( "EffDayToDisplay" , form_date((String)dgData.data("EffectDate",(PageIndex*10+SelectedRow+1))));
 	 clBGlobal.set( "PostDayToDisplay" , form_date((String)dgData.data("PostDate",(PageIndex*10+SelectedRow+1))));
 	 clBGlobal.set( "AmountToDisplay" , (String)dgData.data("Amount",(PageIndex*10+SelectedRow+1)));
 	 clBGlobal.set( "TransactionTypeToDisplay" , (String)dgData.data("Sign",(PageIndex*10+SelectedRow+1)));
 	 clBGlobal.set( "DescriptionToDisplay" , (String)dgData.data("Description",(PageIndex*10+SelectedRow+1)));
	 }
	 else
	 btnMore.disable();
	 } 
	 // The more-than-40 flag is cleared so that its notice does not appear on the next statement.
	 if(e.target==btnBack){
		clBGlobal.remove("MORE_THAN_40_TRANSACTIONS");
		turnToPage("IHB_drabevo_1221_AccStatement");
	 	newPanel.removeLabels();
	}	
	if (e.target==btnMore){
	  if(SelectedRow>-1)
	  turnToPage("IHB_drabevo_1223_AccStatement");
	  else
	  showInfo(getLng("noChoiceMade"));
	  }
	 if (e.target==btnNext){
	 StatementList.clear();
	 SelectedRow=-1;
	 PageIndex=PageIndex+1;
	 btnNext.enable();
	 btnPrevious.enable();
	 // btnNext is turned off on reaching the last page, PageMax-1.
	 if(PageIndex==(PageMax-1)){    
	   btnNext.disable();    
	  }
	  StartTransactionNo=0 + PageIndex*10;
	  EndTransactionNo=9 + PageIndex*10;
	  // The last page may hold fewer than ten records: with 23, page 2 runs from 20 to 29 and is
	  // cut to 22.
	  if(EndTransactionNo>=NumberOfTransactions)
	  EndTransactionNo=NumberOfTransactions-1;
	   for(int i=StartTransactionNo;i<=EndTransactionNo;++i){
         String[] valuesList= { 
		 (String)dgData.data("TXNNO",i+1),
		 form_date((String)dgData.data("PostDate",i+1)),
		 (String)dgData.data("Description",i+1),
		 rep_zeros((String)dgData.data("Amount",i+1))
		 };
		 StatementList.addQItem(valuesList);
		}
		StatementList.forceRedraw();  
		return;
	  } 
	  if (e.target==btnPrevious){ 
      StatementList.clear();  
      SelectedRow=-1;	
      btnNext.enable();
      btnPrevious.enable();
      // Moving back always lands on a page before the last one, and such pages hold ten records,
      // so the range is not cut.
      PageIndex=PageIndex-1;
      if(PageIndex==0){
      btnPrevious.disable();
      }
	  	StartTransactionNo=0 + PageIndex*10;
  	  EndTransactionNo=9 + PageIndex*10;
       for(int i=StartTransactionNo;i<=EndTransactionNo;++i){
         String[] valuesList= { 
		 (String)dgData.data("TXNNO",i+1),
		 form_date((String)dgData.data("PostDate",i+1)),
		 (String)dgData.data("Description",i+1),
		 rep_zeros((String)dgData.data("Amount",i+1))
		 };
		 StatementList.addQItem(valuesList);
		}
		StatementList.forceRedraw();  
		return;
       }
}
}
