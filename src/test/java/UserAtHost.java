import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import gateway.BankGateway;
import quanonor.BContainer;
import quanonor.BRequest;

/**
 * Test helper: the applet in its host window, driven through the event queue as a user drives it.
 */
final class UserAtHost {

	final AppletHost host;

	UserAtHost(String... params) {
		host = new AppletHost(new IHB_drabevo_MainApplet(), params).open();
	}

	/** The applet joined to the gateway, as stubs/start.sh joins them. */
	UserAtHost(BankGateway gateway, String... params) throws Exception {
		String address = "127.0.0.1:" + gateway.port();
		// the transport's session is static: point it at this test's gateway
		BRequest.setAddress(address);
		BRequest.resetConnection();
		String[] all = new String[params.length + 1];
		System.arraycopy(params, 0, all, 1, params.length);
		all[0] = "GatewayAdr=" + address;
		host = new AppletHost(new IHB_drabevo_MainApplet(), all).open();
	}

	/** Logs in from the start or login page; returns the page shown after the answer. */
	Component login(String user, String pin) throws Exception {
		IHB_drabevo_100_Registration login = page() instanceof IHB_drabevo_StartUp ? passStartPage()
				: (IHB_drabevo_100_Registration) waitForPage("IHB_drabevo_100_Registration");
		type(login.UserID, user);
		type(login.PIN, pin);
		press(login.btnSubmit);
		waitUntil(() -> answered(login));
		return page();
	}

	/** Types into the fields in turn, presses the button, and waits for the page's answer. */
	String submit(Button button, Object... fieldsAndTexts) throws Exception {
		for (int i = 0; i < fieldsAndTexts.length; i += 2)
			type((TextComponent) fieldsAndTexts[i], (String) fieldsAndTexts[i + 1]);
		IHB_drabevo_BHomebankingPage p = (IHB_drabevo_BHomebankingPage) page();
		press(button);
		waitUntil(() -> answered(p));
		return info(p);
	}

	/** The page has turned to another, or shows its answer. */
	private boolean answered(IHB_drabevo_BHomebankingPage p) {
		String info = info(p);
		return page() != p || p.isEnabled() && !info.equals("") && !info.equals(p.getLng("ProcessMsg"));
	}

	static String info(Component page) {
		return ((IHB_drabevo_BHomebankingPage) page).txtClInfo.getText();
	}

	static void waitUntil(java.util.function.BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("no answer");
			Thread.sleep(50);
		}
		Thread.sleep(100);
		idle();
	}

	/** Moves the mouse over the start page until the login page shows, and returns that page. */
	IHB_drabevo_100_Registration passStartPage() throws Exception {
		Component start = waitForPage("IHB_drabevo_StartUp");
		for (int i = 0; i < 27; i++) {
			post(new MouseEvent(start, MouseEvent.MOUSE_MOVED, System.currentTimeMillis() + i, 0,
					100 + 3 * i, 80 + 2 * i, 0, false));
		}
		return (IHB_drabevo_100_Registration) waitForPage("IHB_drabevo_100_Registration");
	}

	/** The page (card) that the applet shows now. */
	Component page() {
		Component[] cards = host.applet.getComponents();
		for (int i = 0; i < cards.length; i++)
			if (cards[i].isVisible())
				return cards[i];
		return null;
	}

	Component waitForPage(String name) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			idle();
			Component p = page();
			if (p != null && p.getClass().getName().equals(name))
				return p;
			Thread.sleep(50);
		}
		throw new AssertionError("page " + name + " not shown; showing " + page());
	}

	/** Types the text into the field and leaves it, as Tab or a click elsewhere does. */
	void type(TextComponent field, String text) throws Exception {
		EventQueue.invokeAndWait(() -> {
			field.setText(text);
			field.postEvent(new Event(field, Event.LOST_FOCUS, null));
		});
	}

	/** Clicks a row of a list. */
	void select(BContainer list, int row) throws Exception {
		EventQueue.invokeAndWait(() -> {
			list.setSelected(row);
			list.getParent().postEvent(new Event(list, Event.ACTION_EVENT, "Single"));
		});
	}

	/** Presses the button and returns the page it turns to. */
	IHB_drabevo_BHomebankingPage turnPage(Button button) throws Exception {
		Component p = page();
		press(button);
		waitUntil(() -> page() != p);
		return (IHB_drabevo_BHomebankingPage) page();
	}

	void press(Button button) throws Exception {
		post(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
	}

	void post(AWTEvent e) throws Exception {
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
		idle();
	}

	/** Waits until the event queue has handled what was posted before. */
	static void idle() throws Exception {
		EventQueue.invokeAndWait(() -> { });
	}

	void close() {
		host.dispose();
	}
}
