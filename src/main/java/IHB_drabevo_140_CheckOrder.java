/*
 * Menu of three buttons: one turns straight to IHB_drabevo_142_LGApplication, and the other two
 * each send the same "CICS.IO" request with no added fields, numbered 1 and 2. requestDone uses
 * that number to choose between IHB_drabevo_141_ChequeBook and IHB_drabevo_143_LCApplication. A
 * page change happens only when the reply has RC 0 and an empty ERRORSTATUS; a non-empty
 * ERRORSTATUS is shown as a message, and a non-zero RC gets no handling here. Back returns to the
 * main menu.
 */
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;

import quanonor.BDataGroup;
import quanonor.BXRequest;

public class IHB_drabevo_140_CheckOrder extends IHB_drabevo_BHomebankingPage
{
BXRequest clXRequest;
Button BtnLGApp,BtnNChkBOrd,BtnLCApp;

public IHB_drabevo_140_CheckOrder()
  { super("IHB_drabevo_140_CheckOrder","background.gif");
    Container userArea = getUserArea();

    userArea.add (clXRequest = new BXRequest());

    BtnLGApp = new Button (getLng("HEAD140a"));
    userArea.add("134 80 318",BtnLGApp);

    BtnNChkBOrd = new Button (getLng("HEAD140b"));
    userArea.add   ("134 160 318", BtnNChkBOrd);

    BtnLCApp = new Button (getLng("HEAD140c"));
    userArea.add   ("134 120 318", BtnLCApp);

    addStandardButtons();
  }

protected void visual()
        throws Exception
  { super.visual();
  }

protected void action (Event evt)
  {
    if (evt.target == btnBack)
      turnToPage ("IHB_drabevo_110_MainMenu");

    else if (evt.target == BtnLGApp)
      turnToPage ("IHB_drabevo_142_LGApplication");

    else if (evt.target == BtnNChkBOrd)
    {
      // Both buttons send identical requests; only the number passed to request() tells
      // requestDone which page to open.
      initRequest  (clXRequest,"CICS.IO");
      deconvert_capsule(clXRequest.data());

      clXRequest.request(1);
     }
     else if (evt.target == BtnLCApp)
    {
      initRequest  (clXRequest,"CICS.IO");
      deconvert_capsule(clXRequest.data());

      clXRequest.request(2);
     }
}

public void requestDone (int requestNumber,BDataGroup aData)
  { super.requestDone(requestNumber,aData);

    // With SkipRequest set, a fixed account list is added: six ACCOUNT/NTYPE/BALANCE/OPLIST groups
    // followed by an empty ERRORSTATUS.
    if (clBGlobal.getBoolean("SkipRequest"))
    {
          // ACCOUNT, NTYPE and OPLIST are the names IHB_drabevo_141_ChequeBook reads by index from
          // clBGlobal's data group to build its account list, where only NTYPE 1 and 2 are
          // offered.
          clXRequest.data().add("CardNO","123456789012345678901");
          clXRequest.data().add("ACCOUNT","10110363421");
          clXRequest.data().add("NTYPE","1");
          clXRequest.data().add("BALANCE","+10201540000");
          clXRequest.data().add("OPLIST","00959");
          clXRequest.data().add("ACCOUNT","10323509400");
          clXRequest.data().add("NTYPE","3");
          clXRequest.data().add("BALANCE","+10400900000");
          clXRequest.data().add("OPLIST","06563");
          clXRequest.data().add("ACCOUNT","20110363401");
          clXRequest.data().add("NTYPE","3");
          clXRequest.data().add("BALANCE","+00000045430");
          clXRequest.data().add("OPLIST","00959");
          clXRequest.data().add("ACCOUNT","30322093420");
          clXRequest.data().add("NTYPE","1");
          clXRequest.data().add("BALANCE","+00128153533");
          clXRequest.data().add("OPLIST","18563");
          clXRequest.data().add("ACCOUNT","11133519610");
          clXRequest.data().add("NTYPE","4");
          clXRequest.data().add("BALANCE","+00009345321");
          clXRequest.data().add("OPLIST","00959");
          clXRequest.data().add("ACCOUNT","10123452611");
          clXRequest.data().add("NTYPE","4");
          clXRequest.data().add("BALANCE","+00033563430");
          clXRequest.data().add("OPLIST","03563");
          clXRequest.data().add("ERRORSTATUS","");
     }


    // Separate if blocks rather than else-if; a reply carries a single number, so at most one
    // block runs.
    if (requestNumber == 1)
    {
       if (Integer.parseInt((String)aData.data ("RC"))==0)
       {
         // For request 1, ERRORSTATUS is treated as a language key and looked up with getLng,
         // while request 2 below shows the raw ERRORSTATUS text.
         if(((String)aData.data ("ERRORSTATUS")).equals(""))
         {
           turnToPage("IHB_drabevo_141_ChequeBook");
         }
         else
           showInfo(getLng(((String)aData.data ("ERRORSTATUS"))));
       }
    }

    if (requestNumber == 2)
    {
       if (Integer.parseInt((String)aData.data ("RC"))==0)
       {
         if(((String)aData.data ("ERRORSTATUS")).equals(""))
         {
           turnToPage("IHB_drabevo_143_LCApplication");
         }
         else
           showInfo((String)aData.data ("ERRORSTATUS"));
       }
    }
  }

}
