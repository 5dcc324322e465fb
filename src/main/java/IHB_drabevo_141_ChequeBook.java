/*
 * Order form for a cheque book. The user picks delivery by courier to a typed address or to a
 * branch from a list, a volume of 10 or 20, and an account. visual restores these defaults each
 * time the page is shown, fills the branch list once and rebuilds the account list from
 * clBGlobal's data group. Submit sends request 1 to "PO.EM" with the choices plus the customer's
 * stored personal details; a reply with RC 0 and empty ERRORSTATUS shows the protocol number and
 * locks the form until visual runs again.
 */
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;

import quanonor.BDataGroup;
import quanonor.BXField;
import quanonor.BXRequest;

import draleno.BXFieldGreek;

public final class IHB_drabevo_141_ChequeBook extends IHB_drabevo_BHomebankingPage
{
BXField ChequeBook;
BXField AccNumber;
BXFieldGreek Address;
BXRequest clXRequest;
Frame aa = new Frame();
BDataGroup dgData;
BGroupbox newPanel, newPanel1;
CheckboxGroup CBoxGroup,CBoxGroup1;
Checkbox[] CBoxes,cboxes;
Choice choices,choices2;
Label lb1;

public IHB_drabevo_141_ChequeBook()
 {
        super("IHB_drabevo_141_ChequeBook","background.gif");
        BGroupbox grpbxUserArea = getUserArea();
        grpbxUserArea.add("20 70", newPanel = new BGroupbox(505,55));

        CBoxGroup=new CheckboxGroup();
        CBoxGroup1=new CheckboxGroup();
        CBoxes = new Checkbox[2];
        cboxes = new Checkbox[2];
        // CBoxes[0] selects courier delivery, which sends COURIER_ADDRESS; CBoxes[1] selects
        // branch delivery, which sends BRANCH_NAME.
        newPanel.add    ("3 3  ",CBoxes[0] = new Checkbox(getLng("HEAD141e"),CBoxGroup,false));
        newPanel.add    ("3 28 ",CBoxes[1] = new Checkbox(getLng("HEAD141f"),CBoxGroup,false));

        grpbxUserArea.add("150 135", newPanel1 = new BGroupbox(120,25));
        grpbxUserArea.addLabel (25,  150, getLng("HEAD141c"));
        newPanel1.add  ("13 3",cboxes[0] = new Checkbox("10",CBoxGroup1,false));
        newPanel1.add  ("60 3",cboxes[1] = new Checkbox("20",CBoxGroup1,false));


        newPanel.add("250 28 250", choices = new Choice());
        newPanel.add    ("310 3 190 ",Address=new BXFieldGreek ('A',40,40));
        Address.setFont(greekFontBOLD);

        grpbxUserArea.add("150 180 300", choices2 = new Choice());
        grpbxUserArea.addLabel (10, 25, getLng("HEAD141"));
        grpbxUserArea.addLabel (10, 50, getLng("HEAD141b"));
        grpbxUserArea.addLabel (25, 195, getLng("HEAD141d"));
        grpbxUserArea.add (clXRequest = new BXRequest());

        addStandardButtons();
        addSubmitButton   ("btnSubmit");
  }

protected void visual()
        throws Exception
  {
    super.visual();
    // Re-enables what a successful order disabled in requestDone, and restores the courier default
    // with Address editable and the branch list disabled, as the CBoxes[0] handler does.
    getUserArea().enable();
    btnSubmit.enable();
    choices.disable();
    Address.setText("");
    Address.enableEdit(true);
    cboxes[0].setState(true);
    cboxes[1].setState(false);


    CBoxes[0].setState(true);
    CBoxes[1].setState(false);
   
    // Filled only while empty, so later visits add no duplicates. For i=5 the item is the text of
    // "HEADbr5" minus its first two characters, then ", ", then the text of the key "HEAD" plus
    // those two characters.
    if (choices.countItems() == 0)
    for (int i=1; i<=23; i++)
      choices.addItem (getLng("HEADbr"+Integer.toString(i)).substring(2)+", "+getLng("HEAD"+getLng("HEADbr"+Integer.toString(i)).substring(0,2)));

              dgData = clBGlobal.getDataGroup();
              int i=1;
        while(dgData.exists("ACCOUNT",i))
              {
                // The account list is cleared only once an account exists; with no ACCOUNT at
                // index 1 it keeps its previous items.
                if (i==1) choices2.removeAll();
                // OPLIST as a 16-digit binary string; the first six bits select the currency label
                String a=Integer.toBinaryString (Integer.parseInt ((String)dgData.data("OPLIST",i)));
                // Left-pads to 16 digits: OPLIST 1024 gives binary 10000000000, padded to
                // 0000010000000000, so opList is 000001 and the label key is Cur000001.
                int length=a.length();
                for (int p=16;p>length;p--)
                     a="0".concat(a);
                String opList=a.substring(0,6);
            // Only NTYPE 1 or 2 accounts are offered, but i advances for every index, so the scan
            // stops at the first missing ACCOUNT.
            if((dgData.data("NTYPE",i)).equals("1")||(dgData.data("NTYPE",i)).equals("2"))
            choices2.addItem ((String)dgData.data("ACCOUNT",i)+" "+getLng("Cur"+opList));
            i++;
              }
  }

protected void action (Event evt)
  {
    if (evt.target == btnBack)
      turnToPage ("IHB_drabevo_140_CheckOrder");

    else if (evt.target == btnSubmit)
    {
      // with no account listed nothing is sent
      if (choices2.getSelectedItem() == null)
      { showInfo(getLng("recCh"));
        return;
      }
      initRequest (clXRequest,"PO.EM");
      clXRequest.data().add("APP_TYPE","CO");

      if (CBoxGroup.getCurrent() == CBoxes[0])
       clXRequest.data().add ("COURIER_ADDRESS",Address.getText());
      else
       clXRequest.data().add ("BRANCH_NAME",choices.getSelectedItem());
       // Volume 10 is sent as "1", volume 20 as "2".
       if (CBoxGroup1.getCurrent() == cboxes[0])
       clXRequest.data().add ("CHECK_BOOK_VOLUME","1");
       else
       clXRequest.data().add ("CHECK_BOOK_VOLUME","2");
       // The first 11 characters of the selected item are sent as the account number; items begin
       // with the ACCOUNT value, which fits 11-character accounts like those in
       // IHB_drabevo_140_CheckOrder.
       clXRequest.data().add("ACCOUNT_NUMBER",(choices2.getSelectedItem()).substring(0,11));
       clXRequest.data().add("Lastname",clBGlobal.get("Lastname"));
       clXRequest.data().add("Firstname",clBGlobal.get("Firstname"));
       clXRequest.data().add("Address",clBGlobal.get("Address"));
       clXRequest.data().add("Country",clBGlobal.get("Country"));
       clXRequest.data().add("City",clBGlobal.get("City"));
       clXRequest.data().add("Zip",clBGlobal.get("Zip"));
       clXRequest.data().add("Phone",clBGlobal.get("Phone"));
       deconvert_capsule(clXRequest.data());
       clXRequest.request(1);
    }
    else if (evt.target == CBoxes[0])
    {   choices.disable();
        Address.enableEdit(true);
    }
    else if (evt.target == CBoxes[1])
    {   choices.enable();
        Address.enableEdit(false);
     }
}

public void requestDone (int n,BDataGroup aData)
  { super.requestDone(n,aData);

       if (clBGlobal.getBoolean("SkipRequest"))
          {  clXRequest.data().add("ERRORSTATUS","");
             clXRequest.data().add("ProtocolNumber","123");
          }

 if (n==1)  
{
          if (Integer.parseInt((String)aData.data ("RC"))==0)
          {
          if(((String)aData.data ("ERRORSTATUS")).equals(""))
          {
          // Disabling submit and the whole user area stops a second submit of the same order;
          // visual enables both again.
          showInfo(getLng("ORD_OK")+"\n"+getLng("ORD_ID_TXT")+" "+aData.data ("ProtocolNumber"));
          btnSubmit.disable();
          getUserArea().disable();
        }
        else
          showInfo(getLng(((String)aData.data ("ERRORSTATUS"))));
        }
 }
 }
}
