/*
 * Logs in through the start and login pages: a good PIN opens the main menu, a wrong one shows
 * result 10 on the login page, and a first-logon user is sent to the PIN change page with Back
 * disabled.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Log in with user id and PIN against the gateway stand-in. */
public class LoginTest extends AtTheGateway {

	@Test
	public void aGoodPinOpensTheMainMenu() throws Exception {
		assertTrue(user.login("tester", "12345") instanceof IHB_drabevo_110_MainMenu);
	}

	@Test
	public void aWrongPinShowsItsResultText() throws Exception {
		user.login("tester", "99999");
		assertTrue(UserAtHost.info(user.page()), UserAtHost.info(user.page()).contains("10 Wrong PIN"));
	}

	@Test
	public void theFirstLogonForcesAPinChange() throws Exception {
		IHB_drabevo_131_ChangePIN change = (IHB_drabevo_131_ChangePIN) user.login("newuser", "12345");
		assertEquals("6", change.flg);
		assertTrue(!change.btnBack.isEnabled());
	}
}
