/*
 * Drives money orders in the default language: single and multiple orders confirmed by TAN, an
 * order a co-signer confirms, templates saved, changed and deleted, a template's charge type, and
 * the order status list. The helpers chain together. orderMenu opens the money order menu of the
 * first account, newOrder picks a kind and a new order, header fills the first order page and
 * continues, and details fills the second. singleOrder runs all of them up to the TAN box, while
 * status backs out to the main menu and opens the status list, which rows() turns into text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import quanonor.BDataGroup;

/** Money orders, order templates, order status (Greek pages). */
public class PaymentOrdersTest extends AtTheGateway {

	String[] parameters() {
		return new String[0];
	}

	/** Logs in and opens the money order menu from the customer's first account. */
	private IHB_drabevo_124_MoneyTransfer orderMenu(String customer) throws Exception {
		IHB_drabevo_120_AccInfo accounts = overview(customer);
		user.select(accounts.AccList, 0);
		user.press(accounts.MoneyTransfer);
		return (IHB_drabevo_124_MoneyTransfer) user.waitForPage("IHB_drabevo_124_MoneyTransfer");
	}

	/**
	 * kind is the single (SMO) or the multiple (MMO) button of the money order menu; both lead
	 * through the 1243 page's new order button.
	 */
	private IHB_drabevo_1241_MoneyTransfer newOrder(java.awt.Button kind) throws Exception {
		user.press(kind);
		user.press(((IHB_drabevo_1243_MoneyTransfer) user.waitForPage("IHB_drabevo_1243_MoneyTransfer")).NewSMonOrd);
		return (IHB_drabevo_1241_MoneyTransfer) user.waitForPage("IHB_drabevo_1241_MoneyTransfer");
	}

	/** Fills the order's first page and continues to the second. */
	private IHB_drabevo_1245_MoneyTransfer header(String amount, String beneficiary) throws Exception {
		IHB_drabevo_1241_MoneyTransfer h = (IHB_drabevo_1241_MoneyTransfer) user.waitForPage("IHB_drabevo_1241_MoneyTransfer");
		// A null amount leaves the amount field as the page shows it; the template tests pass
		// null.
		if (amount != null)
			user.type(h.texAmount, amount);
		user.type(h.texPBank, "ALPHA BANK");
		user.type(h.texBenef, beneficiary);
		user.type(h.texBenefAccNo, "GR0001");
		user.press(h.btnSubmit);
		return (IHB_drabevo_1245_MoneyTransfer) user.waitForPage("IHB_drabevo_1245_MoneyTransfer");
	}

	private void details(IHB_drabevo_1245_MoneyTransfer d, String address, String description) throws Exception {
		user.type(d.texAdd, address);
		user.type(d.texCity, "LONDON");
		user.type(d.texCountry, "UK");
		user.type(d.texDetPaym, "GIFT");
		// A null description keeps whatever the page already shows in that field.
		if (description != null)
			user.type(d.texPaymDesc, description);
	}

	private IHB_drabevo_150_MoneyOStatus status(IHB_drabevo_BHomebankingPage from) throws Exception {
		// Presses Back until the main menu is the visible card; each turnPage waits for the card
		// to change, so a Back that changes nothing fails after 20 s.
		while (!(user.page() instanceof IHB_drabevo_110_MainMenu))
			user.turnPage(((IHB_drabevo_BHomebankingPage) user.page()).btnBack);
		user.submit(((IHB_drabevo_110_MainMenu) user.page()).SPR);
		return (IHB_drabevo_150_MoneyOStatus) user.waitForPage("IHB_drabevo_150_MoneyOStatus");
	}

	private static String rows(IHB_drabevo_150_MoneyOStatus s) {
		StringBuilder b = new StringBuilder();
		// Joins columns 1 and 3 of each row with '=' and puts a space after each pair, as in
		// "ELECTRICITY=5 RENT=4 INSURANCE=1 BOOKS=4 PAYROLL=4 ", trailing space included.
		for (int i = 0; i < s.StatusList.countRows(); i++)
			b.append(s.StatusList.getElement(i, 1)).append('=').append(s.StatusList.getElement(i, 3)).append(' ');
		return b.toString();
	}

	/** A new single order of the customer, up to its TAN box. */
	private IHB_drabevo_1245_MoneyTransfer singleOrder(String customer, String description) throws Exception {
		newOrder(orderMenu(customer).SMO);
		IHB_drabevo_1245_MoneyTransfer d = header("25000", "JOHN SMITH");
		details(d, "OAK STREET 5", description);
		// This first press shows the TAN box; a second press with a TAN in it sends the order.
		user.press(d.btnSubmit);
		return d;
	}

