/*
 * Checks the pages in English against the gateway, then the offline trial. The first test waits
 * until the applet's class loader has every listed page, then walks the account overview and the
 * cheque book page. The other tests call trial(), which replaces the applet the base class opened
 * with one started with SkipRequest=YES and logs in as tester. They then go through accounts,
 * order status, templates and a TAN list order, checking fixed sample values.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The pages in English, and the offline trial that answers from the pages' own data. */
public class LanguageAndTrialTest extends AtTheGateway {

	String[] parameters() {
		return new String[] {"Lng=en", "Cntr=US"};
	}

	@Test
	public void everyPageOpensInEnglish() throws Exception {
		// The cast reaches the applet's page list and its loader; each page is polled for up to 20
		// s, so a page never built fails the test with "no answer".
		IHB_drabevo_MainApplet applet = (IHB_drabevo_MainApplet) user.host.applet;
		// the loader builds every page once; a key the English bundle lacks stops it
		for (String page : IHB_drabevo_MainApplet.classes)
			UserAtHost.waitUntil(() -> applet.clClassLoader.isAvailable(page));

		IHB_drabevo_120_AccInfo accounts = overview("tester");
		// Row 0, column 1 of the account list holds the account type in English.
		assertEquals("Demand Deposit", accounts.AccList.getElement(0, 1));
		user.press(accounts.btnBack);
		IHB_drabevo_110_MainMenu menu = (IHB_drabevo_110_MainMenu) user.waitForPage("IHB_drabevo_110_MainMenu");
		user.press(menu.Orders);
		user.submit(((IHB_drabevo_140_CheckOrder) user.waitForPage("IHB_drabevo_140_CheckOrder")).BtnNChkBOrd);
		IHB_drabevo_141_ChequeBook book = (IHB_drabevo_141_ChequeBook) user.waitForPage("IHB_drabevo_141_ChequeBook");
		assertEquals(23, book.choices.getItemCount());
		assertEquals("10110363421 GRD", book.choices2.getItem(0));
	}

	/** The applet in the offline trial, logged in as its sample user; returns the main menu. */
	private IHB_drabevo_110_MainMenu trial() throws Exception {
		// Closes the applet the base class opened; the gateway keeps running, and the After method
		// closes the new one.
		user.close();
		user = new UserAtHost(gateway, "Lng=en", "Cntr=US", "SkipRequest=YES");
		return (IHB_drabevo_110_MainMenu) user.login("tester", "12345");
	}

	@Test
	public void theOfflineTrialOpensTheSampleAccountsAndOrdersAChequeBook() throws Exception {
		IHB_drabevo_110_MainMenu menu = trial();
		IHB_drabevo_120_AccInfo accounts = (IHB_drabevo_120_AccInfo) user.turnPage(menu.AccInfo);
		assertEquals(6, accounts.AccList.countRows());
		assertEquals("00010363421|Demand Deposit|1,540,000|GRD", String.join("|", accounts.AccList.getItem(0)));
		user.select(accounts.AccList, 0);
		assertTrue(accounts.Transfer.isEnabled());
		IHB_drabevo_121_AccDetails details = (IHB_drabevo_121_AccDetails) user.turnPage(accounts.AccDet);
		// Row 2, column 2 of the details list shows the balance of the overview row, with dots as
		// grouping marks instead of commas.
		assertEquals("1.540.000", details.LastList.getElement(2, 2));

		user.turnPage(details.btnBack);
		user.turnPage(accounts.btnBack);
		IHB_drabevo_140_CheckOrder applications = (IHB_drabevo_140_CheckOrder) user.turnPage(menu.Orders);
		IHB_drabevo_141_ChequeBook book = (IHB_drabevo_141_ChequeBook) user.turnPage(applications.BtnNChkBOrd);
		// In the trial the order is registered as id 123.
		assertEquals(book.getLng("ORD_OK") + "\n" + book.getLng("ORD_ID_TXT") + " 123",
				user.submit(book.btnSubmit, book.Address, "ERMOU 12"));
	}

	@Test
	public void theOfflineTrialShowsASampleOrderAndEditsAndDeletesASampleTemplate() throws Exception {
		IHB_drabevo_110_MainMenu menu = trial();
		IHB_drabevo_150_MoneyOStatus status = (IHB_drabevo_150_MoneyOStatus) user.turnPage(menu.SPR);
		user.select(status.StatusList, 0);
		IHB_drabevo_1241_MoneyTransfer order = (IHB_drabevo_1241_MoneyTransfer) user.turnPage(status.Show);
		assertEquals("Beneficiary 1", order.texBenef.getText());
		user.turnPage(order.btnBack);
		user.turnPage(status.btnBack);

		IHB_drabevo_120_AccInfo accounts = (IHB_drabevo_120_AccInfo) user.turnPage(menu.AccInfo);
		user.select(accounts.AccList, 0);
		IHB_drabevo_124_MoneyTransfer orders = (IHB_drabevo_124_MoneyTransfer) user.turnPage(accounts.MoneyTransfer);
		IHB_drabevo_1246_MoneyTransfer kinds = (IHB_drabevo_1246_MoneyTransfer) user.turnPage(orders.DICT);
		IHB_drabevo_1244_MoneyTransfer list = (IHB_drabevo_1244_MoneyTransfer) user.turnPage(kinds.MmonOr);
		user.select(list.DictionList, 0);
		// The edit button opens the template's first page, and its submit button leads on to the
		// details page.
		IHB_drabevo_1245_MoneyTransfer details = (IHB_drabevo_1245_MoneyTransfer) user.turnPage(user.turnPage(list.btnEdit).btnSubmit);
		// Next steps to the template's second row, whose address names Beneficiary 2.
		user.press(details.Next);
		assertEquals("Address of Beneficiary 2", details.texAdd.getText());
		assertEquals(details.getLng("verOrdID") + "11111", user.submit(details.btnSubmit));

		user.turnPage(details.btnBack);
		// Back on the list, the row is selected again before it is deleted.
		user.select(list.DictionList, 0);
		assertEquals(list.getLng("delOK"), user.submit(list.btnDelete));
	}

	@Test
	public void theOfflineTrialOrdersANewTanListWithTheSampleTanOnly() throws Exception {
		IHB_drabevo_110_MainMenu menu = trial();
		IHB_drabevo_130_SecAdmin admin = (IHB_drabevo_130_SecAdmin) user.turnPage(menu.Security);
		IHB_drabevo_132_OrderTan tans = (IHB_drabevo_132_OrderTan) user.turnPage(admin.btnNewTan);
		// The sample TAN list accepts only 123456: 111111 is refused with result 35, and 123456
		// returns check number 123.
		assertTrue(user.submit(tans.BNewTanList, tans.PIN, "12345", tans.TAN, "111111").contains("35 Wrong TAN"));
		assertTrue(user.submit(tans.BNewTanList, tans.PIN, "12345", tans.TAN, "123456").contains("Tan Check Number : 123"));
	}
}
