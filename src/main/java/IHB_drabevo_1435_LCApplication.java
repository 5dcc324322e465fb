/*
 * Final page of the application, where the user writes free text, picks an account and submits.
 * visual fills the account list once from the global data group, decoding each account's currency
 * from its OPLIST bit field. On submit, action gathers the selections held in static fields of
 * this page and of pages 143, 1432, 1433 and 1434, adds customer details from clBGlobal, and sends
 * everything as request 1. requestDone handles the reply and locks the page on success. Back then
 * either returns to 1434 or, after a successful order, resets every page and turns to
 * IHB_drabevo_140_CheckOrder.
 */
import java.awt.Choice;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.TextArea;

import quanonor.BDataGroup;
import quanonor.BXRequest;

public final class IHB_drabevo_1435_LCApplication extends
                                                  IHB_drabevo_BHomebankingPage {
    BDataGroup dgData;
    BXRequest clXRequest;
    /**
     * Filled once in visual with entries of the form account, space, currency label. The first 11
     * characters of the selected entry are sent as ACCOUNT_NUMBER.
     */
    public static Choice choices;
    /**
     * Free text sent as TXT; it is cleared together with the other pages' inputs after a
     * successful order.
     */
    public static TextArea tex2;

    public IHB_drabevo_1435_LCApplication()
    {
        super("IHB_drabevo_1435_LCApplication", "background.gif");
        BGroupbox userArea = getUserArea();

        userArea.addLabel(10, 20, getLng("HEAD1434m"));
        userArea.add("10 30", tex2 = new TextArea(8, 69));
        userArea.add("260 200 300 ", choices = new Choice());
        userArea.addLabel(20, 180, getLng("HEAD1434n"));
        userArea.addLabel(20, 210, getLng("HEAD1434o"));
        // The request component is added to the user area, and its replies come back through
        // requestDone.
        userArea.add(clXRequest = new BXRequest());
        addStandardButtons();
        addSubmitButton("btnSubmit");
    }

    protected void visual() throws Exception
    {
        super.visual();
        // Re-enabling here undoes the lock that requestDone applies after a successful order.
        // Because action's back branch tests btnSubmit's state, showing the page again also
        // switches back to a plain return to 1434.
        getUserArea().enable();
        btnSubmit.enable();
        dgData = clBGlobal.getDataGroup();
        // The guard stops entries from being added twice when the page is shown again. Accounts
        // that change later are not reloaded.
        if (choices.countItems() == 0) {
            int i = 1;
            // Rows are numbered from 1 and read until the first missing ACCOUNT, so a gap in the
            // numbering ends the list early.
            while (dgData.exists("ACCOUNT", i)) {
                String oplist = (String) dgData.data("OPLIST", i);
                // OPLIST holds a decimal number whose binary form is treated as a 16-bit field; a
                // non-numeric value makes parseInt throw. Example: 1024 becomes 10000000000, which
                // has 11 digits.
                oplist = Integer.toBinaryString(Integer.parseInt(oplist));
                int length = oplist.length();
                // Left-pads the binary string with zeros to 16 digits. With 11 digits the loop
                // runs for pps 16 down to 12 and adds five zeros, giving 0000010000000000. A
                // string of 16 or more digits is left unchanged.
                for (int pps = 16; pps > length; pps--) {
                    oplist = "0".concat(oplist);
                }
                // The six leftmost bits select the currency label. In the example they are 000001,
                // looked up as the language key Cur000001.
                String cur = oplist.substring(0, 6);
                // Accounts whose NTYPE is 0 are left out of the list, but i still advances past
                // them.
                if ( ! (dgData.data("NTYPE", i).equals("0"))) {
                    choices.addItem( (String) dgData.data("ACCOUNT", i) + " " +
                            getLng("Cur" + cur));
                }
                i++;
            }

        }
        tex2.requestFocus();
    }

/**
 * Draws the text area's text onto g as numrow lines, 20 pixels apart, starting at (xpos, ypos).
 * Each character goes to row index/getColumns, counted across the whole text, so rows break every
 * getColumns characters and a newline is drawn as a space. Example: with 69 columns, index 140
 * lands in row 2 (140/69). Characters beyond numrow rows are dropped.
 */
protected void PrintTxtArea(TextArea atxt, int numrow, int xpos, int ypos, Graphics g)
{
  String  [] stxt;
  stxt=new String[numrow];
  int numcol=atxt.getColumns();
  // Rows start empty, so a row that receives no characters still draws as an empty string.
  for (int i=0; i<=numrow-1; i++) stxt[i]=new String("");
  for (int i=0; i<atxt.getText().length(); i++) {
    String  chr2=atxt.getText().substring(i,i+1);
    int cnt=i/numcol;
    if ((cnt<numrow) && (chr2.charAt(0)!='\n')) stxt[cnt]=stxt[cnt]+chr2;
    if ((cnt<numrow) && (chr2.charAt(0)=='\n')) {
    	   String  newrow=new String(" ");
           stxt[cnt]=stxt[cnt]+newrow;
    	}
  }
  for (int i=0;i<numrow; i++) g.drawString(stxt[i],xpos,ypos+i*20);
 }



    protected void action(Event e)
    {
        if (e.target == btnBack) {
        	 // A disabled submit button means requestDone accepted an order. Otherwise back simply
        	 // returns to the previous page and keeps every entry.
        	 if ((btnSubmit.isEnabled())) turnToPage("IHB_drabevo_1434_LCApplication");
        	 else {
    // After an order, every page's static inputs go back to their starting state: texts cleared,
    // each group set to its first option, and each field's edit state matched to that option, so
    // the next application begins empty.
    IHB_drabevo_143_LCApplication.Field1.setText("");
    IHB_drabevo_143_LCApplication.Field2.setText("");
    IHB_drabevo_143_LCApplication.Field3.setText("");
    IHB_drabevo_143_LCApplication.Field4.setText("");
    IHB_drabevo_143_LCApplication.Field5.setText("");
    IHB_drabevo_143_LCApplication.CBoxGroup1.setCurrent(IHB_drabevo_143_LCApplication.CBoxes[0]);
    IHB_drabevo_143_LCApplication.nField1.setText("");
    IHB_drabevo_143_LCApplication.nField1.enableEdit(false);
    IHB_drabevo_143_LCApplication.choiceAcc.disable();
    IHB_drabevo_1432_LCApplication.CBoxGroup1.setCurrent(IHB_drabevo_1432_LCApplication.CBoxes1[0]);
    IHB_drabevo_1432_LCApplication.CBoxGroup2.setCurrent(IHB_drabevo_1432_LCApplication.CBoxes2[0]);
    IHB_drabevo_1432_LCApplication.CBoxGroup3.setCurrent(IHB_drabevo_1432_LCApplication.CBoxes3[0]);
    IHB_drabevo_1432_LCApplication.CBoxGroup4.setCurrent(IHB_drabevo_1432_LCApplication.CBoxes4[0]);
    IHB_drabevo_1432_LCApplication.nField1.enableEdit(true);
    IHB_drabevo_1432_LCApplication.nField2.enableEdit(false);
    IHB_drabevo_1432_LCApplication.nField1.setText("");
    IHB_drabevo_1432_LCApplication.nField2.setText("");
    IHB_drabevo_1433_LCApplication.CBoxGroup1.setCurrent(IHB_drabevo_1433_LCApplication.CBoxes1[0]);
    IHB_drabevo_1433_LCApplication.CBoxGroup2.setCurrent(IHB_drabevo_1433_LCApplication.CBoxes2[0]);
    IHB_drabevo_1433_LCApplication.CBoxGroup3.setCurrent(IHB_drabevo_1433_LCApplication.CBoxes3[0]);
    IHB_drabevo_1433_LCApplication.CBoxGroup4.setCurrent(IHB_drabevo_1433_LCApplication.CBoxes4[0]);
    IHB_drabevo_1433_LCApplication.nField1.enableEdit(false);
    IHB_drabevo_1433_LCApplication.nField1.setText("");
    IHB_drabevo_1434_LCApplication.Field1.setText("");
    IHB_drabevo_1434_LCApplication.Field2.setText("");
    tex2.setText("");
        turnToPage("IHB_drabevo_140_CheckOrder");
        }
    }

        if (e.target == btnSubmit) {
            // with no account listed nothing is sent
            if (choices.getSelectedItem() == null) {
                // Shows the recCh message and returns before initRequest, so no request is
                // started.
                showInfo(getLng("recCh"));
                return;
            }

            // Starts the request under PO.EM; every field below is added after this
            // initialisation.
            initRequest(clXRequest, "PO.EM");
            clXRequest.data().add("BRANCH_NAME",
                IHB_drabevo_143_LCApplication.choices.getSelectedItem());
             //genika prag
            clXRequest.data().add("INVOICE",
                                  IHB_drabevo_143_LCApplication.Field1.getText());
            clXRequest.data().add("INVOICE_FOR",
                IHB_drabevo_143_LCApplication.Field2.getText());
            clXRequest.data().add("CREDIT",
                                  IHB_drabevo_143_LCApplication.Field3.getText());
            clXRequest.data().add("CREDIT_FOR",
                IHB_drabevo_143_LCApplication.Field4.getText());
            clXRequest.data().add("BANK",
                                  IHB_drabevo_143_LCApplication.Field5.getText());
            // The codes do not follow box order: boxes 0 to 3 send SUPPORT 1, 2, 4 and 3. Only the
            // last two add NUMB, taken from nField1 or from the first 11 characters of the chosen
            // choiceAcc entry.
            if (IHB_drabevo_143_LCApplication.CBoxGroup1.getCurrent() ==
                    IHB_drabevo_143_LCApplication.CBoxes[0]) {
                clXRequest.data().add("SUPPORT", "1");
            }
            else if (IHB_drabevo_143_LCApplication.CBoxGroup1.getCurrent() ==
                     IHB_drabevo_143_LCApplication.CBoxes[1]) {
                clXRequest.data().add("SUPPORT", "2");
            }
            else if (IHB_drabevo_143_LCApplication.CBoxGroup1.getCurrent() ==
                     IHB_drabevo_143_LCApplication.CBoxes[2]) {
                clXRequest.data().add("SUPPORT", "4");
                clXRequest.data().add("NUMB",
                                      IHB_drabevo_143_LCApplication.nField1.getText());
            }
            else if (IHB_drabevo_143_LCApplication.CBoxGroup1.getCurrent() ==
                     IHB_drabevo_143_LCApplication.CBoxes[3]) {
                clXRequest.data().add("SUPPORT", "3");
                clXRequest.data().add("NUMB",
                IHB_drabevo_143_LCApplication.choiceAcc.getSelectedItem().
                                      substring(0, 11));
            }
            //proanaggelisi
            if (IHB_drabevo_1432_LCApplication.CBoxGroup1.getCurrent() ==
                IHB_drabevo_1432_LCApplication.CBoxes1[0]) {
                // Only the field that belongs to the chosen validity option is sent: LABEL1 from
                // nField1 for the first option, LABEL2 from nField2 for the second.
                clXRequest.data().add("VALIDITY","1");
                clXRequest.data().add("LABEL1",
                     IHB_drabevo_1432_LCApplication.nField1.getText());
            }
            else if (IHB_drabevo_1432_LCApplication.CBoxGroup1.getCurrent() ==
                     IHB_drabevo_1432_LCApplication.CBoxes1[1]) {
                clXRequest.data().add("VALIDITY","2");
                clXRequest.data().add("LABEL2",
                     IHB_drabevo_1432_LCApplication.nField2.getText());
            }
            // Both transport groups map the first option to 1 and the second to 0. A current box
            // outside these two adds no key.
            if (IHB_drabevo_1432_LCApplication.CBoxGroup2.getCurrent() ==
                IHB_drabevo_1432_LCApplication.CBoxes2[0]) {
                clXRequest.data().add("TRANSPORT_FLAG","1");
            }
            else if (IHB_drabevo_1432_LCApplication.CBoxGroup2.getCurrent() ==
                     IHB_drabevo_1432_LCApplication.CBoxes2[1]) {
                clXRequest.data().add("TRANSPORT_FLAG","0");
            }
            if (IHB_drabevo_1432_LCApplication.CBoxGroup3.getCurrent() ==
                IHB_drabevo_1432_LCApplication.CBoxes3[0]) {
                clXRequest.data().add("META_TRANSPORT_FLAG","1");
            }
            else if (IHB_drabevo_1432_LCApplication.CBoxGroup3.getCurrent() ==
                     IHB_drabevo_1432_LCApplication.CBoxes3[1]) {
                clXRequest.data().add("META_TRANSPORT_FLAG","0");
            }
            // SUBMITION codes for boxes 0 to 5 are 1, 4, 2, 5, 3 and 6.
            if (IHB_drabevo_1432_LCApplication.CBoxGroup4.getCurrent() ==
                IHB_drabevo_1432_LCApplication.CBoxes4[0]) {
                clXRequest.data().add("SUBMITION","1");
            }
            else if (IHB_drabevo_1432_LCApplication.CBoxGroup4.getCurrent() ==
                     IHB_drabevo_1432_LCApplication.CBoxes4[1]) {
                clXRequest.data().add("SUBMITION","4");
            }
            else if (IHB_drabevo_1432_LCApplication.CBoxGroup4.getCurrent() ==
                     IHB_drabevo_1432_LCApplication.CBoxes4[2]) {
                clXRequest.data().add("SUBMITION","2");
            }
            else if (IHB_drabevo_1432_LCApplication.CBoxGroup4.getCurrent() ==
                     IHB_drabevo_1432_LCApplication.CBoxes4[3]) {
                clXRequest.data().add("SUBMITION","5");
            }
            else if (IHB_drabevo_1432_LCApplication.CBoxGroup4.getCurrent() ==
                     IHB_drabevo_1432_LCApplication.CBoxes4[4]) {
                clXRequest.data().add("SUBMITION","3");
            }
            else if (IHB_drabevo_1432_LCApplication.CBoxGroup4.getCurrent() ==
                     IHB_drabevo_1432_LCApplication.CBoxes4[5]) {
                clXRequest.data().add("SUBMITION","6");
            }
         //diafora
            if (IHB_drabevo_1433_LCApplication.CBoxGroup1.getCurrent() ==
                IHB_drabevo_1433_LCApplication.CBoxes1[0]) {
                // Page 1433 choices map box 0 to 1 and box 1 to 2; for INSURANCE, box 2 maps to 3.
                clXRequest.data().add("TR_EXPENSES","1");
            }
            else if (IHB_drabevo_1433_LCApplication.CBoxGroup1.getCurrent() ==
                     IHB_drabevo_1433_LCApplication.CBoxes1[1]) {
                clXRequest.data().add("TR_EXPENSES","2");
            }
            if (IHB_drabevo_1433_LCApplication.CBoxGroup2.getCurrent() ==
                IHB_drabevo_1433_LCApplication.CBoxes2[0]) {
                clXRequest.data().add("INSURANCE","1");
            }
            else if (IHB_drabevo_1433_LCApplication.CBoxGroup2.getCurrent() ==
                     IHB_drabevo_1433_LCApplication.CBoxes2[1]) {
                clXRequest.data().add("INSURANCE","2");
            }
            else if (IHB_drabevo_1433_LCApplication.CBoxGroup2.getCurrent() ==
                     IHB_drabevo_1433_LCApplication.CBoxes2[2]) {
                clXRequest.data().add("INSURANCE","3");
            }
            if (IHB_drabevo_1433_LCApplication.CBoxGroup3.getCurrent() ==
                IHB_drabevo_1433_LCApplication.CBoxes3[0]) {
                clXRequest.data().add("TOLERANCE","1");
            }
            else if (IHB_drabevo_1433_LCApplication.CBoxGroup3.getCurrent() ==
                     IHB_drabevo_1433_LCApplication.CBoxes3[1]) {
                // MAX_VALUE is sent only with TOLERANCE 2, the one option for which page 1433
                // makes nField1 editable.
                clXRequest.data().add("TOLERANCE","2");
                clXRequest.data().add("MAX_VALUE",
                                      IHB_drabevo_1433_LCApplication.nField1.getText());
            }
            if (IHB_drabevo_1433_LCApplication.CBoxGroup4.getCurrent() ==
                IHB_drabevo_1433_LCApplication.CBoxes4[0]) {
                clXRequest.data().add("EXPENSES","1");
            }
            else if (IHB_drabevo_1433_LCApplication.CBoxGroup4.getCurrent() ==
                     IHB_drabevo_1433_LCApplication.CBoxes4[1]) {
                clXRequest.data().add("EXPENSES","2");
            }
            //paradektis
            clXRequest.data().add("COMMISSION_NAME",
                                  IHB_drabevo_1434_LCApplication.Field1.getText());
            // Both values come from page 1434's static fields, so that page must have been
            // constructed before submit.
            clXRequest.data().add("COMMISSION_AMOUNT",
                                  IHB_drabevo_1434_LCApplication.Field2.getText());
            clXRequest.data().add("TXT",tex2.getText());
            // The selected item must be at least 11 characters long, or substring throws.
            clXRequest.data().add("ACCOUNT_NUMBER",
                                  choices.getSelectedItem().substring(0, 11));
            clXRequest.data().add("APP_TYPE","LC");

            // IHB_globals:::: all kind of other data
            clXRequest.data().add("Lastname", clBGlobal.get("Lastname"));
            clXRequest.data().add("Firstname", clBGlobal.get("Firstname"));
            clXRequest.data().add("Address", clBGlobal.get("Address"));
            clXRequest.data().add("Country", clBGlobal.get("Country"));
            clXRequest.data().add("City", clBGlobal.get("City"));
            clXRequest.data().add("Zip", clBGlobal.get("Zip"));
            clXRequest.data().add("Phone", clBGlobal.get("Phone"));
            // deconvert_capsule is applied to the whole data group after every key is added, and
            // then request(1) sends it; the number 1 is the case that requestDone handles.
            deconvert_capsule(clXRequest.data());
            clXRequest.request(1);
        }
    }

    public boolean keyDown(Event evt, int key)
    {
        super.keyDown(evt, key);
        // Enter or Tab in the text area keeps focus there instead of moving on, unlike the earlier
        // pages, where these keys submit.
        if ((key == 10 || key == 9) && evt.target == tex2) {
            evt.target = tex2;
            tex2.requestFocus();

        }
        return false;
    }

    /**
     * Receives the reply to a request; only request 1, sent by submit, is handled.
     */
    public void requestDone(int requestNumber, BDataGroup dgData)
    {
        super.requestDone(requestNumber, dgData);
        if (clBGlobal.getBoolean("SkipRequest")) {
            clXRequest.data().add("ERRORSTATUS", "");
            clXRequest.data().add("ProtocolNumber", "123");
        }
        switch (requestNumber) {

            case 1:
                // RC is parsed as an integer, so a missing or non-numeric code throws. A nonzero
                // RC shows nothing here.
                if (Integer.parseInt( (String) dgData.data("RC")) == 0) {
                    // Success needs RC 0 and an empty ERRORSTATUS. The user area and submit button
                    // are then disabled, which is the state action's back branch checks before
                    // resetting all pages, and the protocol number is shown.
                    if ( ((String) dgData.data("ERRORSTATUS")).equals("")) {
                        // VERY GOOD
                        getUserArea().disable();
                        btnSubmit.disable();
                        showInfo(getLng("ORD_OK") + "\n" +
                                 getLng("ORD_ID_TXT") + " " +
                                 dgData.data("ProtocolNumber"));
                    }
                    else {
                        // BAD (MANUAL) the server can understand.
                        // just the request didn't run successfully
                        showInfo(getLng("ERRORSTATUS"));
                    }

                }
                break;
        }
    }

}
