/*
 * Runs the applet with TIMEOUTVALUE=2 and an exit address. It checks that logging off and idling
 * both bring back the login page, that stopping the applet ends its timer thread, and that Help
 * asks the host for the page's help document.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Log off, exit, idle timeout, and help. */
public class LogOffTest extends AtTheGateway {

	String[] parameters() {
		return new String[] {"Lng=en", "Cntr=US", "TIMEOUTVALUE=2", "ExitURL=http://bank.example/bye.html"};
	}

	@Test
	public void logOffAndTimeoutBringBackTheLogin() throws Exception {
		IHB_drabevo_110_MainMenu menu = (IHB_drabevo_110_MainMenu) user.login("tester", "12345");
		user.press(menu.btnLogOff);
		user.waitForPage("IHB_drabevo_100_Registration");
		// The host records the exit address together with the target _top.
		assertEquals("http://bank.example/bye.html _top", user.host.lastDocument);

		assertTrue(user.login("tester", "12345") instanceof IHB_drabevo_110_MainMenu);
		// Idles 2.5 s with no input, which the test expects to pass the timeout.
		Thread.sleep(2500);
		user.waitForPage("IHB_drabevo_100_Registration");

		// the host leaves the page: the idle timer ends
		IHB_drabevo_MainApplet applet = (IHB_drabevo_MainApplet) user.host.applet;
		applet.stop();
		applet.destroy();
		applet.clTimerThread.join(3000);
		assertFalse(applet.clTimerThread.isAlive());
	}

	@Test
	public void helpAsksTheHostForThePagesHelpDocument() throws Exception {
		IHB_drabevo_110_MainMenu menu = (IHB_drabevo_110_MainMenu) user.login("tester", "12345");
		user.press(menu.btnHelp);
		UserAtHost.idle();
		assertTrue(user.host.lastDocument, user.host.lastDocument.endsWith("/helppages/110_MainMenu_e.html Help"));
	}
}
