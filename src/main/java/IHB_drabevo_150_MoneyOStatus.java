/*
 * Lists the user's payment orders, lets the user open one or cancel a pending one, and prints the
 * list page by page. The constructor builds the list, buttons and two credential panels, visual
 * fills the list from the shared data group, and action routes button, list and key events. Every
 * server call goes through one request object tagged with a number from 1 to 6, and requestDone
 * handles the answer by that number. A cancel runs as a chain: the TAN panel, then an optional
 * second user check (requests 4 and 5), then the cancel call (request 2 or 6). The selected list
 * row, the panels' visibility and whether TAN is enabled carry the state between these steps.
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
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import quanonor.BContainer;
import quanonor.BDataGroup;
import quanonor.BXField;
import quanonor.BXRequest;

import netscape.security.PrivilegeManager;

public final class IHB_drabevo_150_MoneyOStatus extends IHB_drabevo_BHomebankingPage {

    /**
     * Static, so every instance of this page works on the same list. Each row holds ten strings,
     * which visual and requestDone build in the same order.
     */
    public static BContainer StatusList;

    BDataGroup dgData;
    /**
     * One header per row value. The seven blank headers belong to the columns that widths sets to
     * zero.
     */
    String[] titles = { getLng("HEAD1244a"), getLng("HEAD1244b"), getLng("HEAD150a"),
                        "", "","","","","","" };
    /**
     * Only the first three columns get a width, so ID, name and status text are shown. Status
     * code, account, dates, currency, amount and beneficiary stay in the row, where action reads
     * and prints them.
     */
    float[] widths = {3,27,13,0,0,0,0,0,0,0};

    /**
     * The one request object behind every server call. Each use first passes it through
     * initRequest with a service name, and the number given to request() comes back as RequestID
     * in requestDone.
     */
    BXRequest clXRequest;
    /**
     * Set to "" here and read from the global "Vendor" entry in visual. action compares it with
     * "Netscape" on every event.
     */
    String vendor_type;

    Button Show;
    Button Cancel;

    /**
     * Panel where the user types a TAN to confirm a cancel. action's Back and submit branches use
     * its visibility to tell which step the user is on.
     */
    BGroupbox pnlTAN;
    BXField TAN;

    /**
     * Fields for the second user check. It is shown only when the stored REMARK starts with "02".
     */
    BXField UserID2;
    BXField PIN2;
    BXField TAN2;
    BGroupbox pnlSec;

    /**
     * TANCHECK value returned by request 5. requestDone adds it to the confirmation message for
     * request 6.
     */
    String TANCHECK2;
    /**
     * Copied from the global REMARK when the TAN is submitted. Its first two characters decide
     * whether the second check is needed, and the part from index 3 on must equal the user ID
     * typed in that check.
     */
    String remark;
    String Padded;

    public IHB_drabevo_150_MoneyOStatus() {
        super("IHB_drabevo_150_MoneyOStatus", "background.gif");

        Container p = getUserArea();
        vendor_type = "";

        p.add(clXRequest = new BXRequest());

        p.add("20 20  450", StatusList = new BContainer(titles));
        StatusList.setWidths(widths);
        StatusList.setFont(greekFont);
        StatusList.setDataMask(15);
        StatusList.setAllign(0, 2);
        StatusList.setAllign(1, 0);
        StatusList.setAllign(2, 0);
        StatusList.reshape(10, 20, 20, 190);
        StatusList.forceRedraw();
        StatusList.selectable(true);

        p.add("490 80   80", Show = new Button(getLng("HEAD150b")));
        p.add("490 120  80", Cancel = new Button(getLng("HEAD150c")));

        p.add("350 215", pnlTAN = new BGroupbox(112, 30));
        pnlTAN.addLabel(13, 20, getLng("lblTAN"));
        pnlTAN.add("48 5 60 ", TAN = new BXField('Y', 6, 6));

        p.add("480 150", pnlSec = new BGroupbox(115, 90));
        pnlSec.addLabel(10, 28, getLng("lblUserID"));
        pnlSec.addLabel(10, 53, getLng("lblPIN"));
        pnlSec.addLabel(10, 78, getLng("lblTAN"));

        pnlSec.add("52  13  60", UserID2 = new BXField('A', 5, 40));
        pnlSec.add("50  38  50", PIN2 = new BXField('Y', 5, 5));
        pnlSec.add("50  63  50", TAN2 = new BXField('Y', 6, 6));

        addSubmitButton("btnSubmit");
        addStandardButtons();
        addPrintButton();
    }

    /**
     * Runs each time the page is shown. It hides both panels, disables submit and reloads the list
     * from the shared data group, reading rows 1, 2, … for as long as LPmtOrdID exists.
     */
    public void visual() throws Exception {
        super.visual();

        StatusList.enable();
        dgData = clBGlobal.getDataGroup();
        pnlTAN.hide();
        pnlSec.hide();
        btnSubmit.disable();
        vendor_type = (String) clBGlobal.get("Vendor");

        // Show and Cancel are disabled only when nothing is selected, so a selection kept from an
        // earlier visit leaves them as they were.
        if(StatusList.getSelected()== -1){
                Show.disable();
                Cancel.disable();
        }
                int row = 1;
                while(dgData.exists("LPmtOrdID",row)){
                  // The list is cleared only when row 1 exists, so with no LPmtOrdID rows the
                  // earlier contents stay on screen.
                  if (row==1) StatusList.clear();
                  // Row layout: 0 ID, 1 name, 2 status text looked up as "ordst" plus the code, 3
                  // raw status code, 4 account, 5 value date, 6 currency, 7 amount, 8 beneficiary,
                  // 9 post date.
                  String[] data = { (String) dgData.data("LPmtOrdID", row) ,(String) dgData.data("LPmtOrdName", row),
                        getLng("ordst"+(String) dgData.data("LPmtOrdStatus", row)), (String) dgData.data("LPmtOrdStatus", row),
                      (String) dgData.data("LPmtOrdAcctNo", row),(String) dgData.data("LPmtOrdValueDate", row),(String) dgData.data("LPmtOrdCCYCode",row),
                       (String) dgData.data("LPmtOrdActAmt",row),(String) dgData.data("LPmtOrdBenName",row),(String) dgData.data("LPmtOrdPostDate",row)};
                    StatusList.addQItem(data);
                  row++;
                }
                    StatusList.forceRedraw();
                    System.out.println("Entered checkpoint 2");

}

   /**
    * Opens the platform print dialog through a temporary Frame that serves as its parent, and
    * disposes of the Frame afterwards. It returns null when the user cancels the dialog, and
    * action checks for that before printing.
    */
   public PrintJob startPrint() {
     Toolkit toolkit = getToolkit();
     Frame frame = new Frame();
     Properties props = new Properties();
     // Under the Netscape vendor the print privilege is requested first. Any exception is printed
     // and the dialog is opened anyway.
     if(((String)clBGlobal.get("Vendor")).equals("Netscape")){
         try{
         if(SecurityContext.isCapableOf("UniversalPrintJobAccess")){
         PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");}

         }
         catch(Exception e){System.out.println(""+e);}
         }

     PrintJob pjob = toolkit.getPrintJob(frame,
                                 "Printing in Java",
                                 props);
     frame.dispose();
     return pjob;
  }

    /**
     * Shortens Initial until its pixel width in fm is below size minus 5. Each pass cuts Text to
     * Chars characters and then lowers Chars, so the first pass keeps the whole string and every
     * later pass drops one more character. Example with size 85: the limit is 80, so a name 95 px
     * wide loses characters from the end until it is narrower than 80 px. A string already under
     * 80 px comes back unchanged.
     */
    private String Check(String Initial, int size, FontMetrics fm) {
  	String Text = Initial;
        int Chars = Initial.length();
  	while (fm.stringWidth(Text)>=(size-5)) {
  		Text = Text.substring(0,Chars);
  		Chars--;
  	}
        return Text;
    }

    /**
     * Draws everything on a page except the order rows: this window's image, the print date, the
     * customer's name and address, a notice box, nine column headings, the empty table body and a
     * footer with "page n of m". The three translations leave the origin at (20,390) in page
     * terms. Row y values from action therefore count from the top of the heading band, and the
     * caller must undo these translations before it disposes of the Graphics.
     */
    private void PrintStandartPage(Graphics page,int PageCounter,int PageLastCounter){
      page.setFont(new Font("",Font.PLAIN,14));
      FontMetrics fm = page.getFontMetrics();

      page.translate(20,30);

      // Paints the component's current on-screen look at the top of the page, before the printed
      // details below it.
      print(page);

      page.translate(0,100);

      page.setFont(new Font("",Font.PLAIN,14));
      fm = page.getFontMetrics();

      long date = System.currentTimeMillis();

      Date x = new Date(date);
      page.drawString(DateFormat.getDateInstance(DateFormat.SHORT).format(x),593,20);

      page.setFont(new Font("",Font.BOLD,15));
      page.drawString(getLng("status2"),400,0);
      page.setFont(new Font("",Font.BOLD,13));

      page.setFont(new Font("",Font.PLAIN,13));
      page.drawString(getLng("datePrinting"),400,20);

      page.setColor(Color.lightGray);
      page.fillRect(0,100,320,120);
      page.setColor(Color.black);
      page.drawRect(0,100,320,120);
      page.drawRect(320,100,380,120);

      // Name, address, zip and city come from the shared global store and fill the gray box at
      // left.
      page.drawString(((String)clBGlobal.get("Lastname"))+" "+((String)clBGlobal.get("Firstname")),10,150);
      page.drawString(((String)clBGlobal.get("Address")), 10,170);
      page.drawString(((String)clBGlobal.get("Zip"))+" "+clBGlobal.get("City"),10,190);

      page.setFont(new Font("",Font.BOLD,12));
      page.drawString("To παρόν  χορηγείται προς ενημέρωσή σας και  μόνον και",330,130);
      page.drawString("σε καμμία περίπτωση το περιεχόμενό του δε υπερισχύει ή",330,145);
      page.drawString("αντικαθιστά   οποιαδήποτε   άλλη   ενημέρωση   λαμβάνετε",330,160);
      page.drawString("από την  Example Corp., η  οποία προβλέπεται από",330,175);
      page.drawString("τους  όρους  συνεργασίας  που  έχετε  υπογράψει  κατά  το",330,190);
      page.drawString("άνοιγμα των λογαριασμών σας.",330,205);

      // Moves the origin to the top of the table. The headings take y 0 to 45 and the body takes
      // 45 to 345.
      page.translate(0,260);

      page.setFont(new Font("",Font.BOLD,12));
      fm = page.getFontMetrics();

      // Each heading cell gets an outline, a gray fill and text centred as left + (width − text
      // width)/2. Example: a 40 px label in the 80 px cell that starts at 30 is drawn at 30 + 20 =
      // 50.
      page.drawRect(0,0,30,45);
      page.setColor(Color.lightGray);
      page.fillRect(0,0,30,45);
      page.setColor(Color.black);
      page.drawString(getLng("HEAD150d"),(30-fm.stringWidth(getLng("HEAD150d")))/2,15);

      page.drawRect(30,0,80,45);
      page.setColor(Color.lightGray);
      page.fillRect(30,0,80,45);
      page.setColor(Color.black);
      page.drawString(getLng("clmDate"),30+(80-fm.stringWidth(getLng("clmDate")))/2,15);
      page.drawString(getLng("HEAD150f"),30+(80-fm.stringWidth(getLng("HEAD150f")))/2,35);

      page.drawRect(110,0,70,45);
      page.setColor(Color.lightGray);
      page.fillRect(110,0,70,45);
      page.setColor(Color.black);
      page.drawString(getLng("HEAD150g"),110+(70-fm.stringWidth(getLng("HEAD150g")))/2,15);

      page.drawRect(180,0,100,45);
      page.setColor(Color.lightGray);
      page.fillRect(180,0,100,45);
      page.setColor(Color.black);
      page.drawString(getLng("clmAcc"),180+(100-fm.stringWidth(getLng("clmAcc")))/2,15);

      page.drawRect(280,0,80,45);
      page.setColor(Color.lightGray);
      page.fillRect(280,0,80,45);
      page.setColor(Color.black);
      page.drawString(getLng("clmAm"),280+(80-fm.stringWidth(getLng("clmAm")))/2,15);

      page.drawRect(360,0,60,45);
      page.setColor(Color.lightGray);
      page.fillRect(360,0,60,45);
      page.setColor(Color.black);
      page.drawString(getLng("clmCur"),360+(60-fm.stringWidth(getLng("clmCur")))/2,15);

      page.drawRect(420,0,130,45);
      page.setColor(Color.lightGray);
      page.fillRect(420,0,130,45);
      page.setColor(Color.black);
      page.drawString(getLng("HEAD1241e"),420+(130-fm.stringWidth(getLng("HEAD1241e")))/2,15);

      page.drawRect(550,0,100,45);
      page.setColor(Color.lightGray);
      page.fillRect(550,0,100,45);
      page.setColor(Color.black);
      page.drawString(getLng("HEAD150h"),550+(100-fm.stringWidth(getLng("HEAD150h")))/2,15);
      page.drawString(getLng("HEAD150i"),550+(100-fm.stringWidth(getLng("HEAD150i")))/2,30);

      page.drawRect(650,0,50,45);
      page.setColor(Color.lightGray);
      page.fillRect(650,0,50,45);
      page.setColor(Color.black);
      page.drawString(getLng("HEAD150a"),650+(50-fm.stringWidth(getLng("HEAD150a")))/2,15);

      page.drawRect(0,45,700,300);

      // The column dividers run through both the headings and the body. Their x values match the
      // cell edges above and the x positions action uses for each row value.
      page.drawLine(30,0,30,45+300);
      page.drawLine(110,0,110,45+300);
      page.drawLine(180,0,180,45+300);
      page.drawLine(280,0,280,45+300);
      page.drawLine(360,0,360,45+300);
      page.drawLine(420,0,420,45+300);
      page.drawLine(550,0,550,45+300);
      page.drawLine(650,0,650,45+300);

      page.setFont(new Font("",Font.BOLD,13));
      // A legend for status codes 1 to 5, printed below the table on every page.
      page.drawString("Επεξήγηση κωδικών Status",10,380);

      page.setFont(new Font("",Font.PLAIN,13));
      page.drawString("1: Προς Επεξεργασία",10,400);
      page.drawString("2: Ακυρωμένη από Χρήστη",220,400);
      page.drawString("3: Ακυρωμένη από Τράπεζα",420,400);
      page.drawString("4: Επιβεβαιωμένη",10,430);
      page.drawString("5: Εκτελεσθείσα",220,430);

      page.drawString("Για οποιαδήποτε πληροφορία, παρακαλούμε επικοινωνήστε με τον Τομέα Ηλεκτρονικής Τραπεζικής στα τηλέφωνα : ",10,450);
      page.drawString("ΑΘΗΝΑ (01) ",100,480);
      page.setFont(new Font("",Font.BOLD,13));
      page.drawString("00.00.001, 00.00.002, 0000.003 ",50,510);
      page.setFont(new Font("",Font.PLAIN,13));
      page.drawString("ΘΕΣΣΑΛΟΝΙΚΗ (031) ",500,480);
      page.setFont(new Font("",Font.BOLD,13));
      page.drawString("000.001, 000.002, 000.003 ",490,510);
      page.setFont(new Font("",Font.PLAIN,13));
      page.drawString("ή μέσω e-mail : ",10,550);

      // PageCounter and PageLastCounter come from action. The first page passes 1, and each later
      // page passes the incremented counter.
      page.drawString("Σελίδα "+PageCounter+" από "+PageLastCounter,550,590);
      page.setFont(new Font("",Font.BOLD,13));
      // The address is placed just after the "e-mail" label. Its x is 15 plus the label's width,
      // measured in the bold font that is current at this point.
      page.drawString("info@mail.example ",15+page.getFontMetrics().stringWidth("ή μέσω e-mail : "),550);

}

    /**
     * Handles every AWT action event. Each branch below tests evt.target on its own, so only one
     * matches, and keyDown also reaches this method by setting the target to btnSubmit.
     */
    public void action(Event evt) {
        // For the Netscape vendor, the print privilege is requested on every event when
        // SecurityContext reports the capability. A failure is only printed.
        if(vendor_type.equals("Netscape")){
         try{
         if(SecurityContext.isCapableOf("UniversalPrintJobAccess")){
         PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");}

         }
        catch(Exception e){System.out.println(""+e);}
        }

     if(evt.target == btnPrint){

      if(vendor_type.equals("Netscape")){
         try{
         PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
         }
         catch(Exception e){ e.printStackTrace();}
         }

      PrintJob Page = startPrint();
      if (Page!=null) {
                Graphics pg = Page.getGraphics();
                // Number of pages = rows / 15, rounded up. Example: 31 rows gives 31/15 = 2 with
                // remainder 1, so 3 pages, while 30 rows gives exactly 2.
                int PageLastCounter = StatusList.countRows() / 15;
                if((StatusList.countRows()-(PageLastCounter*15))!=0){
                PageLastCounter++; }

                // The frame of page 1 is drawn before any row. Every later page gets its frame
                // inside the loop at the page break.
                PrintStandartPage(pg,1,PageLastCounter);

                int Y=60;
                int Counter=1;
                int PageCounter=1;

                pg.setFont(new Font("",Font.PLAIN,12));
                FontMetrics fm = pg.getFontMetrics();

                // Each list row becomes one printed line. Y is the line's baseline, relative to
                // the table origin that PrintStandartPage left behind.
                for(int i=0;i<=StatusList.countRows()-1;i++){

                String[] Data = StatusList.getItem(i);

                System.out.println("entered checkpoint for printing");

                // the status code is the list row's hidden column 3
                String newlst2 = (String) Data[3];

                System.out.println("Current Status is:"+newlst2);

                NumberFormat.getInstance(new Locale("el","GR"));

                 // The order ID is right-aligned so that it ends at x 25, inside the first 30 px
                 // column.
                 String temp = (String) Data[0];
                 pg.drawString( temp, 25 - fm.stringWidth( temp  ), Y);

                 // The name and beneficiary are passed through Check so that long text stays
                 // inside its 85 or 130 px column instead of running into the next one.
                 pg.drawString(Check(Data[1], 85 ,  fm), 575, Y); //Name
                 pg.drawString(Check(newlst2,85, fm) , 665, Y); //Status
                 temp = (String) Data[4];
                 // The account is centred in the 180–280 cell. Example: a 40 px string is drawn at
                 // 180 + (100 − 40)/2 = 210.
                 pg.drawString( temp,180+(100-fm.stringWidth(temp))/2, Y); //Account
                 pg.drawString((String)Data[5],115,Y); //Value Date
                 temp = (String) Data[6];
                 pg.drawString(temp,360+(60-fm.stringWidth(temp))/2, Y); //Currency
                 temp = (String) Data[7];
                 // The amount is right-aligned so that it ends at x 355, just inside the 360
                 // divider.
                 pg.drawString( temp,355 - fm.stringWidth( temp  ), Y); //Amount
                 pg.drawString(Check(Data[8], 130 , fm), 425, Y); //BenName
                 pg.drawString((String)Data[9], 35, Y );


                // Fifteen rows fill one page. Y runs 60, 80, … 340, which fits inside the 300-high
                // body box drawn from 45 to 345 by PrintStandartPage. The last row starts no page.
                if (Counter==15 && i<StatusList.countRows()-1) {
                    Counter=1;
                    Y = 60;
                    PageCounter++;

                    // These three moves undo PrintStandartPage's translations, and the Graphics is
                    // then disposed. The next page comes from a fresh Graphics of the same
                    // PrintJob, and its frame is drawn at once.
                    pg.translate(0,-100);

                    pg.translate(0,-260);

                    pg.translate(-20,-30);

                    pg.dispose();

                    pg = Page.getGraphics();

                    PrintStandartPage(pg,PageCounter,PageLastCounter);
                     pg.setFont(new Font("",Font.PLAIN,12));
                     fm = pg.getFontMetrics();
                } else {
                  Counter++;
                  Y+=20;
                }
            }

        // Ends the print job after all rows have been drawn.
        Page.end();
      }
   }
        // Back steps out one level at a time: from the second check to the TAN panel, from the TAN
        // panel to the list, and from the list to the main menu.
        if (evt.target == btnBack) {
            showInfo("");
            if (pnlSec.isVisible()) {
                pnlSec.hide();
                pnlTAN.enable();
                TAN.enable();
                TAN.requestFocus();
                btnSubmit.enable();
            } else if (pnlTAN.isVisible()) {
                pnlTAN.hide();
                StatusList.enable();
                Cancel.enable();
                Show.enable();
                btnSubmit.enable();
                // TAN is disabled only after a cancel has been confirmed in requestDone. In that
                // case the list is fetched again with request 3, so the changed status shows.
                if (!TAN.isEnabled()) {
                    initRequest(clXRequest, "PO.MOFetchDisStat");
                    deconvert_capsule(clXRequest.data());
                    clXRequest.request(3);
                }
            } else {
                StatusList.clear();
                turnToPage("IHB_drabevo_110_MainMenu");
            }
        }
        // Request 1 asks for the selected order's details, keyed by column 0. Show is enabled only
        // while a row is selected, so getSelected is not -1 here.
        if (evt.target == Show) {
            initRequest(clXRequest, "PO.MORetrAnFromBase");
            clXRequest.data().add("OrderID", StatusList.getElement(StatusList.getSelected(), 0));
            deconvert_capsule(clXRequest.data());
            clXRequest.request(1);
        }
        // The list is locked while the TAN panel is open, so the row that was picked stays
        // selected. The submit branch and request 5 later read it again for the cancel.
        if (evt.target == Cancel) {
            pnlTAN.show();
            btnSubmit.enable();
            TAN.enable();
            TAN.setText("");
            TAN.requestFocus();
            Cancel.disable();
            Show.disable();
            StatusList.disable();
        }

         // Show and Cancel follow the list's selection.
         if(evt.target == StatusList){

                if(StatusList.getSelected()>-1){

                     // Column 3 holds the numeric status code and must parse as an int. Only code
                     // 1 (pending) enables Cancel; every other code disables it.
                     int status = Integer.parseInt(StatusList.getElement(StatusList.getSelected(),3));

                                 Show.enable();

                      if(status==1){
                              Cancel.enable(); }
                              else if (status==2){
                              Cancel.disable(); }
                              else {
                              Cancel.disable(); }

                }
                else {
                       Cancel.disable();
                       Show.disable();
                     }

         }

        // Submit means a different step depending on which panel is showing. The second-check
        // panel is tested first because the TAN panel stays visible beneath it.
        if (evt.target == btnSubmit) {
            if (pnlSec.isVisible()) {
                String buff = UserID2.getText();
                // remark is set in the TAN branch below before this panel can appear. Example: a
                // REMARK of "02-ab12" requires the typed user ID to be "ab12". A mismatch clears
                // all three fields and starts the check again.
                if (buff.equals(remark.substring(3))) {
                    initRequest(clXRequest, "PTCheckNumberPin");
                    clXRequest.data().update("NUMBER", UserID2.getText(), 1);
                    clXRequest.data().add("PIN", PIN2.getText());
                    deconvert_capsule(clXRequest.data());
                    clXRequest.request(4);
                } else {
                    showInfo(getLng("msgInvUser2"));
                    UserID2.setText("");
                    PIN2.setText("");
                    TAN2.setText("");
                    UserID2.requestFocus();
                }
            } else if (pnlTAN.isVisible()) {
             remark =(String)clBGlobal.get("REMARK");
            // REMARK must be at least two characters long. A value starting with "02" opens the
            // second check and disables everything else, and any other value sends the cancel at
            // once.
            if(((String)clBGlobal.get("REMARK")).substring(0,2).equals("02")){

               pnlSec.show();
                btnSubmit.enable();
                TAN.disable();
                Cancel.disable();
                Show.disable();
                StatusList.disable();
                TAN2.enable();
                TAN2.setText("");
                UserID2.enable();
                UserID2.setText("");
                PIN2.enable();
                PIN2.setText("");
                UserID2.requestFocus();


            }
            else {
                // Request 2 cancels the selected order, using the global PIN and the TAN that was
                // typed.
                initRequest(clXRequest, "PO.MOStatCancel");
                clXRequest.data().add("OrderID", StatusList.getElement(StatusList.getSelected(), 0));
                clXRequest.data().add("PIN", (String) clBGlobal.get("PIN"));
                clXRequest.data().add("TAN", TAN.getText());
                deconvert_capsule(clXRequest.data());
                clXRequest.request(2);
            }
            } else {
                // When neither panel is showing, submit returns to the main menu.
                turnToPage("IHB_drabevo_110_MainMenu");
            }
        }
    }

    /**
     * Runs after the superclass has handled the answer and dispatches on the number given to
     * request(). RC, and in some branches RESULT, must parse as ints, and ERRORSTATUS is compared
     * with "" to tell success from a message key.
     */
    public void requestDone(int RequestID, BDataGroup dgRequest) {
        super.requestDone(RequestID, dgRequest);
        // When the global SkipRequest flag is set, fixed field values are added to clXRequest's
        // data for requests 3, 1 and 2. The handling below reads only dgRequest.
        if (clBGlobal.getBoolean("SkipRequest"))
            if (RequestID == 3) { // Populate Container
                clXRequest.data().add("PmtOrdID", 2);
                clXRequest.data().add("PmtOrdName", "Second Order");
                clXRequest.data().add("PmtOrdStatus", 2);

                clXRequest.data().add("PmtOrdID", 3);
                clXRequest.data().add("PmtOrdName", "Third Order");
                clXRequest.data().add("PmtOrdStatus", 3);


                clXRequest.data().add("PmtOrdID", 4);
                clXRequest.data().add("PmtOrdName", "Forth Order");
                clXRequest.data().add("PmtOrdStatus", 4);

                clXRequest.data().add("PmtOrdID", 5);
                clXRequest.data().add("PmtOrdName", "Fifth Order");
                clXRequest.data().add("PmtOrdStatus", 5);

                clXRequest.data().add("ERRORSTATUS", "");
            } else if (RequestID == 1) {
                clXRequest.data().add("PmtOrdAcctNo", "11111111111");
                clXRequest.data().add("PmtOrdTypeID", "1");
                clXRequest.data().add("PmtOrdActCCYCode", "GRD");
                clXRequest.data().add("PmtOrdValueDate", "01.01.1997");
                clXRequest.data().add("PmtOrdActAmt", "11000.11");
                clXRequest.data().add("PmtOrdEquivCCYCode", "GRD");
                clXRequest.data().add("PmtOrdBenBank", "Paying Bank 1");
                clXRequest.data().add("PmtOrdBenName", "Beneficiary 1");
                clXRequest.data().add("PmtOrdBenAcctNo", "Account of Beneficiary 1");
                clXRequest.data().add("PmtOrdBenAddress", "Address of Beneficiary 1");
                clXRequest.data().add("PmtOrdBenCity", "City of Beneficiary 1");
                clXRequest.data().add("PmtOrdBenZIP", "Zip of Ben 1");
                clXRequest.data().add("PmtOrdBenPhoneNo", "Phone 1");
                clXRequest.data().add("PmtOrdBenCountry", "Country of Beneficiary 1");
                clXRequest.data().add("PmtOrdNotes", "Details 1 of 1 Details 2 of 1");
                clXRequest.data().add("PmtOrdName", StatusList.getElement(StatusList.getSelected(), 1)); //Send user's order name
                clXRequest.data().add("PmtOrdChargeType", "1");
                clXRequest.data().add("PmtOrdGenExp", "0");
                clXRequest.data().add("PmtOrdHandComm", "0");
                clXRequest.data().add("PmtOrdConvComm", "0");

                // When column 4 of the selected row equals "M", three more sets of order fields
                // are added after the first set.
                if ((StatusList.getElement(StatusList.getSelected(), 4)).equals("M")) {
                    clXRequest.data().add("OrderID", StatusList.getElement(StatusList.getSelected(), 0));
                    clXRequest.data().add("PmtOrdAcctNo", "22222222222");
                    clXRequest.data().add("PmtOrdTypeID", "2");
                    clXRequest.data().add("PmtOrdActCCYCode", "GRD");
                    clXRequest.data().add("PmtOrdValueDate", "02.02.1997");
                    clXRequest.data().add("PmtOrdActAmt", "22000.22");
                    clXRequest.data().add("PmtOrdEquivCCYCode", "GRD");
                    clXRequest.data().add("PmtOrdBenBank", "Paying Bank 2");
                    clXRequest.data().add("PmtOrdBenName", "Beneficiary 2");
                    clXRequest.data().add("PmtOrdBenAcctNo", "Account of Beneficiary 2");
                    clXRequest.data().add("PmtOrdBenAddress", "Address of Beneficiary 2");
                    clXRequest.data().add("PmtOrdBenCity", "City of Beneficiary 2");
                    clXRequest.data().add("PmtOrdBenZIP", "Zip of Ben 2");
                    clXRequest.data().add("PmtOrdBenPhoneNo", "Phone 2");
                    clXRequest.data().add("PmtOrdBenCountry", "Country of Beneficiary 2");
                    clXRequest.data().add("PmtOrdNotes", "Details 1 of 2 Details 2 of 2");
                    clXRequest.data().add("PmtOrdName", StatusList.getElement(StatusList.getSelected(), 1)); //Send user's order name
                    clXRequest.data().add("PmtOrdChargeType", "1");
                    clXRequest.data().add("PmtOrdGenExp", "0");
                    clXRequest.data().add("PmtOrdHandComm", "0");
                    clXRequest.data().add("PmtOrdConvComm", "0");

                    clXRequest.data().add("OrderID", StatusList.getElement(StatusList.getSelected(), 0));
                    clXRequest.data().add("PmtOrdAcctNo", "33333333333");
                    clXRequest.data().add("PmtOrdTypeID", "1");
                    clXRequest.data().add("PmtOrdActCCYCode", "GRD");
                    clXRequest.data().add("PmtOrdValueDate", "03.03.1997");
                    clXRequest.data().add("PmtOrdActAmt", "33000.33");
                    clXRequest.data().add("PmtOrdEquivCCYCode", "GRD");
                    clXRequest.data().add("PmtOrdBenBank", "Paying Bank 3");
                    clXRequest.data().add("PmtOrdBenName", "Beneficiary 3");
                    clXRequest.data().add("PmtOrdBenAcctNo", "Account of Beneficiary 3");
                    clXRequest.data().add("PmtOrdBenAddress", "Address of Beneficiary 3");
                    clXRequest.data().add("PmtOrdBenCity", "City of Beneficiary 3");
                    clXRequest.data().add("PmtOrdBenZIP", "Zip of Ben 3");
                    clXRequest.data().add("PmtOrdBenPhoneNo", "Phone 3");
                    clXRequest.data().add("PmtOrdBenCountry", "Country of Beneficiary 3");
                    clXRequest.data().add("PmtOrdNotes", "Details 1 of 3 Details 2 of 3");
                    clXRequest.data().add("PmtOrdName", StatusList.getElement(StatusList.getSelected(), 1)); //Send user's order name
                    clXRequest.data().add("PmtOrdChargeType", "1");
                    clXRequest.data().add("PmtOrdGenExp", "0");
                    clXRequest.data().add("PmtOrdHandComm", "0");
                    clXRequest.data().add("PmtOrdConvComm", "0");

                    clXRequest.data().add("OrderID", StatusList.getElement(StatusList.getSelected(), 0));
                    clXRequest.data().add("PmtOrdAcctNo", "44444444444");
                    clXRequest.data().add("PmtOrdTypeID", "2");
                    clXRequest.data().add("PmtOrdActCCYCode", "GRD");
                    clXRequest.data().add("PmtOrdValueDate", "04.04.1997");
                    clXRequest.data().add("PmtOrdActAmt", "44000.44");
                    clXRequest.data().add("PmtOrdEquivCCYCode", "GRD");
                    clXRequest.data().add("PmtOrdBenBank", "Paying Bank 4");
                    clXRequest.data().add("PmtOrdBenName", "Beneficiary 4");
                    clXRequest.data().add("PmtOrdBenAcctNo", "Account of Beneficiary 4");
                    clXRequest.data().add("PmtOrdBenAddress", "Address of Beneficiary 4");
                    clXRequest.data().add("PmtOrdBenCity", "City of Beneficiary 4");
                    clXRequest.data().add("PmtOrdBenZIP", "Zip of Ben 4");
                    clXRequest.data().add("PmtOrdBenPhoneNo", "Phone 4");
                    clXRequest.data().add("PmtOrdBenCountry", "Country of Beneficiary 4");
                    clXRequest.data().add("PmtOrdNotes", "Details 1 of 4 Details 2 of 4");
                    clXRequest.data().add("PmtOrdName", StatusList.getElement(StatusList.getSelected(), 1)); //Send user's order name
                    clXRequest.data().add("PmtOrdChargeType", "1");
                    clXRequest.data().add("PmtOrdGenExp", "0");
                    clXRequest.data().add("PmtOrdHandComm", "0");
                    clXRequest.data().add("PmtOrdConvComm", "0");
                }
                clXRequest.data().add("ERRORSTATUS", "");
            } else if (RequestID == 2) {
                // The TAN carried in dgRequest decides which branch runs: a match with the literal
                // adds RESULT 0 with a TANCHECK, and anything else adds RESULT 35.
                if (dgRequest.data("TAN").equals("123456")) {
                    clXRequest.data().add("RESULT", 0);
                    clXRequest.data().add("TANCHECK", 123);
                    clXRequest.data().add("ERRORSTATUS", "");
                } else
                    clXRequest.data().add("RESULT", 35);
            }
        // Request 1 answers Show. On success the orders collection is refilled from every returned
        // OrderID row, and control moves to the transfer page.
        if (RequestID == 1) {
            if (Integer.parseInt((String) dgRequest.data("RC")) == 0) {
                if (((String) dgRequest.data("ERRORSTATUS")).equals("")) {
                  clBGlobal.set("ORD_ST","YES");
                  clBGlobal.set("ORD_NE","EDIT");
                  clBGlobal.set("ORD_SD","SUBMIT");
                  clBGlobal.set("ORD_BACK","NO");

                  // orders is emptied first, so only the orders of this answer are carried over.
                  // The ORD_ and MULTI_DESC global entries are set before the page changes.
                  orders.removeAll();
                  clBGlobal.set("ORD_COUNTER","1");
                  // MULTI when a second OrderID row exists, otherwise SINGLE.
                  clBGlobal.set("ORD_SM", dgRequest.exists("OrderID",2) ? "MULTI" : "SINGLE");
                  // the shared description that 1245 shows and prints for the orders after the first
                  clBGlobal.set("MULTI_DESC", dgRequest.data("PmtOrdName",1));

                  int row = 1;
                  while(dgRequest.exists("OrderID",row)){
                        String buff = (String) dgRequest.data("PmtOrdNotes",row);

                        // pad the notes so they can be split into two 128-char detail lines
                        for(int len = buff.length();len<=254;len++)
                              buff= buff.concat(" ");

                        System.out.println("Entered this checkpoint");

                        orders.add("ORDER_ID",dgRequest.data("OrderID",row));
                        orders.add("ACCOUNT_FROM", dgRequest.data("PmtOrdAcctNo",row));
                        orders.add("ORDER_TYPE",dgRequest.data("PmtOrdTypeID",row));
                        orders.add("CURRENCY_FROM",dgRequest.data("PmtOrdActCCYCode",row));
                        orders.add("VALUE_DATE",dgRequest.data("PmtOrdValueDate",row));
                        orders.add("AMOUNT",dgRequest.data("PmtOrdActAmt",row));
                        orders.add("CURRENCY",dgRequest.data("PmtOrdEquivCCYCode",row));
                        orders.add("PAYING_BANK", dgRequest.data("PmtOrdBenBank",row));
                        orders.add("BENEFICIARY", dgRequest.data("PmtOrdBenName",row));
                        orders.add("ACCOUNT_TO",dgRequest.data("PmtOrdBenAcctNo",row));
                        orders.add("ADDRESS",dgRequest.data("PmtOrdBenAddress",row));
                        orders.add("CITY",dgRequest.data("PmtOrdBenCity",row));
                        orders.add("ZIP",dgRequest.data("PmtOrdBenZIP",row));
                        orders.add("PHONE",dgRequest.data("PmtOrdBenPhoneNo",row));
                        orders.add("COUNTRY",dgRequest.data("PmtOrdBenCountry",row));
                        orders.add("DETAILS1",buff.substring(0,128).trim());
                        orders.add("DETAILS2",buff.substring(128).trim());
                        orders.add("DESC", dgRequest.data("PmtOrdName",row)); //Send user's order name
                        orders.add("CHARGE_TYPE",dgRequest.data("PmtOrdChargeType",row));
                        // Every order in the answer gets the status code of the list row that is
                        // selected, not a status from the server data.
                        orders.add("STAT", StatusList.getElement(StatusList.getSelected(),3));

                        orders.add("EXP1",dgRequest.data("PmtOrdGenExp",row));
                        orders.add("EXP2",dgRequest.data("PmtOrdHandComm",row));
                        orders.add("EXP3",dgRequest.data("PmtOrdConvComm",row));


                        row++;
                  }

                    turnToPage("IHB_drabevo_1241_MoneyTransfer");


                } else {
                    showInfo(getLng((String) dgRequest.data("ERRORSTATUS")));
                }

            }
    } else if (RequestID == 2 || RequestID == 6) {
            // Requests 2 and 6 are the two forms of the cancel. Both need RC 0, RESULT 0 and an
            // empty ERRORSTATUS before the confirmation is shown.
            if (Integer.parseInt((String) dgRequest.data("RC")) == 0) {
                if (Integer.parseInt((String) dgRequest.data("RESULT")) == 0) {
                    if (((String) dgRequest.data("ERRORSTATUS")).equals("")) {
                        // The request 6 message also carries TANCHECK2 from the second check.
                        if (RequestID == 2)
                        showInfo(getLng("verTANCheck1")+(String) dgRequest.data("TANCHECK")+"\n"+getLng("verTANCheck2")+ "\n" + getLng("verTANCheck3"));
                        else
                        showInfo(getLng("verTANCheck1")+(String) dgRequest.data("TANCHECK")+"\n"+getLng("verTANCheck21")+ TANCHECK2+"\n"+getLng("verTANCheck2")+ "\n" + getLng("verTANCheck3"));

                        // Disabling TAN and submit marks the cancel as done. Back then fetches the
                        // list again.
                        TAN.disable();
                        btnSubmit.disable();
                    } else {
                        showInfo(getLng((String) dgRequest.data("ERRORSTATUS")));
                        TAN.enable();
                        pnlTAN.enable();
                        TAN.requestFocus();
                    }
                } else {
                    // A nonzero RESULT shows its code and the text looked up as "result" plus that
                    // code, then re-enables TAN for another attempt.
                    showInfo(getLng("msgResult1") + "\n" + getLng("msgResult3") + (String) dgRequest.data("RESULT") + " " + getLng("result" + (String) dgRequest.data("RESULT")) + "\n" + getLng("msgResult2"));
                    TAN.enable();
                    pnlTAN.enable();
                    TAN.requestFocus();
                }
            }
        } else if (RequestID == 3) { // Populate Container
            // Clearing the list drops the selection, so Show and Cancel are disabled until a row
            // is picked. Reloaded rows carry the same ten values as in visual.
            StatusList.clear();
            Cancel.disable();
            Show.disable();

            showInfo("");
            int row = 1;
            while(dgRequest.exists("LPmtOrdID",row)){
              String[] data = { (String) dgRequest.data("LPmtOrdID", row) ,(String) dgRequest.data("LPmtOrdName", row),
                                getLng("ordst"+(String) dgRequest.data("LPmtOrdStatus", row)), (String) dgRequest.data("LPmtOrdStatus", row),
                      (String) dgRequest.data("LPmtOrdAcctNo", row),(String) dgRequest.data("LPmtOrdValueDate", row),(String) dgRequest.data("LPmtOrdCCYCode",row),
                       (String) dgRequest.data("LPmtOrdActAmt",row),(String) dgRequest.data("LPmtOrdBenName",row),(String) dgRequest.data("LPmtOrdPostDate",row)};
               StatusList.addQItem(data);
               row++;
            }
            StatusList.forceRedraw();

        } else if (RequestID == 4) {
            // Request 4 checks the user ID and PIN from the second check. On RESULT 0 it goes
            // straight on to request 5, which adds TAN2.
            if (Integer.parseInt((String) dgRequest.data("RC")) == 0) { //CHECK NUMBER/PIN RESULT: 0
                if (Integer.parseInt((String) dgRequest.data("RESULT")) == 0) {
                    initRequest(clXRequest, "PTCheckNumberTan");
                    clXRequest.data().update("NUMBER", UserID2.getText(), 1);
                    clXRequest.data().add("PIN", PIN2.getText());
                    clXRequest.data().add("TAN", TAN2.getText());
                    deconvert_capsule(clXRequest.data());
                    clXRequest.request(5);
                } else {
                    showInfo(getLng("msgResult1") + "\n" + getLng("msgResult3") + (String) dgRequest.data("RESULT") + " " + getLng("result" + (String) dgRequest.data("RESULT")) + "\n" + getLng("msgResult2"));
                    UserID2.setText("");
                    PIN2.setText("");
                    TAN2.setText("");
                    UserID2.requestFocus();
                }
            }
        } else if (RequestID == 5) {
            if (Integer.parseInt((String) dgRequest.data("RC")) == 0) {
                if (Integer.parseInt((String) dgRequest.data("RESULT")) == 0) {
                    // After the second check passes, TANCHECK2 is kept for the final message, and
                    // request 6 cancels the still-selected row using the main TAN field and the
                    // global PIN.
                    TANCHECK2 = (String) dgRequest.data("TANCHECK");
                    pnlSec.hide();

                    initRequest(clXRequest, "PO.MOStatCancel");
                    clXRequest.data().add("OrderID", StatusList.getElement(StatusList.getSelected(), 0));
                    clXRequest.data().add("PIN", (String) clBGlobal.get("PIN"));
                    clXRequest.data().add("TAN", TAN.getText());
                    deconvert_capsule(clXRequest.data());
                    clXRequest.request(6);

                } else {
                    showInfo(getLng("msgResult1") + "\n" + getLng("msgResult3") + (String) dgRequest.data("RESULT") + " " + getLng("result" + (String) dgRequest.data("RESULT")) + "\n" + getLng("msgResult2"));
                    UserID2.setText("");
                    PIN2.setText("");
                    TAN2.setText("");
                    UserID2.requestFocus();
                }
            }
         }
    }

    /**
     * Enter (10) or Tab (9) in either TAN field acts like pressing submit. The method always
     * returns false, so AWT also passes the key on to its default handling.
     */
    public boolean keyDown(Event evt, int key) {
        super.keyDown(evt, key);
        if ((evt.target == TAN || evt.target == TAN2) && (key == 10 || key == 9)) {
            evt.target = btnSubmit;
            action(evt);
        }
        return false;
    }
}
