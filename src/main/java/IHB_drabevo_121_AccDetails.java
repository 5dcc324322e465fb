/*
 * Shows an account details page: a header panel of account fields and a list whose rows depend on
 * the account type, and prints a statement built from the same data when the print button is
 * pressed. The constructor lays out the panel and the list. visual() fills them from the shared
 * clBGlobal store and its data group; it must run before action(), since it sets vendor_type and
 * the list rows that printing reads back. Printing gets a PrintJob from startPrint(), draws into
 * its Graphics using successive translate calls so each block works in local coordinates, then
 * ends the job. The back button clears the panel labels and turns to another page.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;

import quanonor.BContainer;
import quanonor.BDataGroup;

import netscape.security.PrivilegeManager;

public final class IHB_drabevo_121_AccDetails extends IHB_drabevo_BHomebankingPage {

    /**
     * Table on the page; its rows, filled in visual(), are also the source of the transaction rows
     * on the printout.
     */
    BContainer LastList;
    /**
     * Data group taken from clBGlobal in visual(); it supplies the per-account values keyed by
     * names such as CURRENT_RATE or LAST_DEBIT_DATE.
     */
    BDataGroup dgData;
    /**
     * Instance initializers run after the superclass constructor returns, so getLng is called once
     * the base page exists; four titles give the list four columns.
     */
    String[] titles1 = {getLng("clmDesc") , getLng("clmDate") ,  getLng("clmAm"),  getLng("clmInfo")};
    /**
     * Four column widths, one per title. widths1 is used for ordinary accounts and widths2 for
     * type 61 accounts; visual() picks one on each call.
     */
    float[] widths1 = {35f, 15f, 40f, 0f};
    float[] widths2 = {35f, 40f, 0f, 0f};
    BGroupbox newPanel;
    /**
     * Starts empty so the privilege blocks in action() are skipped until visual() stores the
     * Vendor value.
     */
    String vendor_type = "";

/**
 * Builds the account details page.
 */
public IHB_drabevo_121_AccDetails() {
    super("IHB_drabevo_120_AccDetails", "background.gif");

    // Children are added to the user area returned by the base page, not to this container
    // directly.
    Container C = getUserArea();

    //HERE IS THE TOTAL APPEARANCE BLOCK
    C.add("80 10",  newPanel     =  new BGroupbox(440,50));
    C.add("80 80 450", LastList    = new BContainer(titles1));

 //LAST LIST PROPERTIES
    LastList.setFont(greekFont);
    // Sets the list bounds explicitly after it has been added with its position string.
    LastList.reshape(150, 150, 350, 100);
    LastList.selectable(true);


    //OTHER PANEL ITEMS
    addPrintButton();
    // Creates btnPrint and the other buttons that action() compares evt.target against.
    addStandardButtons();
}
/**
 * METHOD VISUAL
 * THIS METHOD ASSIGNS THE DATA RECEIVED FROM THE CALLING PAGE
 *
 */
