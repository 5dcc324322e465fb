/*
 * A security-administration menu whose four buttons each open one page: change PIN (131), order
 * TAN list (132), block PIN (133) and block TAN (134). Back returns to the main menu.
 */
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;

public final class IHB_drabevo_130_SecAdmin extends IHB_drabevo_BHomebankingPage {
	
    Button btnChPin, btnNewTan, btnBLPin, btnBLTan;

    public IHB_drabevo_130_SecAdmin() {
        super("IHB_drabevo_130_SecAdmin", "background.gif");

        Container cnt = getUserArea();

        btnChPin = new Button(getLng("HEAD130a")); // Change PIN number
        cnt.add("100 40 400", btnChPin);
        btnNewTan = new Button(getLng("HEAD130b")); // Order new TAN list
        cnt.add("100 80 400", btnNewTan);
        btnBLPin = new Button(getLng("HEAD130c")); // Blocking of PIN number
        cnt.add("100 120 400", btnBLPin);
        btnBLTan = new Button(getLng("HEAD130d")); // Blocking of TAN number
        cnt.add("100 160 400", btnBLTan);

        addStandardButtons();
    }

    protected void visual() throws Exception {
        super.visual();
    }

    /**
     * Each branch returns right after turnToPage, so one event causes at most one page change. The
     * last branch needs no return because nothing follows it.
     */
    protected void action(Event e) {
        if (e.target==btnBack) {
            turnToPage("IHB_drabevo_110_MainMenu");
            return;
        }
        if (e.target==btnBLTan) {
            turnToPage("IHB_drabevo_134_BLTan");
            return;
        }
        if (e.target==btnBLPin) {
            turnToPage("IHB_drabevo_133_BLPin");
            return;
        }
        if (e.target==btnChPin) {
            turnToPage("IHB_drabevo_131_ChangePIN");
            return;
        }    
        if (e.target==btnNewTan) {
            turnToPage("IHB_drabevo_132_OrderTan");
        }    
        
    }

}