	@Test
	public void aSingleOrderIsSubmittedWithPinAndTan() throws Exception {
		IHB_drabevo_1245_MoneyTransfer d = singleOrder("tester", "SMITH GIFT");
		assertTrue(d.pnlTAN.isVisible());
		// A TAN the list does not hold gets result 35 and leaves the order on the page, so the
		// next submit can retry with a valid TAN, which gets the verOrdID text and an id starting
		// 1010.
		assertTrue(user.submit(d.btnSubmit, d.TAN, "999999").contains("35"));
		assertTrue(user.submit(d.btnSubmit, d.TAN, "100112").startsWith(d.getLng("verOrdID") + "1010"));
		// The sent order then appears in the status list under its description.
		assertTrue(rows(status(d)).contains("SMITH GIFT=1"));
	}

	@Test
	public void aMultipleOrderKeepsEachOrderThroughPagingAndTheTanStep() throws Exception {
		IHB_drabevo_124_MoneyTransfer menu = orderMenu("tester");
		newOrder(menu.MMO);
		IHB_drabevo_1245_MoneyTransfer d = header("1000", "FIRST BEN");
		details(d, "ADDR 1", "BATCH");
		// On the first row there is no previous row to go back to.
		assertFalse(d.Previous.isEnabled());
		user.press(d.Next);
		// Next opens a blank first page for the second row; header fills it and returns to the
		// details page.
		header("2000", "SECOND BEN");
		details(d, "ADDR 2", null);
		// Previous brings back the first row with its own address.
		user.press(d.Previous);
		assertEquals("ADDR 1", d.texAdd.getText());
		user.press(d.btnSubmit);
		// Submit and then Back, before any TAN, still keep the second row: Next shows its address
		// again.
		user.press(d.btnBack);
		user.press(d.Next);
		assertEquals("ADDR 2", d.texAdd.getText());
		user.press(d.btnSubmit);
		// The TAN is entered once for the whole batch.
		assertTrue(user.submit(d.btnSubmit, d.TAN, "100113").startsWith(d.getLng("verOrdID") + "1010"));
		assertTrue(rows(status(d)).contains("BATCH=1"));
	}

	@Test
	public void aCoSignerConfirmsTheOrderOfACustomerWhoseRemarkNamesOne() throws Exception {
		IHB_drabevo_1245_MoneyTransfer d = singleOrder("double", "SHARED");
		user.type(d.TAN, "500101");
		// For the customer "double", the first TAN brings up the co-signer panel, and the
		// co-signer's user id, PIN and TAN complete the order.
		user.press(d.btnSubmit);
		assertTrue(d.pnlSec.isVisible());
		String answer = user.submit(d.btnSubmit, d.UserID2, "cosign", d.PIN2, "54321", d.TAN2, "600101");
		assertTrue(answer, answer.contains(d.getLng("verTANCheck21") + "1"));
	}

	@Test
	public void templatesAreSavedChangedAndDeleted() throws Exception {
		IHB_drabevo_124_MoneyTransfer menu = orderMenu("tester");
		user.press(menu.DICT);
		user.press(((IHB_drabevo_1246_MoneyTransfer) user.waitForPage("IHB_drabevo_1246_MoneyTransfer")).SmonOr);
		IHB_drabevo_1246a_MoneyTransfer single = (IHB_drabevo_1246a_MoneyTransfer) user.waitForPage("IHB_drabevo_1246a_MoneyTransfer");
		// New opens an empty first order page; a template is saved without an amount.
		user.submit(single.New);
		IHB_drabevo_1245_MoneyTransfer d = header(null, "ΟΡΓΑΝΙΣΜΟΣ ΤΗΛΕΠΙΚΟΙΝΩΝΙΩΝ");
		details(d, "STADIOU 1", "PHONE BILL");
		// Saving a template answers with the verOrdID text and 1010, as an order does.
		assertEquals(d.getLng("verOrdID") + "1010", user.submit(d.btnSubmit));

		user.press(d.btnBack);
		user.submit(((IHB_drabevo_1246a_MoneyTransfer) user.waitForPage("IHB_drabevo_1246a_MoneyTransfer")).Load);
		IHB_drabevo_1244_MoneyTransfer list = (IHB_drabevo_1244_MoneyTransfer) user.waitForPage("IHB_drabevo_1244_MoneyTransfer");
		// The new template is the third row, with its description in column 1.
		assertEquals("PHONE BILL", list.DictionList.getElement(2, 1));
		user.select(list.DictionList, 2);
		user.submit(list.btnEdit);
		IHB_drabevo_1241_MoneyTransfer edit = (IHB_drabevo_1241_MoneyTransfer) user.waitForPage("IHB_drabevo_1241_MoneyTransfer");
		assertEquals("ΟΡΓΑΝΙΣΜΟΣ ΤΗΛΕΠΙΚΟΙΝΩΝΙΩΝ", edit.texBenef.getText());
		header(null, "PHONE COMPANY SA");
		assertEquals(d.getLng("verOrdID") + "1010", user.submit(d.btnSubmit));

		// Back from the saved change returns to the template list; edit still refers to the first
		// order page, which now shows the changed beneficiary.
		user.submit(d.btnBack);
		list = (IHB_drabevo_1244_MoneyTransfer) user.waitForPage("IHB_drabevo_1244_MoneyTransfer");
		user.select(list.DictionList, 2);
		user.submit(list.btnEdit);
		assertEquals("PHONE COMPANY SA", edit.texBenef.getText());
		user.press(edit.btnBack);
		list = (IHB_drabevo_1244_MoneyTransfer) user.waitForPage("IHB_drabevo_1244_MoneyTransfer");
		user.select(list.DictionList, 2);
		assertEquals(list.getLng("delOK"), user.submit(list.btnDelete));
		// Deleting leaves the two templates the customer had before.
		assertEquals(2, list.DictionList.countRows());

		// a template deleted meanwhile in another window: the bank's refusal is shown
		user.select(list.DictionList, 0);
		// The bank is handed a template deletion for the same customer and for the id in column 2
		// of row 0, as another window would send it. The applet's own deletion of that row then
		// gets the RESP_NOT_VALID text.
		BDataGroup elsewhere = new BDataGroup();
		elsewhere.add("NUMBER", "tester");
		elsewhere.add("OrderID", list.DictionList.getElement(0, 2));
		bank.answer("PO.SMODelFromDict", elsewhere);
		assertEquals(list.getLng("RESP_NOT_VALID"), user.submit(list.btnDelete));
	}

