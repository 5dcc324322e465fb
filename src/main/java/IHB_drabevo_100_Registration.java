/*
 * Login page that collects a user ID and PIN, sends them as request 1 and routes on the reply. The
 * constructor lays out two labels and two input fields in the user-area group box and adds the
 * buttons. visual() clears the fields and configures the shared BRequest settings from values in
 * clBGlobal. A submit, from the button or from Enter or Tab in the PIN field, stores both inputs
 * in clBGlobal and sends the request. requestDone copies the reply's profile fields into clBGlobal
 * on success and turns to another page, or shows a message.
 */
import java.awt.Event;
import java.awt.Label;

import quanonor.BDataGroup;
import quanonor.BRequest;
import quanonor.BXField;
import quanonor.BXRequest;

import draleno.BXFieldGreek;

public final class IHB_drabevo_100_Registration extends IHB_drabevo_BHomebankingPage {
	
	/**
	 * Request 1 is sent through this component and answered in requestDone; it is added to the
	 * group box so it belongs to the page's container.
	 */
	BXRequest      clXRequest;
	BXFieldGreek   UserID;
	BXField        PIN;
	Label          ll, lblUserID, lblPIN;
	
	public IHB_drabevo_100_Registration () {
		super ("IHB_drabevo_100_Registration", "background.gif");
		BGroupbox     gb = getUserArea();
		gb.setFont   (greekFontBOLD);
		gb.add       (clXRequest = new BXRequest());
		// BGroupbox keeps labels in ten-slot arrays, so this page uses two of the ten. Label y
		// values 60+45=105 and 60+75=135 are 30 apart, the same step as the fields' second numbers
		// 90 and 120.
		gb.addLabel  (  25 + 140, 60 + 45, getLng ("lblUserID")); 
		gb.addLabel  (  25 + 140, 60 + 75, getLng ("lblPIN"));
		gb.add       ("220  90 300", UserID   = new BXFieldGreek  ('A', 5, 40));
		gb.add       ("220 120  50", PIN      = new BXField       ('Y', 5, 5));
		// Set fonts
		UserID   .setFont (greekFontBOLD);
		// Add standard buttons
		addStandardButtons();
		addSubmitButton("btnSubmit");
		} 
		
	/**
	 * Runs each time the page is shown, so old input is cleared. The static BRequest settings are
	 * set here, before any submit can send a request.
	 */
	protected void visual() throws Exception {
		super.visual();
		UserID  .setText  ("");
		PIN        .setText  ("");
		BRequest.setInitialPublicKey (XPRsaKey.fixedPublicKeyModulus(), XPRsaKey.fixedPublicKeyExponent());
		BRequest.setAddress          ((String)clBGlobal.get ("GatewayAdr"));
		BRequest.setSSLMode          (clBGlobal    .getBoolean ("UseSSL"));
		BRequest.setCGIBinary        ((String)clBGlobal.get ("CGIBinary"));
		BRequest.setSkipMode         (clBGlobal    .getBoolean ("SkipRequest"));
		BRequest.setMinRandEvents    (25);
		// The cast means a SeedStartBuffer value that is not a long[] throws ClassCastException
		// here.
		BRequest.churnRandMake       ((long[])clBGlobal.get("SeedStartBuffer"));
		BXRequest.setDelayTime (100);
		// Disable buttons
		btnBack.disable();
		btnLogOff.disable();
		UserID  .requestFocus();
    }
    
  protected void action (Event evt) {
		// Handle submit
		if (evt.target == btnSubmit)    {
			clBGlobal.set ("UserID" , UserID.getText());
			clBGlobal.set ("PIN"    , PIN.getText());
			// PIN and the extra entry are added after initRequest, and deconvert_capsule then
			// processes the whole data group before request(1) sends it with the id that
			// requestDone checks.
			initRequest (clXRequest, "PT.DrabevoCheckNumberPin");
			clXRequest.data().add ("PIN" , clBGlobal.get ("PIN"));
			clXRequest.data().add ("Test", "\u03b1");
			deconvert_capsule     (clXRequest.data());
			clXRequest.request(1);
			}
		}
    
  /**
   * Key 10 is line feed (Enter) and 9 is Tab. Retargeting the event to btnSubmit makes action take
   * its submit branch. The method returns false whatever the key.
   */
  public boolean keyDown (Event evt, int key) {
    super.keyDown (evt, key);
    // Submit when Enter or Tab is pressed in the PIN field
    if ((evt.target == PIN) &&  (key == 10 || key == 9)) {
			evt.target = btnSubmit;
      action (evt);
			}
		return false;
		}

