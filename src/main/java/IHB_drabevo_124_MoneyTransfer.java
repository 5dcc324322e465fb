/*
 * A money-transfer menu that records the chosen mode in global settings and moves on. SMO and MMO
 * set ORD_SM to SINGLE or MULTI with ORD_SD SUBMIT and open the 1243 page, and DICT opens the 1246
 * page with ORD_SD DICTIONARY. Back goes to the 120 account page.
 */
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;

public final class IHB_drabevo_124_MoneyTransfer extends IHB_drabevo_BHomebankingPage {
    Button SMO, MMO, DICT;
    
    public IHB_drabevo_124_MoneyTransfer() {
        super("IHB_drabevo_124_MoneyTransfer", "background.gif");
        
        Container cnt = getUserArea();
        cnt.add("100 60  400", SMO = new Button(getLng("HEAD124a")));
        cnt.add("100 100 400", MMO = new Button(getLng("HEAD124b")));
        cnt.add("100 140 400", DICT = new Button(getLng("HEAD124c")));
        
        addStandardButtons();
    }

    protected void visual() throws Exception {
        super.visual();
    }
    
    protected void action(Event ev) {
    	if ( ev.target==btnBack ) {
    		turnToPage("IHB_drabevo_120_AccInfo");
    	}
    	if (ev.target==SMO) {
    		clBGlobal.set("ORD_SM","SINGLE");
    		clBGlobal.set("ORD_SD","SUBMIT");
    		// Each choice removes ORD_NE, so the next pages start without the EDIT marker that the
    		// 1246a page sets.
    		clBGlobal.remove("ORD_NE");
    		turnToPage("IHB_drabevo_1243_MoneyTransfer");
    	}
    	if (ev.target==MMO) {
    		clBGlobal.set("ORD_SM","MULTI");
    		clBGlobal.set("ORD_SD","SUBMIT");
    		clBGlobal.remove("ORD_NE");
    		turnToPage("IHB_drabevo_1243_MoneyTransfer");
    	}
    	if (ev.target==DICT) {
    		clBGlobal.remove("ORD_SM");
    		clBGlobal.set("ORD_SD","DICTIONARY");
    		clBGlobal.remove("ORD_NE");
    		turnToPage("IHB_drabevo_1246_MoneyTransfer");
    	}
    }
        
}
