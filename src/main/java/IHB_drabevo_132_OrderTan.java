/*
 * Lets the user activate a new TAN list or order one, confirmed with PIN and TAN. Both buttons
 * share one validation step in action, then send different transactions under different batch IDs.
 * Activation goes as batch 1, which requestDone judges by RESULT. The new-list order goes as batch
 * 2, judged by ERRORSTATUS. Success shows the TANCHECK value and disables every input until visual
 * runs again, and Back returns to the security menu.
 */
import java.awt.Button;
import java.awt.Event;

import quanonor.BDataGroup;
import quanonor.BXField;
import quanonor.BXRequest;

public final class IHB_drabevo_132_OrderTan extends IHB_drabevo_BHomebankingPage {

    Button BActTanList, BNewTanList;
    BXField PIN, TAN;
    BXRequest clXRequest;
    int i;

    public IHB_drabevo_132_OrderTan() {
        super("IHB_drabevo_132_OrderTan", "background.gif");
        BGroupbox cnt = getUserArea();
        
        cnt.addLabel(230, 125, getLng("lblTAN"));
        cnt.addLabel(230, 95, getLng("lblPIN"));
        cnt.add("280  82   50", PIN = new BXField('Y', 5, 5));
        cnt.add("280  110  60", TAN = new BXField('Y', 6, 6));
        
        cnt.add("50   220 130", BNewTanList = new Button(getLng("HEAD132a")));
        cnt.add("340  220 200", BActTanList = new Button(getLng("HEAD132b")));

        cnt.add(clXRequest = new BXRequest());

        addStandardButtons();
    }

    protected void visual() throws Exception {
        super.visual();

        PIN.setText("");
        TAN.setText("");

        BActTanList.enable();
        BNewTanList.enable();
        PIN.enable();
        TAN.enable();
        
        PIN.requestFocus();
    }

    protected void action(Event ev) {
        if (ev.target==btnBack) {
            turnToPage("IHB_drabevo_130_SecAdmin");
        }
    
        // Validation runs only for the two list buttons. A failure clears both fields, refocuses
        // PIN and returns before either request block.
        if ((ev.target==BActTanList)||(ev.target==BNewTanList)) {
            showInfo("");

            if (PIN.getText().equals("") || TAN.getText().equals("")) {
                showInfo(getLng("msgWrongFields"));
                PIN.setText("");
                TAN.setText("");
                PIN.requestFocus();
                return;
            }
                
            // The typed PIN must equal the PIN held in the global settings. The TAN is not checked
            // here and goes into the request as typed.
            if (!clBGlobal.get("PIN").equals(PIN.getText())) {
                showInfo(getLng("errPin"));
                PIN.setText("");
                TAN.setText("");
                PIN.requestFocus();
                return;
            }
        }
        
        if (ev.target==BActTanList) {
            initRequest(clXRequest, "PTActivateNewTanList");
            // The PIN sent is the stored global value, which equals the typed one after the check
            // above.
            clXRequest.data().add("PIN", clBGlobal.get("PIN"));
            clXRequest.data().add("TAN", TAN.getText());
            deconvert_capsule(clXRequest.data());
            clXRequest.request(1);
        }
        // Send a NewTanListOrder Request
        if (ev.target==BNewTanList) {
            initRequest(clXRequest, "PO.NTLO");
            clXRequest.data().add("PIN", clBGlobal.get("PIN"));
            clXRequest.data().add("TAN", TAN.getText());
            deconvert_capsule(clXRequest.data());
            clXRequest.request(2);
        }
    }


    public void requestDone(int nBatchID, BDataGroup dg) {
        super.requestDone( nBatchID, dg );
        // With SkipRequest set, TAN "123456" yields RESULT 0, TANCHECK 123 and an empty ERRORSTATUS.
        // Any other TAN yields RESULT 35 and an ERRORSTATUS.
        if (clBGlobal.getBoolean("SkipRequest")) {
            if (dg.data("TAN").equals("123456")) {
                clXRequest.data().add("RESULT",0);
                clXRequest.data().add("TANCHECK",123);
                clXRequest.data().add("ERRORSTATUS","");
            } else {
                clXRequest.data().add("RESULT",35);
                clXRequest.data().add("ERRORSTATUS","RESP_NOT_VALID");
            }
        }

        // Batch 1 succeeds only when RC and RESULT both parse to 0. A nonzero RESULT is reported
        // with its number and the text key built from it, such as "result35".
        if (nBatchID == 1) {
            int nRC = Integer.parseInt((String)dg.data("RC"));
            if (nRC == 0) {
                int nRes  = Integer.parseInt((String)dg.data("RESULT"));
                if (nRes == 0) {
                    showInfo(getLng("verTANCheck1") + (String)dg.data("TANCHECK") + "\n" + getLng("verTANCheck2") + "\n" + getLng("verTANCheck3"));
                    // All four controls stay disabled after success, so a second request needs the
                    // page to be shown again, where visual re-enables them.
                    BActTanList.disable();
                    BNewTanList.disable();
                    PIN.disable();
                    TAN.disable();
                    return;
                }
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

        // Batch 2 decides by ERRORSTATUS rather than RESULT. An empty string counts as success,
        // and any other value leads to the RESULT-based message.
        if (nBatchID==2) {
            int nRC = Integer.parseInt((String)dg.data("RC"));
            if (nRC == 0) {
                if (((String)(dg.data("ERRORSTATUS"))).equals("")) {
                    showInfo(getLng("verTANCheck1") + (String)dg.data("TANCHECK") + "\n" + getLng("verTANCheck2") + "\n" + getLng("verTANCheck3"));
                    BActTanList.disable();
                    BNewTanList.disable();
                    PIN.disable();
                    TAN.disable();
                    return;
                } else {
                    showInfo(getLng("msgResult1")+"\n"+getLng("msgResult3")+(String)dg.data("RESULT")+" "+getLng("result"+(String)dg.data("RESULT"))+"\n"+getLng("msgResult2"));
                    PIN.setText("");
                    TAN.setText("");
                    PIN.requestFocus();
                    return;
                }
            }
            // A nonzero RC clears the fields and refocuses PIN without a message, as in batch 1.
            PIN.setText("");
            TAN.setText("");
            PIN.requestFocus();
        }
    }
}
