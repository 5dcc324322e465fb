/*
 * Drives the applications menu against the bank gateway: a cheque book order, a letter of
 * guarantee and a letter of credit. Each is checked by the answer on the page and by the
 * name=value fields the bank prints. Each test reaches the check-order page through
 * applications(). Before each test, System.out goes to an in-memory UTF-8 buffer that
 * assertRecorded searches, and the After method puts the saved stream back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Applications: cheque book, letter of guarantee, letter of credit (Greek pages). */
public class ApplicationsTest extends AtTheGateway {

	private final ByteArrayOutputStream console = new ByteArrayOutputStream();
	private PrintStream out;

	/**
	 * Drops the base class's Lng=en and Cntr=US, so the applet gets only the gateway address and
	 * starts in its default language.
	 */
	String[] parameters() {
		return new String[0];
	}

	@Before
	public void listenToTheGatewaysConsole() throws Exception {
		out = System.out;
		System.setOut(new PrintStream(console, true, "UTF-8"));
	}

	@After
	public void restoreTheConsole() {
		System.setOut(out);
	}

	/** The bank recorded each name=value: its console prints an application as {name=value, ...}. */
	private void assertRecorded(String... fields) throws Exception {
		String recorded = console.toString("UTF-8");
		// The field must follow '{' or a space and precede ',' or '}', so "NAME=X" does not match
		// inside "YNAME=X" and "AMOUNT=5" does not match inside "AMOUNT=500000".
		for (String field : fields)
			assertTrue(field + " in " + recorded, Pattern.compile("[{ ]" + Pattern.quote(field) + "[,}]").matcher(recorded).find());
	}

	private IHB_drabevo_140_CheckOrder applications() throws Exception {
		return applications("tester");
	}

	private IHB_drabevo_140_CheckOrder applications(String customer) throws Exception {
		IHB_drabevo_110_MainMenu menu = (IHB_drabevo_110_MainMenu) user.login(customer, "12345");
		user.press(menu.Orders);
		return (IHB_drabevo_140_CheckOrder) user.waitForPage("IHB_drabevo_140_CheckOrder");
	}

	/** Presses Continue on the page shown and returns the next one. */
	private IHB_drabevo_BHomebankingPage next() throws Exception {
		return user.turnPage(((IHB_drabevo_BHomebankingPage) user.page()).btnSubmit);
	}

	private void assertRegistered(IHB_drabevo_BHomebankingPage p, String answer) {
		// The answer has two lines: the ORD_OK text, then the ORD_ID_TXT text, a space and the
		// order id 5001 that the bank returns.
		assertEquals(p.getLng("ORD_OK") + "\n" + p.getLng("ORD_ID_TXT") + " 5001", answer);
	}

	@Test
	public void aChequeBookIsOrdered() throws Exception {
		IHB_drabevo_140_CheckOrder menu = applications();
		user.submit(menu.BtnNChkBOrd);
		IHB_drabevo_141_ChequeBook book = (IHB_drabevo_141_ChequeBook) user.waitForPage("IHB_drabevo_141_ChequeBook");
		assertEquals("10110363421 GRD", book.choices2.getItem(0));
		assertRegistered(book, user.submit(book.btnSubmit, book.Address, "ΕΡΜΟΥ 12 ΑΘΗΝΑ"));
		assertRecorded("COURIER_ADDRESS=ΕΡΜΟΥ 12 ΑΘΗΝΑ", "ACCOUNT_NUMBER=10110363421");
	}

	@Test
	public void aChequeBookNeedsAnAccountToChargeIt() throws Exception {
		user.submit(applications("saver").BtnNChkBOrd);
		IHB_drabevo_141_ChequeBook book = (IHB_drabevo_141_ChequeBook) user.waitForPage("IHB_drabevo_141_ChequeBook");
		// The customer "saver" has no account to charge, so sending the order is answered with the
		// recCh text instead of an id.
		assertEquals(0, book.choices2.getItemCount());
		assertEquals(book.getLng("recCh"), user.submit(book.btnSubmit, book.Address, "ΜΗΤΡΟΠΟΛΕΩΣ 3"));
	}

	@Test
	public void aLetterOfGuaranteeIsAppliedForFromItsLastField() throws Exception {
		user.press(applications().BtnLGApp);
		user.waitForPage("IHB_drabevo_142_LGApplication");
		user.type(IHB_drabevo_142_LGApplication.name2, "ΥΠΟΥΡΓΕΙΟ ΕΡΓΩΝ");
		next();
		next();
		IHB_drabevo_1423_LGApplication last = (IHB_drabevo_1423_LGApplication) next();
		user.type(IHB_drabevo_1423_LGApplication.Msg1, "31/12/2027");
		// Enter in the expiry field alone sends nothing: submit stays enabled and the info line
		// stays empty.
		enter(IHB_drabevo_1423_LGApplication.Msg1);
		assertTrue(last.btnSubmit.isEnabled() && UserAtHost.info(last).equals(""));
		user.type(IHB_drabevo_1423_LGApplication.Msg2, "500000");
		user.type(IHB_drabevo_1423_LGApplication.Msg3, "ΥΠΟΥΡΓΕΙΟ");
		enter(IHB_drabevo_1423_LGApplication.Msg3);
		// No button was pressed, so submit() cannot wait here; this polls the info line for up to
		// 20 s until it carries the id.
		UserAtHost.waitUntil(() -> UserAtHost.info(last).contains("5001"));
		assertRegistered(last, UserAtHost.info(last));
		assertRecorded("YNAME=ΥΠΟΥΡΓΕΙΟ ΕΡΓΩΝ", "EXP_DATE=31/12/2027", "AMOUNT=500000", "BEN_NAME=ΥΠΟΥΡΓΕΙΟ");
	}

	/** Enter pressed in the field. */
	private static void enter(java.awt.Component field) throws Exception {
		// Posts an old-style KEY_PRESS with key 10, the newline, on the event dispatch thread,
		// then allows 300 ms before the caller looks at the page.
		EventQueue.invokeAndWait(() -> field.postEvent(new Event(field, System.currentTimeMillis(), Event.KEY_PRESS, 0, 0, 10, 0)));
		Thread.sleep(300);
	}

	@Test
	public void aLetterOfCreditIsAppliedFor() throws Exception {
		user.submit(applications().BtnLCApp);
		IHB_drabevo_143_LCApplication first = (IHB_drabevo_143_LCApplication) user.waitForPage("IHB_drabevo_143_LCApplication");
		user.type(first.Field1, "PI-2026-44");
		next();
		next();
		next();
		IHB_drabevo_1435_LCApplication last = (IHB_drabevo_1435_LCApplication) next();
		user.type(IHB_drabevo_1435_LCApplication.tex2, "ΦΟΡΤΩΣΗ ΕΩΣ 31 ΜΑΡΤΙΟΥ");
		assertRegistered(last, user.submit(last.btnSubmit));
		// The branch was left at its first choice, so the recorded name is item 0 of the first
		// page's list.
		assertRecorded("BRANCH_NAME=" + IHB_drabevo_143_LCApplication.choices.getItem(0), "INVOICE=PI-2026-44",
				"TXT=ΦΟΡΤΩΣΗ ΕΩΣ 31 ΜΑΡΤΙΟΥ");
	}
}
