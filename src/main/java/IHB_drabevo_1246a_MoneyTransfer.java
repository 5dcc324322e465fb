/*
 * Starts the entry or loading of money-transfer orders. New and Load run the same steps: set
 * ORD_NE to EDIT, clear the static DictionList of the 1244 page class, and send the
 * PO.SMORetrSumFromDict transaction. They differ only in batch ID, and requestDone routes on that
 * ID. Batch 1 (Load) opens the 1244 page, and batch 2 (New) starts a fresh order on the 1241 page
 * unless ten or more orders already exist. Back returns to the 1246 page.
 */
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;

import quanonor.BDataGroup;
import quanonor.BXRequest;

public final class IHB_drabevo_1246a_MoneyTransfer extends IHB_drabevo_BHomebankingPage {

    Button New, Load;
    BXRequest clXRequest;
    
    public IHB_drabevo_1246a_MoneyTransfer() {
        super("IHB_drabevo_1246a_MoneyTransfer", "background.gif");
        
        Container cnt = getUserArea();
        cnt.add("200 80  200", New = new Button(getLng("btnNew")));
        cnt.add("200 120 200", Load = new Button(getLng("HEAD1241j")));

        cnt.add(clXRequest = new BXRequest());
        
        addStandardButtons();
    }

    protected void visual() throws Exception {
        super.visual();
    }
    
    protected void action(Event ev) {
    	// Load sends with this ID of 1 and New with a literal 2, which is how requestDone tells
    	// the two replies apart.
    	int nBatchID = 1;
    	if ( ev.target==btnBack ) {
    		turnToPage("IHB_drabevo_1246_MoneyTransfer");
    	}
    	
    	if (ev.target==New){
    		// ready to enter Single Orders
            clBGlobal.set("ORD_NE","EDIT");
            
    		// clear Dictionary vector
    		IHB_drabevo_1244_MoneyTransfer.DictionList.clear();

       		// call transaction to retrieve Single Orders
    		initRequest(clXRequest, "PO.SMORetrSumFromDict");
    		deconvert_capsule(clXRequest.data());
    		clXRequest.request(2);
    	}
    	
    	if (ev.target==Load){
            clBGlobal.set("ORD_NE","EDIT");

    		// clear Dictionary vector
    		IHB_drabevo_1244_MoneyTransfer.DictionList.clear();

    		// call transaction to retrieve Single Orders
    		initRequest(clXRequest, "PO.SMORetrSumFromDict");
    		deconvert_capsule(clXRequest.data());
    		clXRequest.request(nBatchID);
    	}
    }
        
    public void requestDone(int nBatchID, BDataGroup input) {
        super.requestDone(nBatchID, input);
                
		// With the global SkipRequest flag set, ten sample OrdID and OrdName pairs and an empty
		// ERRORSTATUS are appended to the request's data group before the batch checks run.
		if (clBGlobal.getBoolean("SkipRequest")) {
			clXRequest.data().add("OrdID",1);clXRequest.data().add("OrdName","First Single Order");
			clXRequest.data().add("OrdID",2);clXRequest.data().add("OrdName","Second Single Order");
			clXRequest.data().add("OrdID",3);clXRequest.data().add("OrdName","Third Single Order");
			clXRequest.data().add("OrdID",4);clXRequest.data().add("OrdName","Fourth Single Order");
			clXRequest.data().add("OrdID",5);clXRequest.data().add("OrdName","Fifth Single Order");
			clXRequest.data().add("OrdID",6);clXRequest.data().add("OrdName","Sixth Single Order");
			clXRequest.data().add("OrdID",7);clXRequest.data().add("OrdName","Seventh Single Order");
			clXRequest.data().add("OrdID",8);clXRequest.data().add("OrdName","Eighth Single Order");
			clXRequest.data().add("OrdID",9);clXRequest.data().add("OrdName","Nineth Single Order");
			clXRequest.data().add("OrdID",10);clXRequest.data().add("OrdName","Tenth Single Order");
			clXRequest.data().add("ERRORSTATUS","");
		}
		    	
    	if (nBatchID==1){
            // RC is parsed from a decimal string. Only 0 goes on to the ERRORSTATUS check, and any
            // other code leaves the page unchanged with no message.
            int nRC = Integer.parseInt((String)input.data("RC"));
        	if (nRC==0) {
        		if ( ((String)(input.data("ERRORSTATUS"))).equals("") ) {
    				turnToPage("IHB_drabevo_1244_MoneyTransfer");
        		} else {
        			showInfo(getLng( (String)input.data("ERRORSTATUS") ));
	    		}
        	}
    	}
    	
    	if (nBatchID==2){
            int nRC = Integer.parseInt((String)input.data("RC"));
        	if (nRC==0) {
        		if ( ((String)(input.data("ERRORSTATUS"))).equals("") ) {
    				// Ten orders is the cap. With 9 OrdID entries the order globals are reset and
    				// 1241 opens with counter 1, while with 10 or more the two LIMIT texts are
    				// shown instead.
    				if (input.occurenciesOf("OrdID")<10) {
    					clBGlobal.set("ORD_NE","NEW");
    		            clBGlobal.set("ORD_BACK","NO");
    		            clBGlobal.set("ORD_ST","NO");
    		    		// Emptying orders together with setting ORD_COUNTER to 1 starts the new
    		    		// order from an empty state.
    		    		orders.removeAll();
    			        clBGlobal.set("ORD_COUNTER","1");        		
    					turnToPage("IHB_drabevo_1241_MoneyTransfer");
    				} else {
    	    			String temp=(getLng("LIMIT101")  + "\n" + getLng("LIMIT102")) ;
    	    			showInfo(temp);    					
    				}
        		} else {
        			showInfo(getLng( (String)input.data("ERRORSTATUS") ));
	    		}    			
        	}
    	}   	
    }
}
