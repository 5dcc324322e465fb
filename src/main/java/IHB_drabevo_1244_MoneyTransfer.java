/*
 * Lists saved money-transfer orders from the dictionary and lets the user create, edit, delete or
 * submit one, depending on the ORD_SD and ORD_SM modes in clBGlobal. visual fills the shared
 * static DictionList from the global data group and shows only the buttons that fit the mode. Edit
 * and Submit request an order's details with cookie 1, and requestDone copies the returned rows
 * into orders before opening the 1241 page. Delete uses cookie 2; on success it clears the list
 * and asks for the summary again with cookie 3, and that reply refills the list.
 */
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;

import quanonor.BContainer;
import quanonor.BDataGroup;
import quanonor.BXRequest;

public final class IHB_drabevo_1244_MoneyTransfer extends IHB_drabevo_BHomebankingPage
{	
	
	/**
	 * Reused for every request; the cookie passed to request() tells requestDone which reply it
	 * is: 1 for details, 2 for delete, 3 for the summary reload.
	 */
	BXRequest	clXRequest;
	BDataGroup dgData;
	Button btnNew, btnEdit, btnDelete;
	
	/**
	 * Three columns: row number, order name, and an untitled third column that holds the order id.
	 */
	String [] titles  = {getLng("HEAD1244a"), getLng("HEAD1244b"),""}; 
	/**
	 * The zero width keeps the id column out of view, while getElement(row, 2) can still read it
	 * for requests.
	 */
	float [] widths = {3f,10f,0f};   
	/**
	 * Static so the 1243 and 1246 pages can clear it before fetching a new summary; it is
	 * reassigned each time this page is constructed.
	 */
	public static BContainer DictionList;
	
	public IHB_drabevo_1244_MoneyTransfer()
	{
		super( "IHB_drabevo_1244_MoneyTransfer", "background.gif");
		Container UserArea = getUserArea();
		
		// add the main-container
		UserArea.add( "20 20  550", DictionList = new BContainer(titles));
		DictionList.setWidths(widths);
		DictionList.setFont(greekFont);
		DictionList.setDataMask(3);
		DictionList.setAllign(0, 2);
		DictionList.setAllign(1, 0); 										// left alligned	
		DictionList.reshape( 10, 20, 20, 190);
		DictionList.forceRedraw();
		DictionList.selectable(true);


		// add the request object
		UserArea.add( clXRequest = new BXRequest());
		
		// add the buttons
		UserArea.add( "130 220 100", (btnNew = new Button( getLng("btnNew"))));
		UserArea.add( "240 220 100", (btnEdit = new Button( getLng("btnEdit"))));
		UserArea.add( "350 220 100", (btnDelete = new Button( getLng("btnDelete"))));
		
		// add the standard buttons and the submit button
		addStandardButtons();
		addSubmitButton("btnSubmit");
	}

	// override the <visual()> method in order to 
	// do some special visual () calls
	protected void visual() throws Exception
	{
		super.visual();

		// Reads the summary from the global data group rather than from clXRequest; row indexes
		// start at 1.
		dgData = clBGlobal.getDataGroup();
		int i=1;
		
		// fill up the container with the dictionary elements
		while(dgData.exists("OrdID", i))
		{
			// Because the list is cleared only once a first row is found, an empty summary leaves
			// the earlier rows in place.
			if (i == 1)
			  DictionList.clear();
			// Column 0 is the 1-based position, for example "3" for the third row; column 2 is the
			// id that Edit, Delete and Submit send.
			String[] OData = {Integer.toString(i), (String)dgData.data("OrdName", i), (String)dgData.data("OrdID", i)};
			DictionList.addQItem(OData);
			i++;
		}
		DictionList.forceRedraw();
				
		// Button sets per mode: DICTIONARY with SINGLE hides New, DICTIONARY with MULTI shows New,
		// Edit and Delete, and SUBMIT shows Submit alone; any other ORD_SD value leaves visibility
		// unchanged here.
		if(((String) clBGlobal.get("ORD_SD")).equals("DICTIONARY"))
		{
			if(((String) clBGlobal.get("ORD_SM")).equals("SINGLE"))
			{
				btnNew.hide();
				btnEdit.show();
				btnDelete.show();
				btnSubmit.hide();
			}
			else if(((String) clBGlobal.get("ORD_SM")).equals("MULTI"))
			{
				btnNew.show();
				btnEdit.show();
				btnDelete.show();
				btnSubmit.hide();
			}
		}
		else if(((String) clBGlobal.get("ORD_SD")).equals("SUBMIT"))
		{
			btnNew.hide();
			btnEdit.hide();
			btnDelete.hide();
			btnSubmit.show();				
		}
	}
	