protected void visual() throws Exception {

    // Runs the base page's setup first; the labels below are added to newPanel on every call,
    // which is why the back button removes them.
    super.visual();
    newPanel.addLabel(10, 20, getLng("clmAcc"));
    newPanel.addLabel(10, 40, getLng("clmType"));
    newPanel.addLabel(250, 20, getLng("clmBal"));
    newPanel.addLabel(250, 40, getLng("clmCur"));

    // Values are cast to String, so a non-String entry under these keys throws ClassCastException.
    newPanel.addLabel(100, 20, (String)clBGlobal.get("AccNo"));
    newPanel.addLabel(350, 20, (String)clBGlobal.get("AccBal"));
    newPanel.addLabel(100, 40, (String)clBGlobal.get("AccType"));
    newPanel.addLabel(350, 40, (String)clBGlobal.get("AccCur"));
    vendor_type = (String)clBGlobal.get("Vendor");

    //DATA OF THE CURRENT ACCOUNT RECEIVED FROM THE PREVIOUS FORM (INFO)


    dgData = clBGlobal.getDataGroup();

    // Clears rows left from an earlier call so they do not pile up when the page is shown again.
    LastList.clear();
//Account type 61 shows rate, balance and dates instead of the last amounts of each type
    if ( ((String)clBGlobal.get("AccNo")).substring(8,10).equals("61"))  {
         LastList.setWidths(widths2);
         LastList.setDataMask(9);
         LastList.setAllign(0,0);
         LastList.setAllign(1,2);
         LastList.forceRedraw();

         // Each row has four cells, with the value in the last column; printing reads index 3 for
         // this account type.
         String[] Group6 = {getLng("verCurRate") , " ", " ", (String)dgData.data("CURRENT_RATE")};
         String[] Group7 = {getLng("verCurBal"), " ",  " ", (String) dgData.data("CURRENT_BALANCE")};
         String[] Group8 = {getLng("verRenDate"), " ",  " ",(String) dgData.data("LAST_RENEWAL_DATE")};
         String[] Group9 = {getLng("verMatDate"), " ", " ",(String) dgData.data("MATURITY_DATE")};

         LastList.addItem(Group6);
         LastList.addItem(Group7);
         LastList.addItem(Group8);
         LastList.addItem(Group9);
    } else { // information goes normaly in the other types of Accounts
         LastList.setWidths(widths1);
         LastList.setDataMask(7);
         LastList.setAllign(0,0);
         LastList.setAllign(1,0);
         LastList.setAllign(2,2);
         LastList.forceRedraw();

         String[] string1 = {getLng("LastDB"), (String)dgData.data("LAST_DEBIT_DATE"), (String)dgData.data("LAST_DEBIT_AMOUNT"), " "};
         String[] string2 = {getLng("LastCR"), (String)dgData.data("LAST_CREDIT_DATE"), (String)dgData.data("LAST_CREDIT_AMOUNT"), " "};
         // A date of "00/00/00" means no such movement, so it is shown blank; e.g. an account
         // never debited gets an empty date cell next to its amount.
         if (string1[1].equals("00/00/00"))
                        string1[1]=" " ;
         if (string2[1].equals("00/00/00"))
                        string2[1]=" " ;

         // These rows have only three cells; printing of ordinary accounts reads indexes 0 to 2
         // only, so the missing fourth cell is never accessed.
         String[] string3 = {getLng("LastAA"), " ", (String)dgData.data("AVAIL_BAL")};
         String[] string4 = {getLng("LastLA"), " ", (String) dgData.data("LEDG_BAL")};
         LastList.addItem(string1);
         LastList.addItem(string2);
         LastList.addItem(string3);
         LastList.addItem(string4);
    }

}//END VISUAL

/**
 * Returns null when getPrintJob does not produce a job, for example when the user cancels the
 * print dialog; action() checks for that.
 */
public PrintJob startPrint() {
    Toolkit toolkit = getToolkit();
    // A throwaway Frame serves as parent for the print dialog and is disposed once the dialog
    // returns.
    Frame frame = new Frame();
    Properties props = new Properties();
    PrintJob pJob;      //the basic Instance in printing

  // Reads Vendor from clBGlobal rather than vendor_type, so the cast throws ClassCastException if
  // the entry is not a String.
  if (((String)clBGlobal.get("Vendor")).equals("Netscape")) {
       try {
             if (SecurityContext.isCapableOf("UniversalPrintJobAccess"))
                         PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
       }  catch (Exception ex) {
              // A failure to get the privilege is only logged; getPrintJob is still attempted.
              System.out.println(ex);
       }
  }
  //the next call creates and returns a PrintJob object.

    pJob = toolkit.getPrintJob(frame, "Printing in Java", props);
    frame.dispose();
    return (pJob);
}

/**
 * Handles the print and back buttons.
 */

