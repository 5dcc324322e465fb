/*
 * Opens the applet with no gateway and no parameters and checks the Greek prompt on the start
 * page. It then moves the mouse 27 times and checks both the start page's move counter and the
 * Greek login page.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start page collects mouse moves, then the login page shows (Greek by default). */
public class StartUpTest {

	@Test
	public void mouseMovesOnTheStartPageLeadToTheLoginPage() throws Exception {
		UserAtHost user = new UserAtHost();
		try {
			IHB_drabevo_StartUp start = (IHB_drabevo_StartUp) user.waitForPage("IHB_drabevo_StartUp");
			assertEquals("  Παρακαλώ μετακινήσατε το ποντίκι,", start.txtMove.strClStrings[0]);

			IHB_drabevo_100_Registration login = user.passStartPage();
			assertEquals(27, start.iClMouseMoveCounter);
			assertEquals("Χρήστης", login.getUserArea().strClStrings[0]);
			assertTrue(login.UserID.isShowing());
		} finally {
			user.close();
		}
	}
}