	// override the <action(...)> method in order to 
	// do some special Actions () calls
	protected void action( Event e)
	{
		// a double click on the list acts like the submit button
		if( e.target == DictionList && btnSubmit.isEnabled() && ((String)e.arg).equals("Double") && btnSubmit.isVisible())
		{
			// Retargeting the event and recursing reuses the Submit branch; the return stops the
			// same event from also matching the checks below.
			e.target = btnSubmit;
			action(e);
			return;
		}

		if(e.target == btnNew)		
		{
			// The dictionary is capped at ten rows: with 10 rows the two LIMIT messages are shown
			// and no new order starts.
			if(DictionList.countRows() < 10)			 
			{
				clBGlobal.set("ORD_NE", "NEW");		

				clBGlobal.set("ORD_BACK", "NO");	
				clBGlobal.set("ORD_ST", "NO");	
				// orders is emptied and ORD_COUNTER set to 1 in the same step as on the 1243 page,
				// so the entry page starts from a fresh first order.
				orders.removeAll();	
				clBGlobal.set("ORD_COUNTER", "1");
				turnToPage("IHB_drabevo_1241_MoneyTransfer");	
			}
			else
				showInfo(getLng("LIMIT101") + "\n" + getLng("LIMIT102"));			
		}
		
		if(e.target == btnEdit)
		{			
			// getSelected returns -1 when no row is chosen; in that case only the recChOrd message
			// is shown.
			if(DictionList.getSelected() != -1)			 
			{
					// send the OrderID for the extraction of the other details
					if(((String) clBGlobal.get("ORD_SM")).equals("SINGLE"))
						initRequest( clXRequest, "PO.SMORetrAnFromDict");		// retrieve dictionary analytical details
					else if(((String) clBGlobal.get("ORD_SM")).equals("MULTI"))
						initRequest( clXRequest, "PO.MMORetrAnFromDict");		// retrieve dictionary analytical details	
					
					// The id sent is column 2 of the selected row, the hidden id column that
					// visual fills.
					clXRequest.data().add( "OrderID",  DictionList.getElement( DictionList.getSelected(), 2));
					// globalise the orderID
					clBGlobal.set("ORDER_ID",  DictionList.getElement( DictionList.getSelected(), 2));
					deconvert_capsule(clXRequest.data());
					// Cookie 1 is shared with Submit, so both paths end in requestDone copying the
					// details into orders.
					clXRequest.request(1);
			}
			else
				showInfo(getLng("recChOrd"));			
		}
		
		if(e.target == btnDelete)
		{			
			if(DictionList.getSelected() != -1)			 
			{
					// send the OrderID for the deletion of the order
					if(((String) clBGlobal.get("ORD_SM")).equals("SINGLE"))
						initRequest( clXRequest, "PO.SMODelFromDict");				// delete from dictionary
					else if(((String) clBGlobal.get("ORD_SM")).equals("MULTI"))
						initRequest( clXRequest, "PO.MMODelFromDict");				// delete from dictionary
					
					// Delete sends only OrderID and, unlike Edit, leaves ORDER_ID in clBGlobal
					// unchanged.
					clXRequest.data().add( "OrderID",  DictionList.getElement( DictionList.getSelected(), 2));
					deconvert_capsule(clXRequest.data());
					// Cookie 2 starts the delete, reload and refill chain in requestDone.
					clXRequest.request(2);
			}
			else
				showInfo(getLng("recChOrd"));
			
		}

		if( e.target == btnBack )
		{
			// Back depends on how the page was reached: SUBMIT returns to the 1243 menu, and
			// DICTIONARY returns to the single or multi page chosen by ORD_SM.
			if(((String) clBGlobal.get("ORD_SD")).equals("SUBMIT"))
			{
				turnToPage("IHB_drabevo_1243_MoneyTransfer");
			}
			else if(((String) clBGlobal.get("ORD_SD")).equals("DICTIONARY"))
			{
				if(((String) clBGlobal.get("ORD_SM")).equals("SINGLE"))
					turnToPage("IHB_drabevo_1246a_MoneyTransfer");
				else if(((String) clBGlobal.get("ORD_SM")).equals("MULTI"))
					turnToPage("IHB_drabevo_1246_MoneyTransfer");
			}
		}
		if( e.target == btnSubmit )
		{
			
			if(DictionList.getSelected() != -1)			 
			{
				// send the OrderID for the extraction of the other details
				if(((String) clBGlobal.get("ORD_SM")).equals("SINGLE"))
					initRequest( clXRequest, "PO.SMORetrAnFromDict");			// retrieve dictionary analytical details
				else if(((String) clBGlobal.get("ORD_SM")).equals("MULTI"))
					initRequest( clXRequest, "PO.MMORetrAnFromDict");			// retrieve dictionary analytical details
					
				// Same request as Edit; a double click on the list also reaches this path.
				clXRequest.data().add( "OrderID",  DictionList.getElement( DictionList.getSelected(), 2));
				// globalise the order ID
				clBGlobal.set("ORDER_ID", DictionList.getElement( DictionList.getSelected(), 2));
				
				deconvert_capsule(clXRequest.data());
				clXRequest.request(1);		
			}
			else
				showInfo(getLng("recChOrd"));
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
			// Canned detail rows used when SkipRequest is set, for Edit and Submit (cookie 1): one
			// order for SINGLE and four for MULTI, each named after the selected list row.
			if (cookie == 1)
			{
			clXRequest.data().add( "PmtOrdGroupID", DictionList.getElement( DictionList.getSelected(), 2));
			clXRequest.data().add( "PmtOrdAcctNo", "11111111111");
			clXRequest.data().add( "PmtOrdTypeID", "1");
			clXRequest.data().add( "PmtOrdActCCYCode", "GRD");
			clXRequest.data().add( "PmtOrdValueDate", "01.01.1997");
			clXRequest.data().add( "PmtOrdActAmt", "11000.11");
			clXRequest.data().add( "PmtOrdEquivCCYCode", "GRD");
			clXRequest.data().add( "PmtOrdBenBank", "Paying Bank 1");
			clXRequest.data().add( "PmtOrdBenName", "Beneficiary 1");
			clXRequest.data().add( "PmtOrdBenAcctNo", "Account of Beneficiary 1");
			clXRequest.data().add( "PmtOrdBenAddress", "Address of Beneficiary 1");
			clXRequest.data().add( "PmtOrdBenCity", "City of Beneficiary 1");
			clXRequest.data().add( "PmtOrdBenZIP", "Zip of Ben 1");
			clXRequest.data().add( "PmtOrdBenPhoneNo", "Phone 1");
			clXRequest.data().add( "PmtOrdBenCountry", "Country of Beneficiary 1");
			clXRequest.data().add( "PmtOrdNotes", "Details 1 of 1 Details 2 of 1");
			clXRequest.data().add( "PmtOrdName", DictionList.getElement( DictionList.getSelected(), 1));
			clXRequest.data().add( "PmtOrdChargeType", "1");		

			// MULTI appends three more sets of the same keys after the first, with amounts
			// 22000.22, 33000.33 and 44000.44.
			if(((String) clBGlobal.get("ORD_SM")).equals("MULTI"))
			{
				clXRequest.data().add( "PmtOrdGroupID", DictionList.getElement( DictionList.getSelected(), 2));
				clXRequest.data().add( "PmtOrdAcctNo", "22222222222");
				clXRequest.data().add( "PmtOrdTypeID", "2");
				clXRequest.data().add( "PmtOrdActCCYCode", "GRD");
				clXRequest.data().add( "PmtOrdValueDate", "02.02.1997");
				clXRequest.data().add( "PmtOrdActAmt", "22000.22");
				clXRequest.data().add( "PmtOrdEquivCCYCode", "GRD");
				clXRequest.data().add( "PmtOrdBenBank", "Paying Bank 2");
				clXRequest.data().add( "PmtOrdBenName", "Beneficiary 2");
				clXRequest.data().add( "PmtOrdBenAcctNo", "Account of Beneficiary 2");
				clXRequest.data().add( "PmtOrdBenAddress", "Address of Beneficiary 2");
				clXRequest.data().add( "PmtOrdBenCity", "City of Beneficiary 2");
				clXRequest.data().add( "PmtOrdBenZIP", "Zip of Ben 2");
				clXRequest.data().add( "PmtOrdBenPhoneNo", "Phone 2");
				clXRequest.data().add( "PmtOrdBenCountry", "Country of Beneficiary 2");
				clXRequest.data().add( "PmtOrdNotes", "Details 1 of 2 Details 2 of 2");
				clXRequest.data().add( "PmtOrdName", DictionList.getElement( DictionList.getSelected(), 1));
				clXRequest.data().add( "PmtOrdChargeType", "1");		

				clXRequest.data().add( "PmtOrdGroupID", DictionList.getElement( DictionList.getSelected(), 2));
				clXRequest.data().add( "PmtOrdAcctNo", "33333333333");
				clXRequest.data().add( "PmtOrdTypeID", "1");
				clXRequest.data().add( "PmtOrdActCCYCode", "GRD");
				clXRequest.data().add( "PmtOrdValueDate", "03.03.1997");
				clXRequest.data().add( "PmtOrdActAmt", "33000.33");
				clXRequest.data().add( "PmtOrdEquivCCYCode", "GRD");
				clXRequest.data().add( "PmtOrdBenBank", "Paying Bank 3");
				clXRequest.data().add( "PmtOrdBenName", "Beneficiary 3");
				clXRequest.data().add( "PmtOrdBenAcctNo", "Account of Beneficiary 3");
				clXRequest.data().add( "PmtOrdBenAddress", "Address of Beneficiary 3");
				clXRequest.data().add( "PmtOrdBenCity", "City of Beneficiary 3");
				clXRequest.data().add( "PmtOrdBenZIP", "Zip of Ben 3");
				clXRequest.data().add( "PmtOrdBenPhoneNo", "Phone 3");
				clXRequest.data().add( "PmtOrdBenCountry", "Country of Beneficiary 3");
				clXRequest.data().add( "PmtOrdNotes", "Details 1 of 3 Details 2 of 3");
				clXRequest.data().add( "PmtOrdName", DictionList.getElement( DictionList.getSelected(), 1));
				clXRequest.data().add( "PmtOrdChargeType", "1");		 

				clXRequest.data().add( "PmtOrdGroupID", DictionList.getElement( DictionList.getSelected(), 2));
				clXRequest.data().add( "PmtOrdAcctNo", "44444444444");
				clXRequest.data().add( "PmtOrdTypeID", "2");
				clXRequest.data().add( "PmtOrdActCCYCode", "GRD");
				clXRequest.data().add( "PmtOrdValueDate", "04.04.1997");
				clXRequest.data().add( "PmtOrdActAmt", "44000.44");
				clXRequest.data().add( "PmtOrdEquivCCYCode", "GRD");
				clXRequest.data().add( "PmtOrdBenBank", "Paying Bank 4");
				clXRequest.data().add( "PmtOrdBenName", "Beneficiary 4");
				clXRequest.data().add( "PmtOrdBenAcctNo", "Account of Beneficiary 4");
				clXRequest.data().add( "PmtOrdBenAddress", "Address of Beneficiary 4");
				clXRequest.data().add( "PmtOrdBenCity", "City of Beneficiary 4");
				clXRequest.data().add( "PmtOrdBenZIP", "Zip of Ben 4");
				clXRequest.data().add( "PmtOrdBenPhoneNo", "Phone 4");
				clXRequest.data().add( "PmtOrdBenCountry", "Country of Beneficiary 4");
				clXRequest.data().add( "PmtOrdNotes", "Details 1 of 4 Details 2 of 4");
				clXRequest.data().add( "PmtOrdName", DictionList.getElement( DictionList.getSelected(), 1));
				clXRequest.data().add( "PmtOrdChargeType", "1");		 
			}
			}
			// Added for every cookie, including 2 and 3, which get no canned rows.
			clXRequest.data().add("ERRORSTATUS", "");
		}

		// check if the request has been succeeded
		if(cookie==1)
		{
			// parseInt needs a numeric RC; a nonzero RC leaves each of these branches without
			// action.
			if( Integer.parseInt((String)dgData.data("RC")) == 0)
			{
				if(((String)dgData.data("ERRORSTATUS")).equals(""))
				{
					// Same reset as the New button, except that ORD_NE is set to EDIT instead of
					// NEW.
					clBGlobal.set("ORD_NE", "EDIT");		

					clBGlobal.set("ORD_BACK", "NO");	
					clBGlobal.set("ORD_ST", "NO");	
					orders.removeAll();
					clBGlobal.set("ORD_COUNTER", "1");
					int i = 1;
					// Copies detail rows 1, 2 and onward until PmtOrdGroupID is missing at the
					// next index, adding one set of order keys per row.
					while(dgData.exists("PmtOrdGroupID", i))
					{
						// pad the notes so they can be split into two details fields
						String notes = (String) dgData.data("PmtOrdNotes", i);
						// Pads to 255 characters: a 29-character note such as "Details 1 of 1
						// Details 2 of 1" gets 226 spaces, so substring(0, 128) cannot run past
						// the end; notes of 255 or more characters are left as they are.
						for (int y = notes.length(); y <= 254; y++)
							notes = notes.concat(" ");
						orders.add("ORDER_ID", dgData.data("PmtOrdGroupID", i));
						orders.add("ACCOUNT_FROM", dgData.data("PmtOrdAcctNo", i));
						orders.add("ORDER_TYPE", dgData.data("PmtOrdTypeID", i));
						orders.add("CURRENCY_FROM", dgData.data("PmtOrdActCCYCode", i));
						// VALUE_DATE and AMOUNT are stored empty; the returned PmtOrdValueDate and
						// PmtOrdActAmt are not copied.
						orders.add("VALUE_DATE", "");
						orders.add("AMOUNT", "");
						orders.add("CURRENCY", dgData.data("PmtOrdEquivCCYCode", i));
						orders.add("PAYING_BANK",  dgData.data("PmtOrdBenBank", i));
						orders.add("BENEFICIARY", dgData.data("PmtOrdBenName", i));
						orders.add("ACCOUNT_TO", dgData.data("PmtOrdBenAcctNo", i));
						orders.add("ADDRESS", dgData.data("PmtOrdBenAddress", i));
						orders.add("CITY", dgData.data("PmtOrdBenCity", i));
						orders.add("ZIP", dgData.data("PmtOrdBenZIP", i));
						orders.add("PHONE", dgData.data("PmtOrdBenPhoneNo", i));
						orders.add("COUNTRY", dgData.data("PmtOrdBenCountry", i));
						// The first 128 characters go to DETAILS1 and the rest to DETAILS2; in the
						// 29-character example all the text lands in DETAILS1, and DETAILS2 trims
						// to empty.
						orders.add("DETAILS1", notes.substring(0, 128).trim());
						orders.add("DETAILS2", notes.substring(128).trim());
						orders.add("DESC", dgData.data("PmtOrdName", i));
						orders.add("CHARGE_TYPE", dgData.data("PmtOrdChargeType", i));

						i++;
					}
					// The page opens only after all rows are copied, so the 1241 page gets the
					// complete orders group.
					turnToPage("IHB_drabevo_1241_MoneyTransfer");
				}
				else
					showInfo(getLng((String)dgData.data("ERRORSTATUS")));
			}
		}
		else if( cookie == 2)
		{
			if( Integer.parseInt((String)dgData.data("RC")) == 0)
			{
				if(((String)dgData.data("ERRORSTATUS")).equals(""))
				{
					// This delOK message appears before the reload; the cookie 3 reply shows it
					// again.
					showInfo(getLng("delOK"));
					// retrieve dictionary summary
					if(((String) clBGlobal.get("ORD_SM")).equals("SINGLE"))
						initRequest( clXRequest, "PO.SMORetrSumFromDict");		// dictionary single money transfer	
					else if(((String) clBGlobal.get("ORD_SM")).equals("MULTI"))
						initRequest( clXRequest, "PO.MMORetrSumFromDict");		// dictionary multi money transfer
					
					// The list is emptied and deselected now so the deleted order's id cannot stay
					// selected while the reload runs.
					DictionList.clear();
					DictionList.setSelected(-1);
					deconvert_capsule(clXRequest.data());
					// Cookie 3 sends the summary request just prepared on the same request object.
					clXRequest.request(3);
				}
				else
					showInfo(getLng((String)dgData.data("ERRORSTATUS")));
			}
		}
		else if( cookie == 3)
		{
			if( Integer.parseInt((String)dgData.data("RC")) == 0)
			{
				if(((String)dgData.data("ERRORSTATUS")).equals(""))
				{
					// Unlike visual, this loop reads the reply dgData and does not clear the list
					// first, because the cookie 2 branch already did.
					int i=1;
									
					// fill up the container with the dictionary elements
					while(dgData.exists("OrdID", i))
					{
						String[] OData = {Integer.toString(i), (String)dgData.data("OrdName", i), (String)dgData.data("OrdID", i)};
						DictionList.addQItem(OData);
						i++;
					}
					DictionList.forceRedraw();
					// id 3 follows a delete only: its message stays
					showInfo(getLng("delOK"));
				}
				else
					showInfo(getLng((String)dgData.data("ERRORSTATUS")));
			}
		}
	}
}
