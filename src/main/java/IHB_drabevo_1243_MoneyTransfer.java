/*
 * Builds a menu page with two buttons: one starts a new money-transfer order and the other fetches
 * the saved-order dictionary. Starting a new order resets the shared order keys in clBGlobal and
 * empties the orders group, then opens the 1241 page. The dictionary button sends a summary
 * request, picked by the ORD_SM mode, with cookie 1. requestDone acts on cookie 1 and opens the
 * 1244 list page when RC is 0 and ERRORSTATUS is empty. When the SkipRequest flag is set, ten
 * canned OrdID/OrdName pairs are written into the request data instead.
 */
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;

import quanonor.BDataGroup;
import quanonor.BXRequest;

public final class IHB_drabevo_1243_MoneyTransfer extends IHB_drabevo_BHomebankingPage
{	
	
	// buttons
	Button NewSMonOrd, Dictionary;
	/**
	 * Single request object; cookie 1 is the only cookie this page's requestDone acts on.
	 */
	BXRequest clXRequest;

	public IHB_drabevo_1243_MoneyTransfer()
	{
		super( "IHB_drabevo_1243_MoneyTransfer", "background.gif");
		Container UserArea = getUserArea();

		// add the request object
		UserArea.add( clXRequest = new BXRequest());
		UserArea.add( "100 80 400", NewSMonOrd = new Button( getLng("HEAD1243a")));
		UserArea.add( "100 120 400", Dictionary = new Button( getLng("HEAD1243b")));

		// add the standard buttons
		addStandardButtons();
	}

	// override the <visual()> method in order to 
	// do some special Visual () calls
	protected void visual() throws Exception
	{
		super.visual();
	}
	
	// override the <action(...)> method in order to 
	// do some special Actions () calls
	protected void action( Event e)
	{
		if( e.target == btnBack )
			turnToPage("IHB_drabevo_124_MoneyTransfer");
			
		// Resets the same order keys that the 1244 page's New button resets, so the entry page
		// starts from a fresh first order.
		if( e.target == NewSMonOrd )
		{
			clBGlobal.set("ORD_NE", "NEW");		

			clBGlobal.set("ORD_BACK", "NO");	
			clBGlobal.set("ORD_ST", "NO");	
			// Drops orders left from an earlier edit; ORD_COUNTER is then set to 1 to match the
			// empty group.
			orders.removeAll();	
			clBGlobal.set("ORD_COUNTER", "1");

			turnToPage("IHB_drabevo_1241_MoneyTransfer");
		}
		
		if( e.target == Dictionary )
		{
			clBGlobal.set("ORD_NE", "EDIT");	
			
			// DictionList is the static list that the 1244 page's constructor assigns; clearing it
			// here removes rows from an earlier mode before the new summary arrives.
			IHB_drabevo_1244_MoneyTransfer.DictionList.clear();
			// ORD_SM picks the SINGLE or MULTI summary service; the 1246 page sets it to one of
			// these two values.
			if(((String) clBGlobal.get("ORD_SM")).equals("SINGLE"))
				initRequest( clXRequest, "PO.SMORetrSumFromDict");		// dictionary single money transfer
			
			else if(((String) clBGlobal.get("ORD_SM")).equals("MULTI"))
				initRequest( clXRequest, "PO.MMORetrSumFromDict");		// dictionary multi money transfer
			
			deconvert_capsule(clXRequest.data());
			// Cookie 1 ties the reply to the matching branch in requestDone.
			clXRequest.request(1);
		}
	}
	
	// override the <requestDone(...)> method in order to 
	// do some special requestDone () calls
	public void requestDone( int cookie, BDataGroup dgData)
	{
		// always call super.requestDone(...)
		super.requestDone( cookie, dgData);
		// check if we want to skip all requests

		if (clBGlobal.getBoolean("SkipRequest"))
		{
			// The canned ids depend on the mode: SINGLE uses 11, 21 and so on up to 101, and MULTI
			// uses 1 to 10, with ten OrdID/OrdName pairs in each case.
			if(((String) clBGlobal.get("ORD_SM")).equals("SINGLE"))
			{
				clXRequest.data().add("OrdID", 11);
				clXRequest.data().add("OrdName", "First Single Order");
				clXRequest.data().add("OrdID", 21);
				clXRequest.data().add("OrdName", "Second Single Order");
				clXRequest.data().add("OrdID", 31);
				clXRequest.data().add("OrdName", "Third Single Order");
				clXRequest.data().add("OrdID", 41);
				clXRequest.data().add("OrdName", "Fourth Single Order");
				clXRequest.data().add("OrdID", 51);
				clXRequest.data().add("OrdName", "Fifth Single Order");			
				clXRequest.data().add("OrdID", 61);
				clXRequest.data().add("OrdName", "Sixth Single Order");
				clXRequest.data().add("OrdID", 71);
				clXRequest.data().add("OrdName", "Seventh Single Order");
				clXRequest.data().add("OrdID", 81);
				clXRequest.data().add("OrdName", "Eighth Single Order");
				clXRequest.data().add("OrdID", 91);
				clXRequest.data().add("OrdName", "Nineth Single Order");
				clXRequest.data().add("OrdID", 101);
				clXRequest.data().add("OrdName", "Tenth Single Order");
			}
			
			else if(((String) clBGlobal.get("ORD_SM")).equals("MULTI"))
			{
				clXRequest.data().add("OrdID", 1);
				clXRequest.data().add("OrdName", "First Multi Order");
				clXRequest.data().add("OrdID", 2);
				clXRequest.data().add("OrdName", "Second Multi Order");
				clXRequest.data().add("OrdID", 3);
				clXRequest.data().add("OrdName", "Third Multi Order");
				clXRequest.data().add("OrdID", 4);
				clXRequest.data().add("OrdName", "Fourth Multi Order");
				clXRequest.data().add("OrdID", 5);
				clXRequest.data().add("OrdName", "Fifth Multi Order");			
				clXRequest.data().add("OrdID", 6);
				clXRequest.data().add("OrdName", "Sixth Multi Order");
				clXRequest.data().add("OrdID", 7);
				clXRequest.data().add("OrdName", "Seventh Multi Order");
				clXRequest.data().add("OrdID", 8);
				clXRequest.data().add("OrdName", "Eighth Multi Order");
				clXRequest.data().add("OrdID", 9);
				clXRequest.data().add("OrdName", "Nineth Multi Order");
				clXRequest.data().add("OrdID", 10);
				clXRequest.data().add("OrdName", "Tenth Multi Order");
			}
			// An empty ERRORSTATUS is what the cookie 1 check below treats as success.
			clXRequest.data().add("ERRORSTATUS", "");
		}


		// check if the request has been succeeded
		if(cookie == 1)
		{
			// RC must be an integer string, or parseInt throws NumberFormatException; a nonzero RC
			// makes this method take no further action.
			if( Integer.parseInt((String)dgData.data("RC")) == 0)
			{
				// A non-empty ERRORSTATUS is used as a language key for the message shown.
				if(((String)dgData.data("ERRORSTATUS")).equals(""))
					turnToPage("IHB_drabevo_1244_MoneyTransfer"); 
				else
					showInfo(getLng((String)dgData.data("ERRORSTATUS")));
			}
		}
	}
}