  public void requestDone (int iId, BDataGroup dg) {
    super.requestDone (iId, dg);
    // In skip mode a canned reply is added to the request's data group, chosen by the stored user
    // ID and PIN. Three user IDs give RESULT 0 with PIN.STATUS 7, 7 and 6, one gives RESULT 11,
    // and anything else gives RESULT 10. The stored UserID is read with equals, so it must be
    // present, as after a submit.
    if (clBGlobal.getBoolean ("SkipRequest"))   {
      if (clBGlobal.get ("UserID").equals ("tester")            && 
          clBGlobal.get    ("PIN").equals    ("12345"))  {
        clXRequest.data().add ("RESULT"        , 0);        
        clXRequest.data().add ("ERRORSTATUS"   , "");       
        clXRequest.data().add ("REMARK"        , "02-tester");           
        clXRequest.data().add ("VALID_DATE"    , "111197");       
        clXRequest.data().add ("PIN.STATUS"   , 7);        
        clXRequest.data().add ("Lastname"      , "Lastname");       
        clXRequest.data().add ("Firstname"     , "Firstname");       
        clXRequest.data().add ("Address"       , "Address");       
        clXRequest.data().add ("Country"       , "Country");       
        clXRequest.data().add ("City"          , "City");       
        clXRequest.data().add ("Zip"           , "Zip");       
        clXRequest.data().add ("Phone"         , "Phone");       
        clXRequest.data().add ("INTERNET_CARD" , "");
        clXRequest.data().add ("CONVERTION_NEEDED", "");
		    }
      else if (clBGlobal.get ("UserID").equals ("double")            && 
          clBGlobal.get    ("PIN").equals    ("12345"))  {
        clXRequest.data().add ("RESULT"        , 0);        
        clXRequest.data().add ("ERRORSTATUS"   , "");       
        clXRequest.data().add ("REMARK"        , "02-tester");           
        clXRequest.data().add ("VALID_DATE"    , "111197");       
        clXRequest.data().add ("PIN.STATUS"   , 7);        
        clXRequest.data().add ("Lastname"      , "Lastname");       
        clXRequest.data().add ("Firstname"     , "Firstname");       
        clXRequest.data().add ("Address"       , "Address");       
        clXRequest.data().add ("Country"       , "Country");       
        clXRequest.data().add ("City"          , "City");       
        clXRequest.data().add ("Zip"           , "Zip");       
        clXRequest.data().add ("Phone"         , "Phone");       
        clXRequest.data().add ("INTERNET_CARD" , "");
        clXRequest.data().add ("CONVERTION_NEEDED", "");
		    }
      else if (clBGlobal.get ("UserID").equals ("newuser")            && 
          clBGlobal.get    ("PIN").equals    ("12345"))  {
        clXRequest.data().add ("RESULT"        , 0);        
        clXRequest.data().add ("ERRORSTATUS"   , "");       
        clXRequest.data().add ("REMARK"        , "02-tester");           
        clXRequest.data().add ("VALID_DATE"    , "111197");       
        clXRequest.data().add ("PIN.STATUS"   , 6);        
        clXRequest.data().add ("Lastname"      , "Lastname");       
        clXRequest.data().add ("Firstname"     , "Firstname");       
        clXRequest.data().add ("Address"       , "Address");       
        clXRequest.data().add ("Country"       , "Country");       
        clXRequest.data().add ("City"          , "City");       
        clXRequest.data().add ("Zip"           , "Zip");       
        clXRequest.data().add ("Phone"         , "Phone");       
        clXRequest.data().add ("INTERNET_CARD" , "");
        clXRequest.data().add ("CONVERTION_NEEDED", "");
		    }
      else if (clBGlobal.get ("UserID").equals ("blocked")            && 
          clBGlobal.get    ("PIN"   ).equals    ("12345"))  {
        clXRequest.data().add ("RESULT"     , 11);   
		    }
      else {
        clXRequest.data().add ("RESULT"     , 10);
		    }
		  }
    // Handle request
    if (iId == 1)  {
      // RC, RESULT and PIN.STATUS are parsed with Integer.parseInt, so a missing or non-numeric
      // value throws instead of reaching a branch.
      if (Integer.parseInt ((String)dg.data("RC")) == 0)   {
        // Handle Error
        switch (Integer.parseInt ((String)dg.data("RESULT")))   {
          case 0 :
						// Check extended error status
						if (((String)dg.data("ERRORSTATUS")).equals (""))  {
							// Save attributes
							clBGlobal.set ("REMARK"        , (String)dg.data("REMARK"));
							clBGlobal.set ("Lastname"      , (String)dg.data("Lastname"));
							clBGlobal.set ("Firstname"     , (String)dg.data("Firstname"));
							clBGlobal.set ("Address"       , (String)dg.data("Address"));
							clBGlobal.set ("Country"       , (String)dg.data("Country"));
							clBGlobal.set ("City"          , (String)dg.data("City"));
							clBGlobal.set ("Zip"           , (String)dg.data("Zip"));
							clBGlobal.set ("Phone"         , (String)dg.data("Phone"));
							clBGlobal.set ("VALID_DATE"    , (String)dg.data("VALID_DATE"));         
							clBGlobal.set ("INTERNET_CARD" , (String)dg.data("INTERNET_CARD"));
							clBGlobal.set ("CONVERTION_NEEDED" , (String)dg.data("CONVERTION_NEEDED"));
							// PIN.STATUS 6 leads to the change-PIN page and every other value to
							// the main menu; in skip mode the entry with status 6 takes the first
							// route.
							switch (Integer.parseInt ((String)dg.data("PIN.STATUS")))   {
								case 6:
									turnToPage ("IHB_drabevo_131_ChangePIN");
									break;
								default:
									turnToPage ("IHB_drabevo_110_MainMenu");
									break;
								}
							}
						else
							showInfo (getLng((String)dg.data("ERRORSTATUS")));
            break;
          default:
            // For RESULT "10" the message shows "10" followed by the text looked up under
            // "result10", between the msgResult1 and msgResult2 lines.
            showInfo ( getLng("msgResult1") + "\n" 
                     + getLng("msgResult3") + (String)dg.data("RESULT") + " " + getLng ("result" + (String)dg.data("RESULT")) + "\n"
                     + getLng("msgResult2")  );
            break;
          }
        }
      }
   }
	}
