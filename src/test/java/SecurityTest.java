/*
 * Runs the security pages for the customer tester, and for newuser on first logon: PIN change, TAN
 * list activation and order, PIN block and TAN list block. Each test checks the bank's result text
 * on the page. Where a step changes state, it also checks the effect on a later TAN or login.
 * security() logs in and presses the chosen button of the security menu.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Security: change the PIN, new TAN list, block the PIN, block the TAN list. */
public class SecurityTest extends AtTheGateway {

	private IHB_drabevo_BHomebankingPage security(String page) throws Exception {
		IHB_drabevo_110_MainMenu menu = (IHB_drabevo_110_MainMenu) user.login("tester", "12345");
		user.press(menu.Security);
		IHB_drabevo_130_SecAdmin admin = (IHB_drabevo_130_SecAdmin) user.waitForPage("IHB_drabevo_130_SecAdmin");
		// "131" picks the PIN change, "132" the new TAN list, "133" the PIN block, and any other
		// code the TAN list block.
		user.press(page.equals("131") ? admin.btnChPin : page.equals("132") ? admin.btnNewTan
				: page.equals("133") ? admin.btnBLPin : admin.btnBLTan);
		// No named page is awaited: press returns once the event queue has handled the click, and
		// whichever card is visible then is returned.
		return (IHB_drabevo_BHomebankingPage) user.page();
	}

	private static void assertShows(String expected, String info) {
		assertTrue(info, info.contains(expected));
	}

	@Test
	public void theFirstLogonPinChangeLetsTheNewPinIn() throws Exception {
		IHB_drabevo_131_ChangePIN change = (IHB_drabevo_131_ChangePIN) user.login("newuser", "12345");
		assertShows("Tan Check Number : 1", user.submit(change.btnSubmit, change.OldPIN, "12345",
				change.NewPIN, "54321", change.NewPIN2, "54321", change.TAN, "300101"));
		user.press(change.btnLogOff);
		// After the change, the old PIN is refused at login and the new PIN opens the main menu.
		user.login("newuser", "12345");
		assertShows("10 Wrong PIN", UserAtHost.info(user.page()));
		assertTrue(user.login("newuser", "54321") instanceof IHB_drabevo_110_MainMenu);
	}

	@Test
	public void aPinChangeNeedsAnUnspentTanOfTheList() throws Exception {
		IHB_drabevo_131_ChangePIN change = (IHB_drabevo_131_ChangePIN) security("131");
		assertShows("35 Wrong TAN", user.submit(change.btnSubmit, change.OldPIN, "12345",
				change.NewPIN, "11111", change.NewPIN2, "11111", change.TAN, "999999"));
		assertShows("Tan Check Number : 3", user.submit(change.btnSubmit, change.OldPIN, "12345",
				change.NewPIN, "11111", change.NewPIN2, "11111", change.TAN, "100103"));
		// on the page again, the TAN just spent is refused
		user.press(change.btnBack);
		user.press(((IHB_drabevo_130_SecAdmin) user.waitForPage("IHB_drabevo_130_SecAdmin")).btnChPin);
		change = (IHB_drabevo_131_ChangePIN) user.waitForPage("IHB_drabevo_131_ChangePIN");
		// A TAN already spent is refused with a result starting "36 ", while a TAN the list lacks
		// gets 35.
		assertShows("36 ", user.submit(change.btnSubmit, change.OldPIN, "11111",
				change.NewPIN, "22222", change.NewPIN2, "22222", change.TAN, "100103"));
	}

	@Test
	public void aNewTanListIsActivatedAndOrdered() throws Exception {
		IHB_drabevo_132_OrderTan tans = (IHB_drabevo_132_OrderTan) security("132");
		// Activation is confirmed with a TAN of the new list, and later TANs of the old list are
		// refused.
		assertShows("Tan Check Number : 4", user.submit(tans.BActTanList, tans.PIN, "12345", tans.TAN, "200104"));
		user.press(tans.btnBack);
		user.press(((IHB_drabevo_130_SecAdmin) user.waitForPage("IHB_drabevo_130_SecAdmin")).btnNewTan);
		// the old list is no longer in use; the activated one is
		assertShows("35 Wrong TAN", user.submit(tans.BNewTanList, tans.PIN, "12345", tans.TAN, "100105"));
		assertShows("Tan Check Number : 5", user.submit(tans.BNewTanList, tans.PIN, "12345", tans.TAN, "200105"));
	}

	@Test
	public void aBlockedPinRefusesTheNextLogin() throws Exception {
		IHB_drabevo_133_BLPin block = (IHB_drabevo_133_BLPin) security("133");
		assertShows("Tan Check Number : 1", user.submit(block.btnSubmit, block.PIN, "12345", block.TAN, "100101"));
		user.press(block.btnLogOff);
		// The blocked PIN is refused at the next login with result 11.
		user.login("tester", "12345");
		assertShows("11 PIN Blocked", UserAtHost.info(user.page()));
	}

	@Test
	public void aBlockedTanListRefusesItsTans() throws Exception {
		IHB_drabevo_134_BLTan block = (IHB_drabevo_134_BLTan) security("134");
		// Blocking the TAN list needs only the PIN and answers with the msgVer text.
		assertShows(block.getLng("msgVer"), user.submit(block.btnSubmit, block.PIN, "12345"));
		user.press(block.btnBack);
		user.press(((IHB_drabevo_130_SecAdmin) user.waitForPage("IHB_drabevo_130_SecAdmin")).btnBLPin);
		IHB_drabevo_133_BLPin pin = (IHB_drabevo_133_BLPin) user.page();
		// A TAN of the blocked list is then refused on the PIN block page with result 31.
		assertShows("31 TAN List Blocked", user.submit(pin.btnSubmit, pin.PIN, "12345", pin.TAN, "100101"));
	}
}
