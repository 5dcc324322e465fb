/*
 * Shows the customer's accounts in a four-column list and sends the chosen account on to the
 * detail, statement, transfer and money-transfer pages. visual() reads the ACCOUNT entries from
 * the global data group, fills AccList and copies each row into allil_accounts, which action()
 * later searches to find an account's raw type code. Selecting a row stores its fields in
 * clBGlobal and turns buttons on or off according to account type and currency. The details,
 * statement and money-transfer buttons send clXRequest with ids 1, 2 and 3. requestDone() checks
 * RC and ERRORSTATUS, then switches to the page that matches the id. When the global SkipRequest
 * flag is set, requestDone() first adds fixed field values to the request data for four account
 * numbers.
 */
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.text.Format;
import java.text.NumberFormat;

import quanonor.BContainer;
import quanonor.BDataGroup;
import quanonor.BXRequest;

public final class IHB_drabevo_120_AccInfo extends IHB_drabevo_BHomebankingPage
{

/**
 * One request object serves all three server calls. The id passed to request() (1 details, 2 mini
 * statement, 3 PO.DATE) comes back to requestDone(), which uses it to pick the next page.
 */
BXRequest			clXRequest;
/**
 * Each row holds four strings in title order: 0 account number, 1 translated type, 2 formatted
 * balance, 3 translated currency. Every getElement(row, col) call below relies on these indexes.
 */
BContainer			AccList;
BDataGroup			dgData;
/**
 * Holds the account number of the last details or statement request, which requestDone() compares
 * when SkipRequest is set.
 */
String				AccountSelected;
String 				opList[];
/**
 * Holds the last value from AccList.getSelected(). A value of -1 means no row is selected, and
 * every button handler checks for that.
 */
int					CurRow;
Button				AccDet;
Button				Statement;
Button				Transfer;
Button				MoneyTransfer;
Button				DetStatement;

/**
 * The headers are looked up through getLng when the field is initialised, which happens before the
 * constructor body runs.
 */
String[]	titles	=	{getLng("clmAcc"),
								getLng("clmType"),
								getLng("clmBal"),
								getLng("clmCur")};
/**
 * Gives one width per column, in the same order as titles, so the two arrays must keep the same
 * length.
 */
float[]		widths	=	{11f,
								11f,
								15f,
								8f};

public IHB_drabevo_120_AccInfo()
{
		// set the background image file for IHB_drabevo_120_AccInfo.
		super("IHB_drabevo_120_AccInfo", "background.gif");

		Container c = getUserArea();

		// allil_accounts is emptied only here, at construction, and visual() appends to it. Its
		// 1-based entries line up with the 0-based AccList rows.
		allil_accounts.removeAll();
		c.add("20  220 100", AccDet				= new Button(getLng("accInfBtnInfo")));
		c.add("130 220 100", Statement			= new Button(getLng("accInfBtnStat")));
		c.add("240 220 100", DetStatement		= new Button(getLng("accInfBtnMore")));
		c.add("460 220 100", MoneyTransfer		= new Button(getLng("accInfBtnMone")));
		c.add("350  220  100", Transfer			= new Button(getLng("accInfBtnTran")));
		c.add("130 30 350", AccList				= new BContainer(titles));

		AccList.setWidths(widths);

		AccList.setFont(greekFont);

		AccList.setAllign(0, 0);
		AccList.setAllign(1, 1);
		AccList.setAllign(2, 2);
		AccList.setAllign(3, 1);
		AccList.reshape(130,30,350,150);

		AccList.forceRedraw();

		// The request component is added to the container like the buttons, and its replies arrive
		// through requestDone().
		c.add(clXRequest		= new BXRequest           ());
		
		addStandardButtons();
		// Starts empty, so the equals checks in requestDone() do not meet a null before any
		// request has been made.
		AccountSelected			=	"";

}//IHB_drabevo_120_AccInfo

protected void visual() throws Exception
{
		super.visual();

		// Uses the default-locale formatter, so grouping and separators follow the JVM locale. For
		// example, 1540000 formats as 1,540,000 under an English locale.
		Format		formatter	=	NumberFormat.getInstance();
		
		dgData					= clBGlobal.getDataGroup();

			// Entries are 1-based, and the loop stops at the first index that has no ACCOUNT
			// value.
			for(int j = 1;dgData.exists("ACCOUNT",j);j++)
			{
				// The reset runs only once the first account is found. It copies CardNO into the
				// globals, clears the list and disables every action button until a row is chosen.
				if (j==1)
					{
					clBGlobal.set("CardNO", (String) dgData.data("CardNO"));
					AccList.clear();		
					AccDet.disable();
					Statement.disable();
					Transfer.disable();
					DetStatement.disable();
					MoneyTransfer.disable();
					}

				// OPLIST must be a decimal integer string, or parseInt throws
				// NumberFormatException. Its binary form is left-padded to 16 digits, and the
				// first six digits become the currency key. For example, "5" gives "101", which
				// pads to "0000000000000101" and yields the key "Cur000000". A value wider than 16
				// bits gets no padding, so its six digits come from the high end of a longer
				// string.
				String str = Integer.toBinaryString(Integer.parseInt((String) dgData.data("OPLIST",j)));
				int n=str.length();
				// left-pad the option bits to 16 digits
				for (int i=16; i>n;i--) 
				str="0"+str;

				// The row is built in column order, with the type text from getLng("Type" +
				// NTYPE). BALANCE is parsed as a Double, so a non-numeric balance throws
				// NumberFormatException.
				String Values[] = { (String) dgData.data("ACCOUNT",j), 
									getLng("Type"+ (String) dgData.data("NTYPE",j)), 
									formatter.format(new Double((String) dgData.data("BALANCE",j))), 
									getLng("Cur" + str.substring(0,6))};

				
				// Keeps the raw NTYPE code next to the account number, because the list shows only
				// the translated type and action() needs the code.
				allil_accounts.add("ACCOUNT_TYPE", (String) dgData.data("NTYPE",j));
				allil_accounts.add("ACC", (String) dgData.data("ACCOUNT",j));
				allil_accounts.add("BAL", formatter.format(new Double((String) dgData.data("BALANCE",j))));
				allil_accounts.add("CUR",getLng("Cur" + str.substring(0,6)));

				// Rows are added in the same order as the allil_accounts entries, and the k/k+1
				// pairing in action() and requestDone() depends on that order.
				AccList.addQItem(Values);
				
			}

			
	AccList.forceRedraw();

	// With no rows the list is disabled together with the buttons below. With rows the list is
	// enabled, but the buttons stay off until a row is selected.
	if (AccList.countRows() == 0)
	{
		AccList.disable();
		AccDet.disable();
		Statement.disable();
		Transfer.disable();
		MoneyTransfer.disable();
	}
	else
	{
		AccList.enable();
	}

}//visual

/**
 * Compares event.target with each component in separate ifs rather than else-ifs, so every event
 * is tested against all of the checks.
 */
protected void action(Event event)
{	
        if(event.target == btnBack)
        {
        		turnToPage ("IHB_drabevo_110_MainMenu");
        }
        		
		// A row selection copies its four columns into clBGlobal under CURROW, AccNo, AccType,
		// AccBal and AccCur.
		if (event.target == AccList)
		{
		CurRow = AccList.getSelected();
		if (CurRow > -1)
		{
		clBGlobal.set("CURROW", AccList.getItem(AccList.getSelected()));
		clBGlobal.set("AccNo", (String) AccList.getElement(AccList.getSelected(),0));
		String AccNo = (String) AccList.getElement(AccList.getSelected(),0);
		clBGlobal.set("AccType", (String) AccList.getElement(AccList.getSelected(),1));
		clBGlobal.set("AccBal", (String) AccList.getElement(AccList.getSelected(),2));
		clBGlobal.set("AccCur", (String) AccList.getElement(AccList.getSelected(),3));
		String Currency = (String) AccList.getElement(AccList.getSelected(),3);
		// Needs an account number of at least 10 characters, or substring throws
		// StringIndexOutOfBoundsException.
		String TypeGen = ((String) AccList.getElement(AccList.getSelected(),0)).substring(8,10);
		// The blank default matches none of the branches below, so an account missing from
		// allil_accounts leaves the buttons as they were.
		String FindType = " ";
		// Searches the 1-based entries in order, and the first entry with the same account number
		// supplies the type code.
		for (int k = 1;allil_accounts.exists("ACC",k);k++)
			{
				if (AccNo.equals((String) allil_accounts.data("ACC", k))) 
				{
					FindType = (String) allil_accounts.data("ACCOUNT_TYPE", k);
					break;
				}
			}

   // Currency is the translated column-3 text, so the GRD test compares against getLng output, not
   // the OPLIST key. Types 1, 2 and 3 enable all five buttons for GRD and all but Transfer for
   // other currencies. Types 4 and 0 disable Transfer and MoneyTransfer, and any other code
   // changes nothing.
   if (FindType.equals("3") && Currency.equals("GRD"))
		{
			AccDet.enable();
			Statement.enable();
			Transfer.enable();
			MoneyTransfer.enable();
			DetStatement.enable();
		}
		
		else if (FindType.equals("3") && !(Currency.equals("GRD")))
		{
			AccDet.enable();
			Statement.enable();
			Transfer.disable();
			MoneyTransfer.enable();
			DetStatement.enable();
		}
		
		else if (FindType.equals("1") && Currency.equals("GRD"))
		{
			AccDet.enable();
			Statement.enable();
			Transfer.enable();
			DetStatement.enable();
			MoneyTransfer.enable();
			}
		else if (FindType.equals("1") && !(Currency.equals("GRD")))
		{
			AccDet.enable();
			Statement.enable();
			DetStatement.enable();
			Transfer.disable();
			MoneyTransfer.enable();
			}
		

		else if (FindType.equals("2") && !(Currency.equals("GRD")))
		{
		
			AccDet.enable();
			Statement.enable();
			DetStatement.enable();
			Transfer.disable();
			MoneyTransfer.enable();
		}
		
		else if (FindType.equals("2") && Currency.equals("GRD"))
		{
				AccDet.enable();
				Statement.enable();
				Transfer.enable();
				DetStatement.enable();
				MoneyTransfer.enable();
		}
		else if (FindType.equals("4"))
		{
				AccDet.enable();
				Statement.enable();
				DetStatement.enable();
				Transfer.disable();
				MoneyTransfer.disable();
		}
		else if (FindType.equals("0"))
		{
				AccDet.enable();
				Statement.enable();
				DetStatement.enable();
				Transfer.disable();
				MoneyTransfer.disable();

		
		
		}
}
else
{
		// With no row selected, every action button is disabled.
		AccDet.disable();
		Statement.disable();
		Transfer.disable();
		MoneyTransfer.disable();
		DetStatement.disable();

}
	}

	// Sends a details request with id 1, carrying the stored card number and the row's account
	// number. AccountSelected is set at the same time so requestDone() can read it.
	if (event.target == AccDet)
	{
	CurRow = AccList.getSelected();
		if (CurRow > -1)
		{
	// connect with CICS
	initRequest(clXRequest, "CICS.DET");
	clXRequest.data().add("CardNO",(String) clBGlobal.get("CardNO"));
	clXRequest.data().add("AccNO",AccList.getElement(CurRow,0));  //find accno from container AccList
	AccountSelected			=	AccList.getElement(CurRow,0);  //find accno from container AccList
	// deconvert parameters
	deconvert_capsule		(clXRequest.data());
	// submit the request
	clXRequest.request(1);
		}
	else
				showInfo("Please choose an account");
	}
	
	// Follows the same flow as the details button but uses service CICS.MINI and id 2, which
	// requestDone() maps to the statement page.
	if ((event.target == Statement))
	{
	CurRow = AccList.getSelected();
		if (CurRow > -1)
		{
	// connect with CICS
	initRequest(clXRequest, "CICS.MINI");
	clXRequest.data().add("CardNO",(String) clBGlobal.get("CardNO"));
	clXRequest.data().add("AccNO",AccList.getElement(CurRow,0));  //find accno from container AccList
	AccountSelected			=	AccList.getElement(CurRow,0);  //find accno from container AccList
	// deconvert parameters
	deconvert_capsule		(clXRequest.data());
	// submit the request
	clXRequest.request(2);
		}
	else
				showInfo(getLng("recCh"));
	}
	
	// Makes no server request; it switches page directly once a row is selected.
	if ((event.target == DetStatement))
	{
	CurRow = AccList.getSelected();
	if ((CurRow > -1))
			{		
			turnToPage("IHB_drabevo_1221_AccStatement");
			}
	else
			showInfo(getLng("recCh"));

	}
	
	if ((event.target == Transfer))
	{
	CurRow = AccList.getSelected();
		if (CurRow > -1)
		{
		// Copies the rows into the global data group only when it has no ACC entry yet, so later
		// clicks reuse the first copy. Row k pairs with allil_accounts entry k+1 because the list
		// is 0-based and the data group is 1-based.
		if (!(clBGlobal.getDataGroup().exists("ACC")))
		{
		for (int k = 0;k <= AccList.countRows() - 1; k++)
		{
		clBGlobal.getDataGroup().add("ACCOUNT_TYPE", (String) allil_accounts.data("ACCOUNT_TYPE",k+1));
		clBGlobal.getDataGroup().add("ACC", AccList.getElement(k,0));
		clBGlobal.getDataGroup().add("TYP", AccList.getElement(k,1));
		clBGlobal.getDataGroup().add("BAL", AccList.getElement(k,2));
		clBGlobal.getDataGroup().add("CUR", AccList.getElement(k,3));
		}
		}
			turnToPage("IHB_drabevo_123_Transfer");		  // IHB_drabevo_123_Transfer
		}			
	else
			showInfo(getLng("recCh"));
	}
	
	
	// Requests business dates through service PO.DATE with id 3, sending the stored VALID_DATE. A
	// row must be selected, but its account is not sent.
	if ((event.target == MoneyTransfer))
	{
	CurRow = AccList.getSelected();
		if (CurRow > -1)
		{
				// connect with CICS
				initRequest(clXRequest	, "PO.DATE");
		
		// set parameters for xrequest
				clXRequest.data().add	("VALID_DATE"		, (String) clBGlobal.get("VALID_DATE"));
				
				// deconvert parameters
				deconvert_capsule		(clXRequest.data());
				
				clXRequest.request(3);
		}
	else
			showInfo(getLng("recCh"));
	}

} // Action



/**
 * Receives finished clXRequest calls: i is the id given to request() and dr holds the reply
 * fields.
 */
public void requestDone(int i, BDataGroup dr)
{
		// Call base class to let it handle the request-done processing.
		super.requestDone			(i, dr);
		
		// When SkipRequest is true, fixed field values are appended to clXRequest's data before
		// the reply is checked. Ids 1 and 2 add values only for the four account numbers tested
		// below. The status and page choice still come from dr.
		if (clBGlobal.getBoolean("SkipRequest"))
		{
				switch   (i)
				{
				case 1:
					if (AccountSelected.equals("00010363421"))
						{
								clXRequest.data().add		("LAST_DEBIT_AMOUNT"	, "200.000");
								clXRequest.data().add		("LAST_CREDIT_AMOUNT"	, "200.000");
								clXRequest.data().add		("LAST_DEBIT_DATE"		, "02/10/97");
								clXRequest.data().add		("LAST_CREDIT_DATE"		, "03/11/97");
								clXRequest.data().add		("ERRORSTATUS"			, "");

								clXRequest.data().add		("AVAIL_BAL"			, "1.540.000");
								clXRequest.data().add		("LEDG_BAL"				, "1.540.000");
								clXRequest.data().add		("CURRENT_RATE"			, "1.23");
								clXRequest.data().add		("CURRENT_BALANCE"		, "123.000");
								clXRequest.data().add		("LAST_RENEWAL_DATE"	, "03/03/97");
								clXRequest.data().add		("MATURITY_DATE"		, "12/10/97");
								clXRequest.data().add		("ERRORSTATUS"			, "");
						}

					if (AccountSelected.equals("00010363401"))
						{
								clXRequest.data().add		("LAST_DEBIT_AMOUNT"	, "150.000");
								clXRequest.data().add		("LAST_CREDIT_AMOUNT"	, "150.000");
								clXRequest.data().add		("LAST_DEBIT_DATE"		, "02/10/97");
								clXRequest.data().add		("LAST_CREDIT_DATE"		, "03/11/97");
								clXRequest.data().add		("ERRORSTATUS"			, "");

								clXRequest.data().add		("AVAIL_BAL"			, "45.430");
								clXRequest.data().add		("LEDG_BAL"				, "45.430");
								clXRequest.data().add		("CURRENT_RATE"			, "1.23");
								clXRequest.data().add		("CURRENT_BALANCE"		, "123.000");
								clXRequest.data().add		("LAST_RENEWAL_DATE"	, "03/03/97");
								clXRequest.data().add		("MATURITY_DATE"		, "12/10/97");
								clXRequest.data().add		("ERRORSTATUS"			, "");
						}

					if (AccountSelected.equals("00033519610"))
						{
								clXRequest.data().add		("LAST_DEBIT_AMOUNT"	, "3.000.000");
								clXRequest.data().add		("LAST_CREDIT_AMOUNT"	, "3.000.000");
								clXRequest.data().add		("LAST_DEBIT_DATE"		, "02/10/97");
								clXRequest.data().add		("LAST_CREDIT_DATE"		, "03/11/97");
								clXRequest.data().add		("ERRORSTATUS"			, "");

								clXRequest.data().add		("AVAIL_BAL"			, "3.000.000");
								clXRequest.data().add		("LEDG_BAL"				, "3.000.000");
								clXRequest.data().add		("CURRENT_RATE"			, "10.00");
								clXRequest.data().add		("CURRENT_BALANCE"		, "3.000.000");
								clXRequest.data().add		("LAST_RENEWAL_DATE"	, "01/09/97");
								clXRequest.data().add		("MATURITY_DATE"		, "01/06/98");
								clXRequest.data().add		("ERRORSTATUS"			, "");
						}

					if (AccountSelected.equals("00023452611"))
						{
								clXRequest.data().add		("LAST_DEBIT_AMOUNT"	, "100.000.000");
								clXRequest.data().add		("LAST_CREDIT_AMOUNT"	, "100.000.000");
								clXRequest.data().add		("LAST_DEBIT_DATE"		, "02/10/97");
								clXRequest.data().add		("LAST_CREDIT_DATE"		, "03/11/97");
								clXRequest.data().add		("ERRORSTATUS"			, "");

								clXRequest.data().add		("AVAIL_BAL"			, "100.000.000");
								clXRequest.data().add		("LEDG_BAL"				, "100.000.000");
								clXRequest.data().add		("CURRENT_RATE"			, "7.5");
								clXRequest.data().add		("CURRENT_BALANCE"		, "100.000.000");
								clXRequest.data().add		("LAST_RENEWAL_DATE"	, "15/11/97");
								clXRequest.data().add		("MATURITY_DATE"		, "15/05/98");
								clXRequest.data().add		("ERRORSTATUS"			, "");
						}
						
					break;

				// Each statement transaction repeats the TXNNO, DATE, DESCRIPTION, AMOUNT and SIGN
				// group, and BSIGN, BALANCE and ERRORSTATUS close the list.
				case 2:
					if (AccountSelected.equals("00010363421"))
						{
								clXRequest.data().add		("TXNNO"		, "1");
								clXRequest.data().add		("DATE"			, "15/04");
								clXRequest.data().add		("DESCRIPTION"	, "ΑΝΑΛΗΨΗ ΜΕΤΡΗΤΩΝ");
								clXRequest.data().add		("AMOUNT"		, "100.000");
								clXRequest.data().add		("SIGN"			, "-");
										
								clXRequest.data().add		("TXNNO"		, "2");
								clXRequest.data().add		("DATE"			, "24/04");
								clXRequest.data().add		("DESCRIPTION"	, "ΑΝΑΛΗΨΗ ΜΕΤΡΗΤΩΝ ΑΠΟ ΑΤΜ");
								clXRequest.data().add		("AMOUNT"		, "200.000");
								clXRequest.data().add		("SIGN"			, "-");

								clXRequest.data().add		("TXNNO"		, "3");
								clXRequest.data().add		("DATE"			, "20/05");
								clXRequest.data().add		("DESCRIPTION"	, "ΜΕΤΑΦΟΡΑ ΑΠΟ ΛΟΓΑΡΙΑΣΜΟ");
								clXRequest.data().add		("AMOUNT"		, "300.000");
								clXRequest.data().add		("SIGN"			, "+");

								clXRequest.data().add		("TXNNO"		, "4");
								clXRequest.data().add		("DATE"			, "30/05");
								clXRequest.data().add		("DESCRIPTION"	, "ΜΕΤΑΦΟΡΑ ΑΠΟ ΛΟΓΑΡΙΑΣΜΟ");
								clXRequest.data().add		("AMOUNT"		, "1.540.000");
								clXRequest.data().add		("SIGN"			, "+");

								clXRequest.data().add		("TXNNO"		, "5");
								clXRequest.data().add		("DATE"			, "19/06");
								clXRequest.data().add		("DESCRIPTION"	, "ΜΕΤΑΦΟΡΑ ΑΠΟ ΛΟΓΑΡΙΑΣΜΟ");
								clXRequest.data().add		("AMOUNT"		, "200.000");
								clXRequest.data().add		("SIGN"			, "+");

								clXRequest.data().add		("TXNNO"		, "6");
								clXRequest.data().add		("DATE"			, "29/06");
								clXRequest.data().add		("DESCRIPTION"	, "ΚΑΤΑΘΕΣΗ ΜΕΤΡΗΤΩΝ");
								clXRequest.data().add		("AMOUNT"		, "200.000");
								clXRequest.data().add		("SIGN"			, "+");

								clXRequest.data().add		("TXNNO"		, "7");
								clXRequest.data().add		("DATE"			, "30/08");
								clXRequest.data().add		("DESCRIPTION"	, "ΚΑΤΑΘΕΣΗ ΜΕΤΡΗΤΩΝ");
								clXRequest.data().add		("AMOUNT"		, "200.000");
								clXRequest.data().add		("SIGN"			, "+");

								clXRequest.data().add		("TXNNO"		, "8");
								clXRequest.data().add		("DATE"			, "15/09");
								clXRequest.data().add		("DESCRIPTION"	, "ΑΝΑΛΗΨΗ ΜΕΤΡΗΤΩΝ");
								clXRequest.data().add		("AMOUNT"		, "600.000");
								clXRequest.data().add		("SIGN"			, "-");

								clXRequest.data().add		("TXNNO"		, "9");
								clXRequest.data().add		("DATE"			, "02/10");
								clXRequest.data().add		("DESCRIPTION"	, "ΑΝΑΛΗΨΗ ΜΕΤΡΗΤΩΝ");
								clXRequest.data().add		("AMOUNT"		, "200.000");
								clXRequest.data().add		("SIGN"			, "-");

								clXRequest.data().add		("TXNNO"		, "10");
								clXRequest.data().add		("DATE"			, "03/11");
								clXRequest.data().add		("DESCRIPTION"	, "ΜΕΤΑΦΟΡΑ ΑΠΟ ΛΟΓΑΡΙΑΣΜΟ");
								clXRequest.data().add		("AMOUNT"		, "200.000");
								clXRequest.data().add		("SIGN"			, "+");

								clXRequest.data().add		("BSIGN"		, "+");
								clXRequest.data().add		("BALANCE"		, "1.540.000");
								clXRequest.data().add		("ERRORSTATUS"	, "");
						}

					if (AccountSelected.equals("00010363401"))
						{
								clXRequest.data().add		("TXNNO"		, "1");
								clXRequest.data().add		("DATE"			, "15/04");
								clXRequest.data().add		("DESCRIPTION"	, "ΑΝΑΛΗΨΗ ΜΕΤΡΗΤΩΝ");
								clXRequest.data().add		("AMOUNT"		, "100.000");
								clXRequest.data().add		("SIGN"			, "-");
										
								clXRequest.data().add		("TXNNO"		, "2");
								clXRequest.data().add		("DATE"			, "24/04");
								clXRequest.data().add		("DESCRIPTION"	, "ΑΝΑΛΗΨΗ ΜΕΤΡΗΤΩΝ");
								clXRequest.data().add		("AMOUNT"		, "200.000");
								clXRequest.data().add		("SIGN"			, "-");

								clXRequest.data().add		("TXNNO"		, "3");
								clXRequest.data().add		("DATE"			, "20/05");
								clXRequest.data().add		("DESCRIPTION"	, "ΜΕΤΑΦΟΡΑ ΑΠΟ ΛΟΓΑΡΙΑΣΜΟ");
								clXRequest.data().add		("AMOUNT"		, "300.000");
								clXRequest.data().add		("SIGN"			, "+");

								clXRequest.data().add		("TXNNO"		, "4");
								clXRequest.data().add		("DATE"			, "30/05");
								clXRequest.data().add		("DESCRIPTION"	, "ΚΑΤΑΘΕΣΗ ΜΕΤΡΗΤΩΝ");
								clXRequest.data().add		("AMOUNT"		, "45.430");
								clXRequest.data().add		("SIGN"			, "+");

								clXRequest.data().add		("TXNNO"		, "5");
								clXRequest.data().add		("DATE"			, "19/06");
								clXRequest.data().add		("DESCRIPTION"	, "ΜΕΤΑΦΟΡΑ ΑΠΟ ΛΟΓΑΡΙΑΣΜΟ");
								clXRequest.data().add		("AMOUNT"		, "200.000");
								clXRequest.data().add		("SIGN"			, "+");

								clXRequest.data().add		("TXNNO"		, "6");
								clXRequest.data().add		("DATE"			, "29/06");
								clXRequest.data().add		("DESCRIPTION"	, "ΜΕΤΑΦΟΡΑ ΑΠΟ ΛΟΓΑΡΙΑΣΜΟ");
								clXRequest.data().add		("AMOUNT"		, "200.000");
								clXRequest.data().add		("SIGN"			, "+");

								clXRequest.data().add		("TXNNO"		, "7");
								clXRequest.data().add		("DATE"			, "30/08");
								clXRequest.data().add		("DESCRIPTION"	, "ΚΑΤΑΘΕΣΗ ΜΕΤΡΗΤΩΝ");
								clXRequest.data().add		("AMOUNT"		, "200.000");
								clXRequest.data().add		("SIGN"			, "+");

								clXRequest.data().add		("TXNNO"		, "8");
								clXRequest.data().add		("DATE"			, "15/09");
								clXRequest.data().add		("DESCRIPTION"	, "ΑΝΑΛΗΨΗ ΜΕΤΡΗΤΩΝ");
								clXRequest.data().add		("AMOUNT"		, "600.000");
								clXRequest.data().add		("SIGN"			, "-");

								clXRequest.data().add		("TXNNO"		, "9");
								clXRequest.data().add		("DATE"			, "02/10");
								clXRequest.data().add		("DESCRIPTION"	, "ΑΝΑΛΗΨΗ ΜΕΤΡΗΤΩΝ");
								clXRequest.data().add		("AMOUNT"		, "150.000");
								clXRequest.data().add		("SIGN"			, "-");

								clXRequest.data().add		("TXNNO"		, "10");
								clXRequest.data().add		("DATE"			, "03/11");
								clXRequest.data().add		("DESCRIPTION"	, "ΜΕΤΑΦΟΡΑ ΑΠΟ ΛΟΓΑΡΙΑΣΜΟ");
								clXRequest.data().add		("AMOUNT"		, "150.000");
								clXRequest.data().add		("SIGN"			, "+");

								clXRequest.data().add		("BSIGN"		, "+");
								clXRequest.data().add		("BALANCE"		, "45.430");
								clXRequest.data().add		("ERRORSTATUS"	, "");
						}

					if (AccountSelected.equals("00033519610"))
						{
								clXRequest.data().add		("TXNNO"		, "1");
								clXRequest.data().add		("DATE"			, "01/09");
								clXRequest.data().add		("DESCRIPTION"	, "ΑΡΧΙΚΗ ΚΑΤΑΘΕΣΗ");
								clXRequest.data().add		("AMOUNT"		, "3.000.000");
								clXRequest.data().add		("SIGN"			, "+");

								clXRequest.data().add		("BSIGN"		, "+");
								clXRequest.data().add		("BALANCE"		, "3.000.000");
								clXRequest.data().add		("ERRORSTATUS"	, "");
						}

					if (AccountSelected.equals("00023452611"))
						{
								clXRequest.data().add		("TXNNO"		, "1");
								clXRequest.data().add		("DATE"			, "15/11");
								clXRequest.data().add		("DESCRIPTION"	, "ΑΡΧΙΚΗ ΚΑΤΑΘΕΣΗ");
								clXRequest.data().add		("AMOUNT"		, "100.000.000");
								clXRequest.data().add		("SIGN"			, "+");

								clXRequest.data().add		("BSIGN"		, "+");
								clXRequest.data().add		("BALANCE"		, "100.000.000");
								clXRequest.data().add		("ERRORSTATUS"	, "");
						}
						
					break;

				// Adds the business-date fields whatever account is selected.
				case 3:
								clXRequest.data().add		("NextBusinessDate"	, "15/04/1998");
								clXRequest.data().add		("ERRORSTATUS"		, "");
								clXRequest.data().add		("FirstBusinessDate", "13/04/1998");
					break;
				}
		}
		// RC must be present and numeric, or parseInt throws. Any nonzero value ends processing
		// with no page change and no message.
		int status = Integer.parseInt((String) dr.data("RC"));

        if (status 				==	0 				)
       	{
        // An empty ERRORSTATUS means success. Any other text is used as a getLng key for the
        // message shown, and a missing ERRORSTATUS throws NullPointerException at equals.
        if (((String) dr.data("ERRORSTATUS")) .equals(""))
	        	{
	               	switch (i)
		            {
		             	case
		                	1	:
                            turnToPage("IHB_drabevo_121_AccDetails");
	                       	break;

		              	case
		                	2	:
                            turnToPage("IHB_drabevo_122_AccStatement");
		                	break;

		              	case
		                	3	:
									// refilled on every visit, so it lists this customer's accounts
									accounts.removeAll();
										{
											// Rebuilds accounts from the visible rows, pairing row
											// k with allil_accounts entry k+1 as the Transfer
											// handler does.
											for (int k = 0;k <= AccList.countRows() - 1; k++)
												{
												accounts.add("ACCOUNT_TYPE", (String) allil_accounts.data("ACCOUNT_TYPE",k+1));
												accounts.add("ACC", AccList.getElement(k,0));
												accounts.add("TYP", AccList.getElement(k,1));
												accounts.add("BAL", AccList.getElement(k,2));
												accounts.add("CUR", AccList.getElement(k,3));
												}
										}

									// Stores the next business date from the reply in the globals
									// before the page changes.
									clBGlobal.set("NextBusinessDate",(String) dr.data("NextBusinessDate"));

                            turnToPage("IHB_drabevo_124_MoneyTransfer");				  // IHB_drabevo_124_MoneyTransfer
		                	break;
		           	}
		        }
		else
		       	{
		       	showInfo(getLng(((String) dr.data("ERRORSTATUS"))));
				System.out.println("ERRORSTATUS is:"+(String) dr.data("ERRORSTATUS"));
		       	}
        }
}


}// IHB_drabevo_120_AccInfo
