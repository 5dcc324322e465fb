import java.awt.Button;
import java.awt.Container;
import java.awt.Event;

import quanonor.BDataGroup;
import quanonor.BXRequest;

/**
 * Chooses between the single and multi order dictionaries; the ORD_SM set here decides which
 * requests later pages send.
 */
public class IHB_drabevo_1246_MoneyTransfer extends IHB_drabevo_BHomebankingPage
{
	// buttons
	Button SmonOr, MmonOr;
	BXRequest clXRequest;

	public IHB_drabevo_1246_MoneyTransfer()
	{
		super( "IHB_drabevo_1246_MoneyTransfer", "background.gif");
		Container UserArea = getUserArea();
		getButtonArea();

		// add the buttons
		UserArea.add( "100 80 400", SmonOr = new Button( getLng("HEAD124a")));
		UserArea.add( "100 120 400", MmonOr = new Button( getLng("HEAD124b")));

		// add the request object
		UserArea.add( clXRequest = new BXRequest());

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
	
		if( e.target == SmonOr )
		{
			// SINGLE goes straight to 1246a without a request from this page.
			clBGlobal.set("ORD_SM", "SINGLE");
			turnToPage("IHB_drabevo_1246a_MoneyTransfer");					// go to the folowing page	
		}

		if( e.target == MmonOr )
		{
			// ORD_SM must be set before the request, since 1244 reads it to choose its buttons and
			// requests.
			clBGlobal.set("ORD_SM", "MULTI");
			// Cleared first because the 1244 page empties the list only when the reply has rows.
			IHB_drabevo_1244_MoneyTransfer.DictionList.clear();
			// retrieve dictionary summary
			initRequest( clXRequest, "PO.MMORetrSumFromDict");			// dictionary multi money transfer
			deconvert_capsule(clXRequest.data());
			// Cookie 1 is the only cookie this page handles; on success it opens 1244.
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

			// Canned multi summary used when SkipRequest is set, as the OrdID and OrdName pairs
			// that 1244 reads from index 1.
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
			clXRequest.data().add("ERRORSTATUS", "");
		}

		// check if the request has been succeeded
		if(cookie == 1)
		{
			if( Integer.parseInt((String)dgData.data("RC")) == 0)
			{
				if(((String)dgData.data("ERRORSTATUS")).equals(""))
					turnToPage("IHB_drabevo_1244_MoneyTransfer");
				else
					showInfo(getLng((String)dgData.data("ERRORSTATUS")));
			}
		}
	}
}
