/*
 * Lets the user change their PIN. visual reads PIN.STATUS from the global data group into flg.
 * Status "6" disables Back, sends Back to the main menu and selects the first-logon transaction.
 * Any other value, or a missing one (which defaults to "1"), uses the normal transaction. On
 * submit the four fields are checked against each other and against the stored global PIN, then a
 * batch 1 request carries the old PIN, new PIN and TAN. requestDone shows the result and, on
 * success, stores the new PIN globally and locks the form.
 */
import java.awt.Event;

import quanonor.BDataGroup;
import quanonor.BXField;
import quanonor.BXRequest;

public final class IHB_drabevo_131_ChangePIN extends IHB_drabevo_BHomebankingPage {

    BXField NewPIN, NewPIN2, OldPIN, TAN;
    BXRequest clXRequest;
    BGroupbox pnlUser;
    /**
     * action reads flg, which is assigned only in visual, so the page must be shown before its
     * buttons act.
     */
    String flg;
    int i;
    
    
    public IHB_drabevo_131_ChangePIN() {
        super("IHB_drabevo_131_ChangePIN", "background.gif");
        
        BGroupbox cnt = getUserArea();

        cnt.addLabel(95, 90, getLng("HEAD131a"));
        cnt.addLabel(95, 120, getLng("HEAD131b"));
        cnt.addLabel(95, 150, getLng("HEAD131c"));
        cnt.addLabel(95, 180, getLng("lblTAN"));

        cnt.add("280  70  50", OldPIN = new BXField('Y', 5, 5));
        cnt.add("280 100  50 ", NewPIN = new BXField('Y', 5, 5));
        cnt.add("280 130  50 ", NewPIN2 = new BXField('Y', 5, 5));
        cnt.add("280 160  50 ", TAN = new BXField('Y', 6, 6));
        
        cnt.add(clXRequest = new BXRequest());

        addStandardButtons();
        addSubmitButton("btnSubmit");
    }
    
    /**
     * Enter (key 10) in the TAN field submits the form by retargeting the event to btnSubmit and
     * calling action directly. false is returned whether or not that happens.
     */
    public boolean keyDown( Event evt, int key ) {
        super.keyDown( evt, key );

        if( evt.target == TAN ) {
            if( key == 10 ) {
                evt.target = btnSubmit;
                action( evt );
            }
        }

        return false;
    }
    
    protected void visual() throws Exception {
        if ( clBGlobal.getDataGroup().exists("PIN.STATUS") )
            flg = (String)clBGlobal.getDataGroup().data("PIN.STATUS");
        else
            flg = "1";

        if ( flg.equals("6") ) {
            btnBack.disable();
        } else {
            btnBack.enable();
        }
        
        super.visual();
        
        // The fields are re-enabled and cleared each time the page is shown, because a successful
        // change leaves them disabled.
        btnSubmit.enable();
        OldPIN.enable();
        NewPIN.enable();
        NewPIN2.enable();
        TAN.enable();
        
        NewPIN.setText("");
        NewPIN2.setText("");
        OldPIN.setText("");
        TAN.setText("");
        OldPIN.requestFocus();
    }
    
    protected void action( Event ev ) {
        if ( ev.target==btnBack ) {
            if ( flg.equals("6") ) {
                turnToPage("IHB_drabevo_110_MainMenu");
            } else {
                turnToPage("IHB_drabevo_130_SecAdmin");
            }
        }
            
        if( ev.target==btnSubmit ) {
            showInfo("");
            // Each of the three checks below clears all four fields and refocuses OldPIN, so after
            // any of these errors the user retypes everything.
            if ( OldPIN.getText().equals("") || NewPIN.getText().equals("") || 
                 NewPIN2.getText().equals("") || TAN.getText().equals("") ) {
                showInfo(getLng("msgWrongFields"));
                NewPIN.setText("");
                NewPIN2.setText("");
                OldPIN.setText("");
                TAN.setText("");
                OldPIN.requestFocus();
                return;
            }

            if(!clBGlobal.get("PIN").equals( OldPIN.getText() )){
                showInfo(getLng("errOldPin"));
                NewPIN.setText("");
                NewPIN2.setText("");
                OldPIN.setText("");
                TAN.setText("");
                OldPIN.requestFocus();
                return;
            }

            if(!NewPIN.getText().equals(NewPIN2.getText())){
                showInfo(getLng("errNewPin"));
                NewPIN.setText("");
                NewPIN2.setText("");
                OldPIN.setText("");
                TAN.setText("");
                OldPIN.requestFocus();
                return;
            }
                                    
            showInfo("");
            if ( flg.equals("6") ) {
                initRequest( clXRequest, "PTChangeNumberPinOnFirstLogon");
            } else {
                initRequest( clXRequest, "PTChangeNumberPin" );
            }
            // OLDPIN is taken from the stored global PIN, not from the OldPIN field. The two are
            // equal here because the check above passed.
            clXRequest.data().add("OLDPIN", clBGlobal.get("PIN") );
            clXRequest.data().add("PIN", NewPIN.getText());
            clXRequest.data().add("TAN", TAN.getText());
            deconvert_capsule(clXRequest.data());
            clXRequest.request(1);
        }
    }


    public void requestDone(int nBatchID, BDataGroup dg) {
        super.requestDone( nBatchID, dg );
        // With SkipRequest set, TAN "123456" puts RESULT 0, TANCHECK 123 and PIN.STATUS 7 into the
        // request data. Any other TAN puts RESULT 35.
        if (clBGlobal.getBoolean("SkipRequest")) {
            if (dg.data("TAN").equals("123456")) {
                clXRequest.data().add("RESULT",0);
                clXRequest.data().add("TANCHECK",123);
                clXRequest.data().add("PIN.STATUS",7);
            } else {
                clXRequest.data().add("RESULT",35);
            }
        }
        
        if( nBatchID == 1 ) {
            int nRC = Integer.parseInt((String)dg.data("RC"));
            if( nRC == 0 ) {
                int nRes  = Integer.parseInt((String)dg.data("RESULT"));
                if( nRes == 0 ) {
                    showInfo(getLng("verTANCheck1") + (String)dg.data("TANCHECK") + "\n" + getLng("verTANCheck2") + "\n" + getLng("verTANCheck3"));
                    btnSubmit.enable();
                    btnBack.enable();
                    // remember the new PIN before the fields are cleared
                    clBGlobal.set("PIN",NewPIN.getText());
                    OldPIN.setText("");
                    NewPIN.setText("");
                    NewPIN2.setText("");
                    TAN.setText("");

                    OldPIN.disable();
                    NewPIN.disable();
                    NewPIN2.disable();
                    TAN.disable();
                    
                    // Clearing the global data group drops PIN.STATUS, so the next visual falls
                    // back to flg "1" and leaves Back enabled.
                    clBGlobal.getDataGroup().clear();
                    return;
                }
                // A nonzero RESULT is shown with its number and the text stored under "result"
                // plus that number. For example, RESULT 35 looks up "result35".
                showInfo(getLng("msgResult1")+"\n"+getLng("msgResult3")+(String)dg.data("RESULT")+" "+getLng("result"+(String)dg.data("RESULT"))+"\n"+getLng("msgResult2"));
                NewPIN.setText("");
                NewPIN2.setText("");
                OldPIN.setText("");
                TAN.setText("");
                OldPIN.requestFocus();
                return;
            }
            // A nonzero RC only clears the fields and refocuses OldPIN, with no message.
            NewPIN.setText("");
            NewPIN2.setText("");
            OldPIN.setText("");
            TAN.setText("");
            OldPIN.requestFocus();
        }
    }
}