protected void action(Event evt) {

    // The privilege request runs for every event, not just printing, whenever vendor_type is
    // "Netscape".
    if (vendor_type.equals("Netscape")) {
         try {
               if (SecurityContext.isCapableOf("UniversalPrintJobAccess"))
                         PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
         }  catch (Exception ex) {
              System.out.println(ex);
         }
     }

    if (evt.target == btnPrint) {
        if (vendor_type.equals("Netscape")) {
             try {
                  PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
             } catch (Exception ex) {
                  ex.printStackTrace();
             }
         }
        // startPrint() may request the same privilege again before opening the dialog.
        PrintJob pJob = startPrint();

        if (pJob != null) {
             Graphics pg = pJob.getGraphics();

              // Draw with origin at (20,30) in Java graphics.
             String DL = "BranchCode";
             FontMetrics fm; //this is for printing correctly center allignment
             // Moves the origin to (20,30); later translate calls add to it, so the summary block
             // ends up at page y 30+100+260 = 390.
             pg.translate(20,30);
             // Paints this page's own component into the printer graphics as the top of the
             // printout.
             print(pg);       //print the page itself as the heading

             // Following coordinates are relative to 100 points below the page image.
             pg.translate(0,100);
             pg.setFont(new Font("", Font.BOLD, 13));
             pg.drawRect(140, 65, 180, 25); // account number box
             pg.setColor(Color.lightGray);
             pg.fillRect(140, 65, 180, 25);
             pg.setColor(Color.black);
             pg.drawString(getLng("HEAD141dC"), 150, 50);

             pg.drawRect(340, 65, 230, 25); // currency box
             pg.setColor(Color.lightGray);
             pg.fillRect( 340, 65, 230, 25);
             pg.setColor( Color.black);
             pg.drawString(getLng("clmCurC"), 420, 50);

             pg.setFont(new Font("", Font.PLAIN, 14));
             fm = pg.getFontMetrics();
             // The account number is split after three characters, e.g. "1234567890" gives t1
             // "123" and t2 "4567890"; it needs at least three characters.
             String t1 = ((String)clBGlobal.get("AccNo")).substring(0,3) ; // take the first 3 digits of the account number as branch code
             String t2 = ((String)clBGlobal.get("AccNo")).substring(3) ; //take the rest digits
             // Variable Strings are printed inside their Alignments  ..
             pg.drawString(t2,140+ ((180 - fm.stringWidth(t2))/2) , 82);
             pg.drawString( (String)clBGlobal.get("AccCur"),340+ ((230 - fm.stringWidth( (String) clBGlobal.get("AccCur") ))/2), 82);

             DL = DL.concat(t1);

             // Today's date, formatted in the default locale's short style, is printed at the
             // right of the header.
             long time = System.currentTimeMillis();
             Date today = new Date(time);
             DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
             pg.drawString(df.format(today), 593,20);

             pg.setFont(new Font("", Font.BOLD, 15));
             pg.drawString(getLng("rest"),400,0);
             pg.setFont(new Font("", Font.PLAIN, 13));
             pg.drawString(getLng("datePrinting"),400,20);

             pg.setColor(Color.lightGray);

             // The left box is filled grey first and then outlined in black, so the border stays
             // on top of the fill.
             pg.fillRect(0,100,320,120);
             pg.setColor( Color.black);


             pg.drawRect(0,100,320,120); // draw some empty squares as user panels
             pg.drawRect(320,100,380,120);


             // String concatenation turns a missing entry into the text "null" on the printout.
             pg.drawString( (String)clBGlobal.get("Lastname")+" "+ (String)clBGlobal.get("Firstname"),10,150);
             pg.drawString((String)clBGlobal.get("Address"),10,170);
             pg.drawString((String)clBGlobal.get("Zip")+" "+ clBGlobal.get("City"),10,190);

             pg.setFont(new Font("", Font.BOLD, 12));
             // Fixed text lines printed in the right-hand box, spaced 15 points apart from y 130
             // to 205.
             pg.drawString("To \u03c0\u03b1\u03c1\u03cc\u03bd  \u03c7\u03bf\u03c1\u03b7\u03b3\u03b5\u03af\u03c4\u03b1\u03b9 \u03c0\u03c1\u03bf\u03c2 \u03b5\u03bd\u03b7\u03bc\u03ad\u03c1\u03c9\u03c3\u03ae \u03c3\u03b1\u03c2 \u03ba\u03b1\u03b9  \u03bc\u03cc\u03bd\u03bf\u03bd \u03ba\u03b1\u03b9", 330,130);
             pg.drawString("\u03c3\u03b5 \u03ba\u03b1\u03bc\u03bc\u03af\u03b1 \u03c0\u03b5\u03c1\u03af\u03c0\u03c4\u03c9\u03c3\u03b7 \u03c4\u03bf \u03c0\u03b5\u03c1\u03b9\u03b5\u03c7\u03cc\u03bc\u03b5\u03bd\u03cc \u03c4\u03bf\u03c5 \u03b4\u03b5 \u03c5\u03c0\u03b5\u03c1\u03b9\u03c3\u03c7\u03cd\u03b5\u03b9 \u03ae",330,145);
             pg.drawString("\u03b1\u03bd\u03c4\u03b9\u03ba\u03b1\u03b8\u03b9\u03c3\u03c4\u03ac   \u03bf\u03c0\u03bf\u03b9\u03b1\u03b4\u03ae\u03c0\u03bf\u03c4\u03b5   \u03ac\u03bb\u03bb\u03b7   \u03b5\u03bd\u03b7\u03bc\u03ad\u03c1\u03c9\u03c3\u03b7   \u03bb\u03b1\u03bc\u03b2\u03ac\u03bd\u03b5\u03c4\u03b5"  ,330,160);
             pg.drawString("\u03b1\u03c0\u03cc \u03c4\u03b7\u03bd  \u03a0\u03b1\u03c1\u03ac\u03b4\u03b5\u03b9\u03b3\u03bc\u03b1, \u03b7  \u03bf\u03c0\u03bf\u03af\u03b1 \u03c0\u03c1\u03bf\u03b2\u03bb\u03ad\u03c0\u03b5\u03c4\u03b1\u03b9 \u03b1\u03c0\u03cc",330,175);
             pg.drawString("\u03c4\u03bf\u03c5\u03c2  \u03cc\u03c1\u03bf\u03c5\u03c2  \u03c3\u03c5\u03bd\u03b5\u03c1\u03b3\u03b1\u03c3\u03af\u03b1\u03c2  \u03c0\u03bf\u03c5  \u03ad\u03c7\u03b5\u03c4\u03b5  \u03c5\u03c0\u03bf\u03b3\u03c1\u03ac\u03c8\u03b5\u03b9  \u03ba\u03b1\u03c4\u03ac  \u03c4\u03bf",330,190);
             pg.drawString("\u03ac\u03bd\u03bf\u03b9\u03b3\u03bc\u03b1 \u03c4\u03c9\u03bd \u03bb\u03bf\u03b3\u03b1\u03c1\u03b9\u03b1\u03c3\u03bc\u03ce\u03bd \u03c3\u03b1\u03c2." ,330,205);
             //-----------------------------------------------------------------------------------

             // draw the first account header.
             pg.translate(0,260);
             int ypos = 30;
             int i=0;
/**
 *  Summarised information for the account ....
 */
             int columnheight = 30 ;
             // Matches the hard-coded 350 offsets below, so the second box and its centered text
             // begin where the first box ends.
             int columnwidth = 350 ;

             pg.setFont(new Font("", Font.BOLD, 13));
             fm = pg.getFontMetrics();
             String s=getLng("clmType");
             // Centers the title over the first column: a text width of 90 gives x = (350-90)/2 =
             // 130, drawn 20 points above the box.
             pg.drawString(s,(350 - fm.stringWidth(s))/2,ypos-20);  //print centered

             s= getLng("clmBal") ;
             pg.drawString(s,350 + ( (350 - fm.stringWidth(s))/2 ),ypos-20);  // move the center x axis to print the string aligned centered in this array

             pg.drawRect(0,ypos,columnwidth,columnheight);
             pg.setColor(Color.lightGray);
             pg.fillRect(0,ypos,columnwidth,columnheight);
             pg.setColor( Color.black);

             pg.drawRect(350,ypos,columnwidth,columnheight);
             pg.setColor(Color.lightGray);
             pg.fillRect(350,ypos,columnwidth,columnheight);
             pg.setColor( Color.black);

             //Descriptions ...

             pg.setFont(new Font("", Font.PLAIN, 13));
             fm = pg.getFontMetrics();
             s= (String)clBGlobal.get("AccType");
             // Drawn 20 points below the box top, inside the 30-point-high box.
             pg.drawString(s,(350 - fm.stringWidth(s)) / 2, ypos+20);  //print centered

             // move the center x axis to print the string aligned centered in this array
             s= (String)clBGlobal.get("AccBal") ;
             pg.drawString(s,350 + ( (350 - fm.stringWidth(s)) / 2 ),ypos+20);  // move the center x axis to print the string aligned centered in this array

/**
 *  TRANSACTIONS SUMMARY
 */
             ypos+=100;
             String []  LastListItem;

             // Uses the same type 61 test as visual(), so the column layout here matches the row
             // shape the list was filled with.
             if (!((String)clBGlobal.get("AccNo")).substring(8,10).equals("61"))  {
                 PrintSingleField(getLng("clmDesc") ,150,ypos,200,pg,true,Label.CENTER); //print string
                 PrintSingleField(getLng("clmDate") ,350,ypos,70,pg,true,Label.CENTER); //print string
                 PrintSingleField(getLng("clmAm")  ,420,ypos,130,pg,true,Label.CENTER); //print string

                 ypos+=20;
                 // Walks the rows visual() added, four on each call, each 20 points below the
                 // last.
                 for ( i=0; i <= LastList.countRows()-1  ;i++ ) {

                       LastListItem = LastList.getItem( i);
                       PrintSingleField(LastListItem[0],150,ypos,200,pg,false, Label.LEFT) ;
                       PrintSingleField(LastListItem[1],350,ypos, 70,pg,false, Label.CENTER) ;
                       // Amounts are right-aligned in a 130-wide cell starting at x 420.
                       PrintSingleField(LastListItem[2],420,ypos,130,pg,false, Label.RIGHT) ;

                       ypos+=20;
                 }
             } // end if
             else {                 //account type 61 information ....
                 PrintSingleField(getLng("clmDesc") ,150,ypos,200,pg,true,Label.CENTER); //print string
                 PrintSingleField(getLng("clmInfo") ,350,ypos,200,pg,true,Label.CENTER); //print string

                 ypos+=20;
                 for ( i=0; i <= LastList.countRows()-1  ;i++ ) {
                       LastListItem = LastList.getItem( i);
                       PrintSingleField(LastListItem[0],150,ypos,200,pg,false, Label.LEFT) ;
                       // Reads index 3, the only cell holding the value in type 61 rows.
                       PrintSingleField(LastListItem[3],350,ypos,200,pg,false, Label.RIGHT) ;
                       ypos+=20;
                 }

             }

/**
 *------------------THE CLOSING HEADER--------------------------
 *
 */
             ypos += 60;
             pg.setFont(new Font("", Font.PLAIN, 13));
             pg.drawString("\u0393\u03b9\u03b1 \u03bf\u03c0\u03bf\u03b9\u03b1\u03b4\u03ae\u03c0\u03bf\u03c4\u03b5 \u03c0\u03bb\u03b7\u03c1\u03bf\u03c6\u03bf\u03c1\u03af\u03b1, \u03c0\u03b1\u03c1\u03b1\u03ba\u03b1\u03bb\u03bf\u03cd\u03bc\u03b5 \u03b5\u03c0\u03b9\u03ba\u03bf\u03b9\u03bd\u03c9\u03bd\u03ae\u03c3\u03c4\u03b5 \u03bc\u03b5 \u03c4\u03bf\u03bd \u03a4\u03bf\u03bc\u03ad\u03b1 \u0397\u03bb\u03b5\u03ba\u03c4\u03c1\u03bf\u03bd\u03b9\u03ba\u03ae\u03c2 \u03a4\u03c1\u03b1\u03c0\u03b5\u03b6\u03b9\u03ba\u03ae\u03c2 \u03c3\u03c4\u03b1 \u03c4\u03b7\u03bb\u03ad\u03c6\u03c9\u03bd\u03b1 : ",10,ypos) ;

             pg.drawString("\u0391\u0398\u0397\u039d\u0391 (01) ",100,ypos+30) ;

             pg.setFont(new Font("", Font.BOLD, 13));
             pg.drawString("55.55.501, 55.55.502, 5555.503 ",50, ypos + 60);

             pg.setFont(new Font("", Font.PLAIN, 13));
             pg.drawString("\u0398\u0395\u03a3\u03a3\u0391\u039b\u039f\u039d\u0399\u039a\u0397 (031) ",500,ypos+30) ;

             pg.setFont(new Font("", Font.BOLD, 13));

             pg.drawString("555.501, 555.502, 555.503 " , 490, ypos + 60);    // hear we draw with BOLD FONT the parameters
             pg.setFont(new Font("", Font.PLAIN, 13));
             pg.drawString("\u03ae \u03bc\u03ad\u03c3\u03c9 e-mail : ",10,ypos + 90) ;

             pg.setFont(new Font("", Font.BOLD, 13));
             fm = pg.getFontMetrics();

             // The address starts right after the label: 15 plus the label width, measured with
             // the bold font metrics set just above.
             pg.drawString("support@bank.example ",15 + fm.stringWidth("\u03ae \u03bc\u03ad\u03c3\u03c9 e-mail : "),ypos + 90) ;

             // Disposing the graphics ends the printed page, and end() finishes the job.
             pg.dispose();   //here we end the PG printing drawing
             pJob.end();

        }  //if
    }
    if (evt.target == btnBack)  {
      // Removes the labels visual() added so a later visit does not draw a second set over the
      // first.
      newPanel.removeLabels(); //clear the panel labels before leaving the page
      turnToPage("IHB_drabevo_120_AccInfo");
    }

}  //action

} // END CLASS
