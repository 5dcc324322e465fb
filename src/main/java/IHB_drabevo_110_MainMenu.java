import java.awt.Button;
import java.awt.Container;
import java.awt.Event;

import quanonor.BDataGroup;
import quanonor.BXRequest;

/**
 * Main menu page with four buttons. Security and Orders switch pages directly; AccInfo and SPR
 * send a request and switch pages only once its reply comes back in requestDone.
 */
public final class IHB_drabevo_110_MainMenu extends IHB_drabevo_BHomebankingPage {
	Button 
		AccInfo,
		Security,
		Orders,
		SPR;
	BXRequest 
		clXRequest;
	public IHB_drabevo_110_MainMenu() {
		super("IHB_drabevo_110_MainMenu","background.gif");
		Container UserArea = getUserArea();
		// One request object serves both server calls; the ids passed to request() (1 and 2) are
		// what tell the replies apart in requestDone.
		UserArea.add(clXRequest = new BXRequest());
		UserArea.add("100 40  400",AccInfo  = new Button(getLng("mainMenuAccInf")));
		UserArea.add("100 80  400",Security = new Button(getLng("mainMenuSecAdm")));
		UserArea.add("100 120 400",Orders   = new Button(getLng("mainMenuApplic")));
		UserArea.add("100 160 400",SPR      = new Button(getLng("mainMenuReport")));
		addStandardButtons();
	}
	protected void visual() throws Exception {
		super.visual();
		// The main menu has no previous page to return to, so Back is disabled once the base class
		// has set up its view.
		btnBack.disable();
	}
	protected void action(Event event) {
		if (event.target == AccInfo) {
			// The request is initialised, then its data group is filled by deconvert_capsule, then
			// it is sent. Sending before filling would leave the data out. The id 1 must match the
			// check in requestDone.
			initRequest(clXRequest,"CICS.IO");
			deconvert_capsule(clXRequest.data());
			clXRequest.request(1);
		} else if (event.target == Security) {
			turnToPage("IHB_drabevo_130_SecAdmin");
		} else if (event.target == Orders) {
			turnToPage("IHB_drabevo_140_CheckOrder");
		} else if (event.target == SPR) {
			// Same steps as for AccInfo, but with id 2, so the reply is sent on to the status page
			// instead.
			initRequest(clXRequest,"PO.NMOFetchDisStat");
			deconvert_capsule(clXRequest.data());
			clXRequest.request(2);
		}
	}
	/**
	 * Handles replies to both requests. A reply switches page only when RC parses to 0 and
	 * ERRORSTATUS is empty; any other RC does nothing beyond the base class handling.
	 */
	public void requestDone(int RqId, BDataGroup dg) {
		super.requestDone(RqId,dg);

		// Dummy data used when requests are skipped
		if (clBGlobal.getBoolean("SkipRequest")) { 
			if (RqId == 1) { 
				// Each account is a group of four adds in a fixed order (ACCOUNT, NTYPE, BALANCE,
				// OPLIST), repeated six times under the same keys, so the order of the adds is
				// what keeps each account's fields together. BALANCE is a sign followed by eleven
				// digits, as in "+00001540000".
				clXRequest.data().add("CardNO"		,"123456789012345678901");
				clXRequest.data().add("ACCOUNT"		,"00010363421");
				clXRequest.data().add("NTYPE"		,"1");
				clXRequest.data().add("BALANCE"		,"+00001540000");
				clXRequest.data().add("OPLIST"		,"00959");
				clXRequest.data().add("ACCOUNT"		,"10223509400");
				clXRequest.data().add("NTYPE"		,"3");
				clXRequest.data().add("BALANCE"		,"+00000900000");
				clXRequest.data().add("OPLIST"		,"06563");
				clXRequest.data().add("ACCOUNT"		,"00010363401");
				clXRequest.data().add("NTYPE"		,"3");
				clXRequest.data().add("BALANCE"		,"+00000045430");
				clXRequest.data().add("OPLIST"		,"00959");
				clXRequest.data().add("ACCOUNT"		,"20222093420");
				clXRequest.data().add("NTYPE"		,"1");
				clXRequest.data().add("BALANCE"		,"+00128153533");
				clXRequest.data().add("OPLIST"		,"18563");
				clXRequest.data().add("ACCOUNT"		,"00033519610");
				clXRequest.data().add("NTYPE"		,"4");
				clXRequest.data().add("BALANCE"		,"+00009345321");
				clXRequest.data().add("OPLIST"		,"00959");
				clXRequest.data().add("ACCOUNT"		,"00023452611");
				clXRequest.data().add("NTYPE"		,"4");
				clXRequest.data().add("BALANCE"		,"+00033563430");
				clXRequest.data().add("OPLIST"		,"03563");
				// The empty ERRORSTATUS makes the success branch below switch to the account page.
				clXRequest.data().add("ERRORSTATUS"	,"");

			} else if (RqId == 2) { 				
				// Each order is nine adds in a fixed key order, from LPmtOrdID to LPmtOrdPostDate,
				// and there are 17 orders. LPmtOrdID and LPmtOrdStatus are added as ints and the
				// rest as strings. Status cycles 1 to 5 through order 15; orders 16 and 17 keep
				// status 5.
				clXRequest.data().add("LPmtOrdID"       , 1 ); 
				clXRequest.data().add("LPmtOrdName"     , "First Order"  ); 
				clXRequest.data().add("LPmtOrdStatus"   , 1 ); 
				clXRequest.data().add("LPmtOrdAcctNo"   , "12345678901"  ); 
				clXRequest.data().add("LPmtOrdValueDate", "01/01/1998"   ); 
				clXRequest.data().add("LPmtOrdCCYCode"  , "GRD"  ); 
				clXRequest.data().add("LPmtOrdActAmt"   , "1000"  ); 
				clXRequest.data().add("LPmtOrdBenName"  , "ΔΟΚΙΜΑΣΤΙΚΟΣ"  ); 
				clXRequest.data().add("LPmtOrdPostDate" , "31/12/1997"   );
				
				clXRequest.data().add("LPmtOrdID"       , 2 ); 
				clXRequest.data().add("LPmtOrdName"     , "Second Order"  ); 
				clXRequest.data().add("LPmtOrdStatus"   , 2 ); 
				clXRequest.data().add("LPmtOrdAcctNo"   , "12345678901"  ); 
				clXRequest.data().add("LPmtOrdValueDate", "01/01/1998"   ); 
				clXRequest.data().add("LPmtOrdCCYCode"  , "GRD"  ); 
				clXRequest.data().add("LPmtOrdActAmt"   , "1000"  ); 
				clXRequest.data().add("LPmtOrdBenName"  , "ΔΟΚΙΜΑΣΤΙΚΟΣ"  ); 
				clXRequest.data().add("LPmtOrdPostDate" , "31/12/1997"   );

				clXRequest.data().add("LPmtOrdID"       , 3 ); 
				clXRequest.data().add("LPmtOrdName"     , "Third Order"  ); 
				clXRequest.data().add("LPmtOrdStatus"   , 3 ); 
				clXRequest.data().add("LPmtOrdAcctNo"   , "12345678901"  ); 
				clXRequest.data().add("LPmtOrdValueDate", "01/01/1998"   ); 
				clXRequest.data().add("LPmtOrdCCYCode"  , "GRD"  ); 
				clXRequest.data().add("LPmtOrdActAmt"   , "1000"  ); 
				clXRequest.data().add("LPmtOrdBenName"  , "ΔΟΚΙΜΑΣΤΙΚΟΣ"  ); 
				clXRequest.data().add("LPmtOrdPostDate" , "31/12/1997"   );

				clXRequest.data().add("LPmtOrdID"       , 4 ); 
				clXRequest.data().add("LPmtOrdName"     , "Forth Order"  ); 
				clXRequest.data().add("LPmtOrdStatus"   , 4 ); 
				clXRequest.data().add("LPmtOrdAcctNo"   , "12345678901"  ); 
				clXRequest.data().add("LPmtOrdValueDate", "01/01/1998"   ); 
				clXRequest.data().add("LPmtOrdCCYCode"  , "GRD"  ); 
				clXRequest.data().add("LPmtOrdActAmt"   , "1000"  ); 
				clXRequest.data().add("LPmtOrdBenName"  , "ΔΟΚΙΜΑΣΤΙΚΟΣ"  ); 
				clXRequest.data().add("LPmtOrdPostDate" , "31/12/1997"   );

				clXRequest.data().add("LPmtOrdID"       , 5 ); 
				clXRequest.data().add("LPmtOrdName"     , "Fifth Order"  ); 
				clXRequest.data().add("LPmtOrdStatus"   , 5 ); 
				clXRequest.data().add("LPmtOrdAcctNo"   , "12345678901"  ); 
				clXRequest.data().add("LPmtOrdValueDate", "01/01/1998"   ); 
				clXRequest.data().add("LPmtOrdCCYCode"  , "GRD"  ); 
				clXRequest.data().add("LPmtOrdActAmt"   , "1000"  ); 
				clXRequest.data().add("LPmtOrdBenName"  , "ΔΟΚΙΜΑΣΤΙΚΟΣ"  ); 
				clXRequest.data().add("LPmtOrdPostDate" , "31/12/1997"   );

				clXRequest.data().add("LPmtOrdID"       , 6 ); 
				clXRequest.data().add("LPmtOrdName"     , "First Order"  ); 
				clXRequest.data().add("LPmtOrdStatus"   , 1 ); 
				clXRequest.data().add("LPmtOrdAcctNo"   , "12345678901"  ); 
				clXRequest.data().add("LPmtOrdValueDate", "01/01/1998"   ); 
				clXRequest.data().add("LPmtOrdCCYCode"  , "GRD"  ); 
				clXRequest.data().add("LPmtOrdActAmt"   , "1000"  ); 
				clXRequest.data().add("LPmtOrdBenName"  , "ΔΟΚΙΜΑΣΤΙΚΟΣ"  ); 
				clXRequest.data().add("LPmtOrdPostDate" , "31/12/1997"   );
				
				clXRequest.data().add("LPmtOrdID"       , 7 ); 
				clXRequest.data().add("LPmtOrdName"     , "Second Order"  ); 
				clXRequest.data().add("LPmtOrdStatus"   , 2 ); 
				clXRequest.data().add("LPmtOrdAcctNo"   , "12345678901"  ); 
				clXRequest.data().add("LPmtOrdValueDate", "01/01/1998"   ); 
				clXRequest.data().add("LPmtOrdCCYCode"  , "GRD"  ); 
				clXRequest.data().add("LPmtOrdActAmt"   , "1000"  ); 
				clXRequest.data().add("LPmtOrdBenName"  , "ΔΟΚΙΜΑΣΤΙΚΟΣ"  ); 
				clXRequest.data().add("LPmtOrdPostDate" , "31/12/1997"   );

				clXRequest.data().add("LPmtOrdID"       , 8 ); 
				clXRequest.data().add("LPmtOrdName"     , "Third Order"  ); 
				clXRequest.data().add("LPmtOrdStatus"   , 3 ); 
				clXRequest.data().add("LPmtOrdAcctNo"   , "12345678901"  ); 
				clXRequest.data().add("LPmtOrdValueDate", "01/01/1998"   ); 
				clXRequest.data().add("LPmtOrdCCYCode"  , "GRD"  ); 
				clXRequest.data().add("LPmtOrdActAmt"   , "1000"  ); 
				clXRequest.data().add("LPmtOrdBenName"  , "ΔΟΚΙΜΑΣΤΙΚΟΣ"  ); 
				clXRequest.data().add("LPmtOrdPostDate" , "31/12/1997"   );

				clXRequest.data().add("LPmtOrdID"       , 9 ); 
				clXRequest.data().add("LPmtOrdName"     , "Forth Order"  ); 
				clXRequest.data().add("LPmtOrdStatus"   , 4 ); 
				clXRequest.data().add("LPmtOrdAcctNo"   , "12345678901"  ); 
				clXRequest.data().add("LPmtOrdValueDate", "01/01/1998"   ); 
				clXRequest.data().add("LPmtOrdCCYCode"  , "GRD"  ); 
				clXRequest.data().add("LPmtOrdActAmt"   , "1000"  ); 
				clXRequest.data().add("LPmtOrdBenName"  , "ΔΟΚΙΜΑΣΤΙΚΟΣ"  ); 
				clXRequest.data().add("LPmtOrdPostDate" , "31/12/1997"   );

				clXRequest.data().add("LPmtOrdID"       , 10 ); 
				clXRequest.data().add("LPmtOrdName"     , "Fifth Order"  ); 
				clXRequest.data().add("LPmtOrdStatus"   , 5 ); 
				clXRequest.data().add("LPmtOrdAcctNo"   , "12345678901"  ); 
				clXRequest.data().add("LPmtOrdValueDate", "01/01/1998"   ); 
				clXRequest.data().add("LPmtOrdCCYCode"  , "GRD"  ); 
				clXRequest.data().add("LPmtOrdActAmt"   , "1000"  ); 
				clXRequest.data().add("LPmtOrdBenName"  , "ΔΟΚΙΜΑΣΤΙΚΟΣ"  ); 
				clXRequest.data().add("LPmtOrdPostDate" , "31/12/1997"   );

				clXRequest.data().add("LPmtOrdID"       , 11 ); 
				clXRequest.data().add("LPmtOrdName"     , "First Order"  ); 
				clXRequest.data().add("LPmtOrdStatus"   , 1 ); 
				clXRequest.data().add("LPmtOrdAcctNo"   , "12345678901"  ); 
				clXRequest.data().add("LPmtOrdValueDate", "01/01/1998"   ); 
				clXRequest.data().add("LPmtOrdCCYCode"  , "GRD"  ); 
				clXRequest.data().add("LPmtOrdActAmt"   , "1000"  ); 
				clXRequest.data().add("LPmtOrdBenName"  , "ΔΟΚΙΜΑΣΤΙΚΟΣ"  ); 
				clXRequest.data().add("LPmtOrdPostDate" , "31/12/1997"   );
				
				clXRequest.data().add("LPmtOrdID"       , 12); 
				clXRequest.data().add("LPmtOrdName"     , "Second Order"  ); 
				clXRequest.data().add("LPmtOrdStatus"   , 2 ); 
				clXRequest.data().add("LPmtOrdAcctNo"   , "12345678901"  ); 
				clXRequest.data().add("LPmtOrdValueDate", "01/01/1998"   ); 
				clXRequest.data().add("LPmtOrdCCYCode"  , "GRD"  ); 
				clXRequest.data().add("LPmtOrdActAmt"   , "1000"  ); 
				clXRequest.data().add("LPmtOrdBenName"  , "ΔΟΚΙΜΑΣΤΙΚΟΣ"  ); 
				clXRequest.data().add("LPmtOrdPostDate" , "31/12/1997"   );

				clXRequest.data().add("LPmtOrdID"       , 13); 
				clXRequest.data().add("LPmtOrdName"     , "Third Order"  ); 
				clXRequest.data().add("LPmtOrdStatus"   , 3 ); 
				clXRequest.data().add("LPmtOrdAcctNo"   , "12345678901"  ); 
				clXRequest.data().add("LPmtOrdValueDate", "01/01/1998"   ); 
				clXRequest.data().add("LPmtOrdCCYCode"  , "GRD"  ); 
				clXRequest.data().add("LPmtOrdActAmt"   , "1000"  ); 
				clXRequest.data().add("LPmtOrdBenName"  , "ΔΟΚΙΜΑΣΤΙΚΟΣ"  ); 
				clXRequest.data().add("LPmtOrdPostDate" , "31/12/1997"   );

				clXRequest.data().add("LPmtOrdID"       , 14); 
				clXRequest.data().add("LPmtOrdName"     , "Forth Order"  ); 
				clXRequest.data().add("LPmtOrdStatus"   , 4 ); 
				clXRequest.data().add("LPmtOrdAcctNo"   , "12345678901"  ); 
				clXRequest.data().add("LPmtOrdValueDate", "01/01/1998"   ); 
				clXRequest.data().add("LPmtOrdCCYCode"  , "GRD"  ); 
				clXRequest.data().add("LPmtOrdActAmt"   , "1000"  ); 
				clXRequest.data().add("LPmtOrdBenName"  , "ΔΟΚΙΜΑΣΤΙΚΟΣ"  ); 
				clXRequest.data().add("LPmtOrdPostDate" , "31/12/1997"   );

				clXRequest.data().add("LPmtOrdID"       , 15); 
				clXRequest.data().add("LPmtOrdName"     , "Fifth Order"  ); 
				clXRequest.data().add("LPmtOrdStatus"   , 5 ); 
				clXRequest.data().add("LPmtOrdAcctNo"   , "12345678901"  ); 
				clXRequest.data().add("LPmtOrdValueDate", "01/01/1998"   ); 
				clXRequest.data().add("LPmtOrdCCYCode"  , "GRD"  ); 
				clXRequest.data().add("LPmtOrdActAmt"   , "1000"  ); 
				clXRequest.data().add("LPmtOrdBenName"  , "ΔΟΚΙΜΑΣΤΙΚΟΣ"  ); 
				clXRequest.data().add("LPmtOrdPostDate" , "31/12/1997"   );

				clXRequest.data().add("LPmtOrdID"       , 16); 
				clXRequest.data().add("LPmtOrdName"     , "Fifth Order"  ); 
				clXRequest.data().add("LPmtOrdStatus"   , 5 ); 
				clXRequest.data().add("LPmtOrdAcctNo"   , "12345678901"  ); 
				clXRequest.data().add("LPmtOrdValueDate", "01/01/1998"   ); 
				clXRequest.data().add("LPmtOrdCCYCode"  , "GRD"  ); 
				clXRequest.data().add("LPmtOrdActAmt"   , "1000"  ); 
				clXRequest.data().add("LPmtOrdBenName"  , "ΔΟΚΙΜΑΣΤΙΚΟΣ"  ); 
				clXRequest.data().add("LPmtOrdPostDate" , "31/12/1997"   );

				clXRequest.data().add("LPmtOrdID"       , 17); 
				clXRequest.data().add("LPmtOrdName"     , "Fifth Order"  ); 
				clXRequest.data().add("LPmtOrdStatus"   , 5 ); 
				clXRequest.data().add("LPmtOrdAcctNo"   , "12345678901"  ); 
				clXRequest.data().add("LPmtOrdValueDate", "01/01/1998"   ); 
				clXRequest.data().add("LPmtOrdCCYCode"  , "GRD"  ); 
				clXRequest.data().add("LPmtOrdActAmt"   , "1000"  ); 
				clXRequest.data().add("LPmtOrdBenName"  , "ΔΟΚΙΜΑΣΤΙΚΟΣ"  ); 
				clXRequest.data().add("LPmtOrdPostDate" , "31/12/1997"   );

				// The empty ERRORSTATUS makes the success branch below switch to the status page.
				clXRequest.data().add("ERRORSTATUS"		,"");
			}
		}

		// RC must be present and hold a decimal integer. Integer.parseInt throws
		// NumberFormatException on null or non-numeric text, so no page switch or message happens.
		if (RqId == 1 && Integer.parseInt((String) dg.data("RC")) == 0) {
			// ERRORSTATUS must be present, because calling equals on null throws. Empty text means
			// success; anything else is used as a language key, and its text is shown in place of
			// switching pages.
			if (((String) dg.data("ERRORSTATUS")).equals("")) {
				turnToPage("IHB_drabevo_120_AccInfo");
			} else  showInfo( getLng((String) dg.data("ERRORSTATUS")));
		}
		// Same rule as for request 1: RC must parse to 0 and ERRORSTATUS must be empty before the
		// page switches.
		if (RqId == 2 && Integer.parseInt((String) dg.data("RC")) == 0) {
			if (((String) dg.data("ERRORSTATUS")).equals("")) {
				turnToPage("IHB_drabevo_150_MoneyOStatus");
			} else  showInfo( getLng((String) dg.data("ERRORSTATUS")));
		}
	}
}
