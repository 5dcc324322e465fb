/*
 * Blocks the customer's PIN after confirmation with PIN and TAN. action checks that both fields
 * are filled and that the typed PIN matches the global PIN. It then sends PTBlockPinForCustomer as
 * batch 1 with the stored PIN and the typed TAN, and Enter in the TAN field does the same through
 * keyDown. requestDone reports the outcome and locks the form on success.
 */
import java.awt.Event;

import quanonor.BDataGroup;
import quanonor.BXField;
import quanonor.BXRequest;

public final class IHB_drabevo_133_BLPin extends IHB_drabevo_BHomebankingPage {
    BXField PIN, TAN;
    BXRequest clXRequest;
    int i;

    public IHB_drabevo_133_BLPin() {
        super("IHB_drabevo_133_BLPin", "background.gif");

        BGroupbox cnt = getUserArea();
        
        cnt.addLabel(230, 95, getLng("lblPIN"));
        cnt.addLabel(230, 125, getLng("lblTAN"));
        cnt.add("280  82    50", PIN = new BXField('Y', 5, 5));
        cnt.add("280  110   60", TAN = new BXField('Y', 6, 6));
        
        cnt.add(clXRequest = new BXRequest());

        addStandardButtons();
        addSubmitButton("btnSubmit");
    }

    /**
     * visual clears and re-enables every input each time it runs, undoing the lock that a
     * successful block leaves behind.
     */
    protected void visual() throws Exception {
        super.visual();
        PIN.setText("");
        TAN.setText("");
        btnSubmit.enable();
        PIN.enable();
        TAN.enable();
        PIN.requestFocus();
    }

    protected void action(Event ev) {
        if (ev.target==btnBack) {
            turnToPage("IHB_drabevo_130_SecAdmin");
        }
        if (ev.target==btnSubmit) {
            showInfo("");

            // On either failed check both fields are cleared, PIN is refocused and no request is
            // sent.
            if ( PIN.getText().equals("") ||
                TAN.getText().equals("") ) {
                showInfo(getLng("msgWrongFields"));
                PIN.setText("");
                TAN.setText("");
                PIN.requestFocus();
                return;
            }

            if(!clBGlobal.get("PIN").equals(PIN.getText())) {
                showInfo(getLng("errPin"));
                PIN.setText("");
                TAN.setText("");
                PIN.requestFocus();
                return;
            }
            
            initRequest(clXRequest, "PTBlockPinForCustomer");
            clXRequest.data().add("PIN", clBGlobal.get("PIN"));
            clXRequest.data().add("TAN", TAN.getText());
            deconvert_capsule(clXRequest.data());
            clXRequest.request(1);
        }
    }
    
    public boolean keyDown( Event evt, int key ) {
        super.keyDown( evt, key );

        if( evt.target == TAN ) {
            // Key 10 is Enter. The event is retargeted to btnSubmit so action runs the same checks
            // as a click.
            if( key == 10 ) {
                evt.target = btnSubmit;
                action( evt );
            }
        }

        return false;
    }
    
    public void requestDone(int nBatchID, BDataGroup dg) {
        super.requestDone( nBatchID, dg );
        
        // With SkipRequest set, TAN "123456" puts RESULT 0 and TANCHECK 123 into the request data,
        // and any other TAN puts RESULT 35.
        if (clBGlobal.getBoolean("SkipRequest")) {
            if ( dg.data("TAN").equals("123456") ) {
                clXRequest.data().add("RESULT",0);
                clXRequest.data().add("TANCHECK",123);
            } else {
                clXRequest.data().add("RESULT",35);
            }
        }
        
        if ( nBatchID == 1 ) {
            int nRC = Integer.parseInt((String)dg.data("RC"));
            if ( nRC == 0 ) {
                int nRes  = Integer.parseInt((String)dg.data("RESULT"));
                // RC and RESULT must both be 0. Success shows the TANCHECK value and disables
                // submit and both fields, but leaves Back usable.
                if( nRes == 0 ) {
                    showInfo(getLng("verTANCheck1") + (String)dg.data("TANCHECK") + "\n" + getLng("verTANCheck2") + "\n" + getLng("verTANCheck3"));
                    btnSubmit.disable();
                    PIN.disable();
                    TAN.disable();
                    return;
                }
                // A nonzero RESULT is shown with its code and the matching "result" text key, such
                // as "result35", and the fields are cleared for another try. A nonzero RC only
                // clears them.
                showInfo(getLng("msgResult1")+"\n"+getLng("msgResult3")+(String)dg.data("RESULT")+" "+getLng("result"+(String)dg.data("RESULT"))+"\n"+getLng("msgResult2"));
                PIN.setText("");
                TAN.setText("");
                PIN.requestFocus();
                return;
            }
            PIN.setText("");
            TAN.setText("");
            PIN.requestFocus();
        }
    }
}