	@Test
	public void aTemplateIsSubmittedWithItsOwnChargeType() throws Exception {
		IHB_drabevo_124_MoneyTransfer menu = orderMenu("tester");
		user.press(menu.SMO);
		user.submit(((IHB_drabevo_1243_MoneyTransfer) user.waitForPage("IHB_drabevo_1243_MoneyTransfer")).Dictionary);
		IHB_drabevo_1244_MoneyTransfer list = (IHB_drabevo_1244_MoneyTransfer) user.waitForPage("IHB_drabevo_1244_MoneyTransfer");
		user.select(list.DictionList, 0);
		user.submit(list.btnSubmit);
		IHB_drabevo_1245_MoneyTransfer d = header("150000", "NIKOS IOANNOU");
		// The template supplies the description RENT and the charge type at index 0.
		assertEquals("RENT", d.texPaymDesc.getText());
		assertEquals(0, d.choices.getSelectedIndex());
		user.press(d.btnSubmit);
		assertTrue(user.submit(d.btnSubmit, d.TAN, "100114").startsWith(d.getLng("verOrdID") + "1010"));
	}

	@Test
	public void theStatusListShowsAnOrderAndCancelsAPendingOne() throws Exception {
		IHB_drabevo_110_MainMenu menu = (IHB_drabevo_110_MainMenu) user.login("tester", "12345");
		IHB_drabevo_150_MoneyOStatus s = status(menu);
		// The five orders tester starts with, as rows() renders them.
		assertEquals("ELECTRICITY=5 RENT=4 INSURANCE=1 BOOKS=4 PAYROLL=4 ", rows(s));
		// Row 2 enables Cancel, row 3 disables it.
		user.select(s.StatusList, 2);
		assertTrue(s.Cancel.isEnabled());
		user.select(s.StatusList, 3);
		assertFalse(s.Cancel.isEnabled());

		user.submit(s.Show);
		IHB_drabevo_1241_MoneyTransfer view = (IHB_drabevo_1241_MoneyTransfer) user.waitForPage("IHB_drabevo_1241_MoneyTransfer");
		assertEquals("1,234.50", view.texAmount.getText());
		user.press(view.btnSubmit);
		IHB_drabevo_1245_MoneyTransfer d = (IHB_drabevo_1245_MoneyTransfer) user.waitForPage("IHB_drabevo_1245_MoneyTransfer");
		assertEquals(0, d.choices.getSelectedIndex());

		// an order of two rows opens as a multiple order, stepped through row by row
		s = status(d);
		user.select(s.StatusList, 4);
		user.submit(s.Show);
		user.press(((IHB_drabevo_1241_MoneyTransfer) user.waitForPage("IHB_drabevo_1241_MoneyTransfer")).btnSubmit);
		d = (IHB_drabevo_1245_MoneyTransfer) user.waitForPage("IHB_drabevo_1245_MoneyTransfer");
		assertTrue(d.Next.isVisible() && d.Next.isEnabled());
		user.press(d.Next);
		assertEquals("ERMOU 40", d.texAdd.getText());

		s = status(d);
		user.select(s.StatusList, 2);
		user.press(s.Cancel);
		// Cancel asks for a TAN on the status page, and the answer starts with the verTANCheck1
		// text followed by 1.
		assertTrue(user.submit(s.btnSubmit, s.TAN, "100101").startsWith(s.getLng("verTANCheck1") + "1"));
		user.press(s.btnBack);
		// The list is polled until the cancelled row, INSURANCE, shows 2 in column 3.
		UserAtHost.waitUntil(() -> rows((IHB_drabevo_150_MoneyOStatus) user.page()).contains("INSURANCE=2"));
	}
}
