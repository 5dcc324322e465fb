import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 20 (the pages in English) and job 21 (the offline trial answers from the pages' own data). */
public class LanguageAndTrialTest extends AtTheGateway {

	String[] parameters() {
		return new String[] {"Lng=en", "Cntr=US"};
	}

	@Test
	public void everyPageOpensInEnglish() throws Exception {
		IHB_drabevo_MainApplet applet = (IHB_drabevo_MainApplet) user.host.applet;
		// the loader builds every page once; a key the English bundle lacks stops it
		for (String page : IHB_drabevo_MainApplet.classes)
			UserAtHost.waitUntil(() -> applet.clClassLoader.isAvailable(page));

		IHB_drabevo_120_AccInfo accounts = overview("tester");
		assertEquals("Demand Deposit", accounts.AccList.getElement(0, 1));
		user.press(accounts.btnBack);
		IHB_drabevo_110_MainMenu menu = (IHB_drabevo_110_MainMenu) user.waitForPage("IHB_drabevo_110_MainMenu");
		user.press(menu.Orders);
		user.submit(((IHB_drabevo_140_CheckOrder) user.waitForPage("IHB_drabevo_140_CheckOrder")).BtnNChkBOrd);
		IHB_drabevo_141_ChequeBook book = (IHB_drabevo_141_ChequeBook) user.waitForPage("IHB_drabevo_141_ChequeBook");
		assertEquals(23, book.choices.getItemCount());
		assertEquals("10110363421 GRD", book.choices2.getItem(0));
	}

	@Test
	public void theOfflineTrialLogsInTheSampleUserAndListsTheSampleAccounts() throws Exception {
		user.close();
		user = new UserAtHost(gateway, "Lng=en", "Cntr=US", "SkipRequest=YES");
		IHB_drabevo_120_AccInfo accounts = overview("tester");
		UserAtHost.waitUntil(() -> accounts.AccList.countRows() == 6);
		assertEquals("10110363421|Demand Deposit|1,540,000|GRD", String.join("|", accounts.AccList.getItem(0)));
	}
}
