/*
 * Drives the account pages as a user would and checks the rows and messages they show. It goes
 * through the inherited user helper and overview(), which gives the accounts page for a customer
 * name. Pages are reached by selecting a row and pressing a button, then waiting for the next page
 * by its class name. Table rows are compared as their cells joined with "|". The tests rely on
 * fixed account data, such as four accounts for "tester" with 1,540,000 GRD in the first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

import quanonor.BContainer;

/** Accounts: overview, details, mini statement, statement for a range, transfer (Greek pages). */
public class AccountsTest extends AtTheGateway {

	/**
	 * Returns an empty array, so no parameters are given.
	 */
	String[] parameters() {
		return new String[0];
	}

	/** Selects the account in the overview and presses the button; returns the page that opens. */
	private IHB_drabevo_BHomebankingPage open(IHB_drabevo_120_AccInfo accounts, int row, java.awt.Button button)
			throws Exception {
		// Selects before pressing so that the page opened belongs to that row.
		user.select(accounts.AccList, row);
		return user.turnPage(button);
	}

	private static String row(BContainer list, int row) {
		return String.join("|", list.getItem(row));
	}

	private static String daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -days);
		// Uses the dd/MM/yyyy form the date fields take; daysAgo(0) is today.
		return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
	}

	@Test
	public void theOverviewListsEachAccountWithTypeCurrencyAndBalance() throws Exception {
		IHB_drabevo_120_AccInfo accounts = overview("tester");
		assertEquals(4, accounts.AccList.countRows());
		// The overview groups balances with commas and takes the type label from the page's
		// language table.
		assertEquals("10110363421|" + accounts.getLng("Type1") + "|1,540,000|GRD", row(accounts.AccList, 0));
		assertEquals("10110363501|" + accounts.getLng("Type3") + "|45,430|USD", row(accounts.AccList, 2));
	}

	@Test
	public void detailsShowTheLastMovesAndTheBalance() throws Exception {
		IHB_drabevo_120_AccInfo accounts = overview("tester");
		IHB_drabevo_121_AccDetails details = (IHB_drabevo_121_AccDetails) open(accounts, 0, accounts.AccDet);
		// Details group with dots, so the same balance appears as 1.540.000.
		assertTrue(row(details.LastList, 2), row(details.LastList, 2).contains("|1.540.000"));
		// a time deposit shows its rate and dates instead
		user.press(details.btnBack);
		user.waitForPage("IHB_drabevo_120_AccInfo");
		details = (IHB_drabevo_121_AccDetails) open(accounts, 3, accounts.AccDet);
		assertTrue(row(details.LastList, 0), row(details.LastList, 0).contains("|10.00"));
	}

	@Test
	public void theMiniStatementListsTheLastTenMoves() throws Exception {
		IHB_drabevo_120_AccInfo accounts = overview("tester");
		IHB_drabevo_122_AccStatement mini = (IHB_drabevo_122_AccStatement) open(accounts, 0, accounts.Statement);
		assertEquals(10, mini.StatementList.countRows());
		// The last of the ten rows must have 10 in its first cell.
		assertTrue(row(mini.StatementList, 9), row(mini.StatementList, 9).startsWith("10|"));
		assertEquals(9, clickLastLineScrolledToTheEnd(mini.StatementList));
	}

	/** Drags the table's scrollbar to its end and clicks the last line shown; returns the row selected. */
	private int clickLastLineScrolledToTheEnd(BContainer list) throws Exception {
		Scrollbar bar = (Scrollbar) list.getComponent(0);
		// Waits until the table has set up its scrollbar, since before that there is nothing to
		// scroll to.
		UserAtHost.waitUntil(() -> bar.getMaximum() > 0);
		// Scrollbar.setValue fires no AdjustmentEvent, so one is posted by hand to tell the table
		// about the move.
		EventQueue.invokeAndWait(() -> bar.setValue(bar.getMaximum()));
		user.post(new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK,
				bar.getValue(), true));
		int line = list.getFontMetrics(list.getFont()).getHeight();
		// below the header, a line 4 pixels taller than the others
		int y = list.getInsets().top + line + 4 + (bar.getVisibleAmount() - 1) * line + 1;
		// A press at x 20 with click count 1 and no modifiers.
		user.post(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 20, y, 1, false));
		return list.selected();
	}

	@Test
	public void aStatementForARangeIsListedPageByPageAndInDetail() throws Exception {
		IHB_drabevo_120_AccInfo accounts = overview("tester");
		IHB_drabevo_1221_AccStatement range = (IHB_drabevo_1221_AccStatement) open(accounts, 0, accounts.DetStatement);
		// the page proposes the last week up to the business date
		assertEquals(daysAgo(0), range.ToDate.getText());
		user.type(range.FromDate, daysAgo(30));
		user.press(range.btnSubmit);
		IHB_drabevo_1222_AccStatement list = (IHB_drabevo_1222_AccStatement) user.waitForPage("IHB_drabevo_1222_AccStatement");
		// Thirty days give 15 moves: ten on the first page and five after Next.
		assertEquals(10, list.StatementList.countRows());
		user.press(list.btnNext);
		assertEquals(5, list.StatementList.countRows());
		user.select(list.StatementList, 0);
		user.press(list.btnMore);
		IHB_drabevo_1223_AccStatement one = (IHB_drabevo_1223_AccStatement) user.waitForPage("IHB_drabevo_1223_AccStatement");
		// The detail page must contain the third cell of the chosen row.
		assertTrue(java.util.Arrays.asList(one.infPanel.strClStrings).contains(list.StatementList.getElement(0, 2)));
	}

	@Test
	public void aRangeThePageRefusesGetsItsMessage() throws Exception {
		IHB_drabevo_120_AccInfo accounts = overview("tester");
		IHB_drabevo_1221_AccStatement range = (IHB_drabevo_1221_AccStatement) open(accounts, 0, accounts.DetStatement);
		user.type(range.FromDate, "");
		assertEquals(range.getLng("acceptDate"), user.submit(range.btnSubmit));
		user.type(range.FromDate, daysAgo(400));
		// A range starting 400 days back is refused with a different message from a missing date.
		assertEquals(range.getLng("wrongRanges"), user.submit(range.btnSubmit));
		// a mistyped digit: leaving the field clears it; submitted before that, it is refused and
		// the field stays open for the correction
		user.type(range.FromDate, "1o/12/2026");
		assertEquals("", range.FromDate.getText());
		// Setting the text on the event thread puts the mistyped date back without leaving the
		// field.
		EventQueue.invokeAndWait(() -> range.FromDate.setText("1o/12/2026"));
		assertEquals(range.getLng("acceptDate"), user.submit(range.btnSubmit));
		assertTrue(range.FromDate.isEnabled());
	}

	/** From the customer's first account to the first one the page offers as target. */
	private IHB_drabevo_1231_Transfer transfer(String customer) throws Exception {
		IHB_drabevo_120_AccInfo accounts = overview(customer);
		IHB_drabevo_123_Transfer target = (IHB_drabevo_123_Transfer) open(accounts, 0, accounts.Transfer);
		user.select(target.TransferList, 0);
		user.press(target.btnSubmit);
		return (IHB_drabevo_1231_Transfer) user.waitForPage("IHB_drabevo_1231_Transfer");
	}

	@Test
	public void aTransferWithPinAndTanMovesTheMoney() throws Exception {
		IHB_drabevo_1231_Transfer transfer = transfer("tester");
		// The first submit fills amount and TAN together, and the answer must contain 35.
		assertTrue(user.submit(transfer.btnSubmit, transfer.Amount, "100000", transfer.TAN, "999999").contains("35"));
		assertTrue(user.submit(transfer.btnSubmit, transfer.TAN, "100110").startsWith(transfer.getLng("verTANCheck1") + "10"));

		user.press(transfer.btnBack);
		IHB_drabevo_110_MainMenu menu = (IHB_drabevo_110_MainMenu) user.waitForPage("IHB_drabevo_110_MainMenu");
		user.press(menu.AccInfo);
		IHB_drabevo_120_AccInfo accounts = (IHB_drabevo_120_AccInfo) user.waitForPage("IHB_drabevo_120_AccInfo");
		// Polls the current page until the first balance shows 1,540,000 - 100,000 = 1,440,000.
		UserAtHost.waitUntil(() -> row(((IHB_drabevo_120_AccInfo) user.page()).AccList, 0).contains("1,440,000"));
		assertTrue(row(accounts.AccList, 1).endsWith("|1,000,000|GRD"));
		IHB_drabevo_122_AccStatement mini = (IHB_drabevo_122_AccStatement) open(accounts, 1, accounts.Statement);
		// The target account's mini statement shows the move with its source account and a
		// dot-grouped amount.
		assertTrue(row(mini.StatementList, 3), row(mini.StatementList, 3).contains("TRANSFER FROM 10110363421|100.000"));
	}

	@Test
	public void aCustomerWhoseRemarkNamesACoSignerIsAskedForTheCoSignersPinAndTan() throws Exception {
		IHB_drabevo_1231_Transfer transfer = transfer("double");
		user.type(transfer.Amount, "50000");
		user.type(transfer.TAN, "500101");
		user.press(transfer.btnSubmit);
		// The first submit with amount and TAN opens the second panel, for the co-signer.
		assertTrue(transfer.pnlSec.isVisible());
		// The co-signer's user id, PIN and TAN are filled in that panel and submitted together.
		String answer = user.submit(transfer.btnSubmit, transfer.UserID2, "cosign", transfer.PIN2, "54321", transfer.TAN2, "600102");
		assertTrue(answer, answer.contains(transfer.getLng("verTANCheck21") + "2"));
	}

	@Test
	public void theOrderPagesListTheAccountsOfWhoeverIsLoggedIn() throws Exception {
		assertEquals("10110363421 GRD", orderAccounts("tester"));
		// Logs off before the second customer, whose first account differs.
		user.press(((IHB_drabevo_BHomebankingPage) user.page()).btnLogOff);
		assertEquals("20110363421 GRD", orderAccounts("double"));
	}

	/**
	 * Opens the order pages from the first account, starts a new single order and returns the
	 * first account it offers, as number and currency.
	 */
	private String orderAccounts(String customer) throws Exception {
		IHB_drabevo_120_AccInfo accounts = overview(customer);
		IHB_drabevo_124_MoneyTransfer orders = (IHB_drabevo_124_MoneyTransfer) open(accounts, 0, accounts.MoneyTransfer);
		user.press(orders.SMO);
		IHB_drabevo_1243_MoneyTransfer single = (IHB_drabevo_1243_MoneyTransfer) user.waitForPage("IHB_drabevo_1243_MoneyTransfer");
		user.press(single.NewSMonOrd);
		IHB_drabevo_1241_MoneyTransfer order = (IHB_drabevo_1241_MoneyTransfer) user.waitForPage("IHB_drabevo_1241_MoneyTransfer");
		return order.choices.getItem(0);
	}
}
