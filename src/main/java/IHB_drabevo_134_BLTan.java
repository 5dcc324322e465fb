/*
 * Lets a customer confirm the PIN entered at login and then send a request that blocks their TAN
 * list. Submit checks that the field is not empty and equals the PIN kept in clBGlobal under
 * "PIN", then sends request 1 to "PTBlockTanListForCustomer". requestDone reads RC and RESULT from
 * the reply, and a zero RESULT locks the form; Enter in the PIN field takes the same submit path.
 */
import java.awt.Event;

import quanonor.BDataGroup;
import quanonor.BXField;
import quanonor.BXRequest;

// Block your Tan
public final class IHB_drabevo_134_BLTan extends IHB_drabevo_BHomebankingPage
{
BXField PIN;
BXRequest clXRequest;
int i;

public IHB_drabevo_134_BLTan ()
  { super("IHB_drabevo_134_BLTan","background.gif");
    BGroupbox grpbxUserArea = getUserArea();
    grpbxUserArea.addLabel (230,  95, getLng ("lblPIN"));
    grpbxUserArea.add    ("280  82    50", PIN = new BXField ('Y',5,5));
    grpbxUserArea.add (clXRequest = new BXRequest());
    addStandardButtons();
    addSubmitButton("btnSubmit");
  }

protected void visual()
        throws Exception
  { super.visual();
    PIN.setText        ("");
    btnSubmit.enable   ();
    PIN.enable         ();
    PIN.requestFocus   ();
  }


protected void action (Event evt)
  {
    if (evt.target == btnBack)
      turnToPage ("IHB_drabevo_130_SecAdmin");

    else if (evt.target == btnSubmit)
      { showInfo       ("");

        // The empty check runs first, so a blank field gives msgWrongFields rather than errPin and
        // never reaches the comparison.
        if (PIN.getText().equals(""))
          { showInfo   (getLng("msgWrongFields"));
            PIN.setText("");
            PIN.requestFocus();
            return;
          }

        // compare the entered pin with that input in the login page
        if (!clBGlobal.get ("PIN").equals(PIN.getText()))
          { showInfo   (getLng("errPin"));
            PIN.setText("");
            PIN.requestFocus();
            return;
          }

        // The PIN sent is the stored one, equal to the typed one once the comparison above passed;
        // fields are added before deconvert_capsule and request(1), whose number requestDone
        // checks.
        initRequest (clXRequest,"PTBlockTanListForCustomer");
        clXRequest.data().add ("PIN",clBGlobal.get("PIN"));
        deconvert_capsule(clXRequest.data());
        clXRequest.request(1);
      }
   }


public boolean keyDown(Event ev,int key)
  { super.keyDown(ev,key);
    // Key 10 is Event.ENTER: the event is retargeted to btnSubmit and fed to action, so Enter acts
    // like clicking Submit.
    if (ev.target == PIN && key == 10)
      { ev.target = btnSubmit;
        action   (ev);
      }
    return false;
  }


public void requestDone (int n,BDataGroup aData)
   { super.requestDone(n,aData);

       if (clBGlobal.getBoolean("SkipRequest"))
         { clXRequest.data().add("RESULT",0);
         }

     // RC and RESULT arrive as strings; text that is not a number makes parseInt throw
     // NumberFormatException.
     if (n == 1)
       {   if(Integer.parseInt((String)aData.data ("RC"))==0)
              {         if((Integer.parseInt((String)aData.data ("RESULT"))) == 0)
              {
              showInfo (getLng("msgVer"));
              btnSubmit.disable();
              PIN.disable();
              }

               else
               {
                  // Example: RESULT "3" shows msgResult1, then msgResult3 followed by "3 " and the
                  // text of key "result3", then msgResult2.
                  showInfo (getLng("msgResult1")+"\n"+getLng("msgResult3")+(String)aData.data ("RESULT")+" "+getLng("result"+(String)aData.data ("RESULT"))+"\n"+getLng("msgResult2"));
                 PIN.setText("");
                 PIN.requestFocus();

               }
           }
            else
           {
             PIN.setText        ("");
             PIN.requestFocus   ();
           }
       }
   }
}
