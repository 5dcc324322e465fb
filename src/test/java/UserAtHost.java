import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
 * Test helper: the applet in its host window, driven through the event queue as a user drives it.
 */
final class UserAtHost {

	final AppletHost host;

	UserAtHost(String... params) {
		host = new AppletHost(new IHB_drabevo_MainApplet(), params).open();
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

	void type(TextComponent field, String text) throws Exception {
		EventQueue.invokeAndWait(() -> field.setText(text));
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
