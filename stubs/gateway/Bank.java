package gateway;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import quanonor.BDataGroup;

/**
 * The bank behind the gateway stand-in: customers with their PIN and TAN lists, loaded from a
 * data file at start and kept in memory. Every command is answered from this data, and the
 * commands that change it (a new PIN, a spent TAN, a blocked PIN) change it here.
 */
public final class Bank {

	static final class Customer {
		String id, pin, pinStatus, remark;
		boolean pinBlocked, tanBlocked;
		String[] tans, newTans;
		boolean[] spent;
		/** Lastname, Firstname, Address, Country, City, Zip, Phone, CardNO */
		String[] person;
	}

	static final String[] PERSON = {"Lastname", "Firstname", "Address", "Country", "City", "Zip", "Phone", "CardNO"};

	final Map<String, Customer> customers = new LinkedHashMap<String, Customer>();
	private final SecureRandom random = new SecureRandom();

	/**
	 * Lines of the data file: '#' comments, and records whose fields are separated by '|':
	 * CUSTOMER|user id|PIN|PIN.STATUS|blocked (PIN, TAN)|TAN list|new TAN list|REMARK|Lastname|
	 * Firstname|Address|Country|City|Zip|Phone|CardNO. A TAN list is comma separated; a TAN's
	 * check number is its place on the list.
	 */
	public Bank(File data) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(data), "UTF-8"));
		try {
			for (String line; (line = in.readLine()) != null;) {
				if (line.trim().length() == 0 || line.startsWith("#"))
					continue;
				String[] f = line.split("\\|", -1);
				if (f[0].equals("CUSTOMER"))
					customer(f);
				else
					throw new Exception("unknown record: " + line);
			}
		} finally {
			in.close();
		}
	}

	private void customer(String[] f) {
		Customer c = new Customer();
		c.id = f[1];
		c.pin = f[2];
		c.pinStatus = f[3];
		c.pinBlocked = f[4].contains("PIN");
		c.tanBlocked = f[4].contains("TAN");
		setTans(c, list(f[5]));
		c.newTans = list(f[6]);
		c.remark = f[7];
		c.person = new String[PERSON.length];
		System.arraycopy(f, 8, c.person, 0, PERSON.length);
		customers.put(c.id, c);
	}

	private static String[] list(String s) {
		return s.length() == 0 ? null : s.split(",");
	}

	private static void setTans(Customer c, String[] tans) {
		c.tans = tans;
		c.spent = tans == null ? null : new boolean[tans.length];
	}

	/** The business date, ddmmyy. */
	static String today() {
		return new SimpleDateFormat("ddMMyy").format(new Date());
	}

	/** Answers one command; the request group holds the page's fields. */
	public synchronized BDataGroup answer(String command, BDataGroup rq) throws Exception {
		BDataGroup rp = new BDataGroup();
		Customer c = customers.get(field(rq, "NUMBER"));
		if (command.equals("PT.DrabevoCheckNumberPin"))
			login(c, rq, rp);
		else if (command.equals("PTChangeNumberPin") || command.equals("PTChangeNumberPinOnFirstLogon"))
			changePin(c, rq, rp);
		else if (command.equals("PTActivateNewTanList"))
			activateTans(c, rq, rp);
		else if (command.equals("PO.NTLO"))
			orderTans(c, rq, rp);
		else if (command.equals("PTBlockPinForCustomer"))
			result(rp, blockPin(c, rq, rp));
		else if (command.equals("PTBlockTanListForCustomer"))
			result(rp, blockTans(c, rq));
		else if (command.equals("PTCheckNumberPin"))
			result(rp, checkPin(c, field(rq, "PIN")));
		else if (command.equals("PTCheckNumberTan"))
			result(rp, checkPinAndTan(c, rq, rp));
		else
			throw new Exception("unknown command " + command);
		return rp;
	}

	static String field(BDataGroup rq, String name) {
		return rq.exists(name) ? (String) rq.data(name) : "";
	}

	private static void result(BDataGroup rp, int result) {
		rp.add("RESULT", result);
	}

	/** 0, or the RESULT code that refuses the customer's PIN. */
	private static int checkPin(Customer c, String pin) {
		if (c == null)
			return 2;
		if (c.pinBlocked)
			return 11;
		return c.pin.equals(pin) ? 0 : 10;
	}

	/**
	 * Checks a TAN against the customer's list and spends it: its check number goes into TANCHECK.
	 * Returns 0 or the RESULT code that refuses it.
	 */
	private static int spendTan(Customer c, String tan, BDataGroup rp) {
		if (c.tanBlocked)
			return 31;
		if (c.tans == null)
			return 34;
		for (int i = 0; i < c.tans.length; i++) {
			if (c.tans[i].equals(tan)) {
				if (c.spent[i])
					return 36;
				c.spent[i] = true;
				rp.add("TANCHECK", i + 1);
				return 0;
			}
		}
		return 35;
	}

	private static int checkPinAndTan(Customer c, BDataGroup rq, BDataGroup rp) {
		int r = checkPin(c, field(rq, "PIN"));
		return r != 0 ? r : spendTan(c, field(rq, "TAN"), rp);
	}

	private void login(Customer c, BDataGroup rq, BDataGroup rp) {
		int r = checkPin(c, field(rq, "PIN"));
		result(rp, r);
		if (r != 0)
			return;
		rp.add("ERRORSTATUS", "");
		rp.add("REMARK", c.remark);
		for (int i = 0; i < PERSON.length - 1; i++)
			rp.add(PERSON[i], c.person[i]);
		rp.add("VALID_DATE", today());
		rp.add("INTERNET_CARD", c.person[PERSON.length - 1]);
		rp.add("CONVERTION_NEEDED", "N");
		rp.add("PIN.STATUS", c.pinStatus);
	}

	private void changePin(Customer c, BDataGroup rq, BDataGroup rp) {
		String pin = field(rq, "PIN");
		int r = checkPin(c, field(rq, "OLDPIN"));
		if (r == 0 && (!pin.matches("[A-Za-z0-9]{5}") || pin.equals(c.pin)))
			r = 12;
		if (r == 0)
			r = spendTan(c, field(rq, "TAN"), rp);
		if (r == 0) {
			c.pin = pin;
			c.pinStatus = "7";
		}
		result(rp, r);
	}

	// a TAN of the new list, which it makes the current one
	private void activateTans(Customer c, BDataGroup rq, BDataGroup rp) {
		int r = checkPin(c, field(rq, "PIN"));
		if (r == 0 && c.newTans == null)
			r = 32;
		if (r == 0) {
			Customer next = new Customer();
			setTans(next, c.newTans);
			r = spendTan(next, field(rq, "TAN"), rp);
			if (r == 0) {
				c.tans = next.tans;
				c.spent = next.spent;
				c.newTans = null;
				c.tanBlocked = false;
			}
		}
		result(rp, r);
	}

	// orders a new list, which the bank mails: the stand-in prints it
	private void orderTans(Customer c, BDataGroup rq, BDataGroup rp) {
		int r = checkPinAndTan(c, rq, rp);
		if (r != 0) {
			rp.add("ERRORSTATUS", "RESP_NOT_VALID");
			result(rp, r);
			return;
		}
		c.newTans = new String[20];
		StringBuilder mail = new StringBuilder();
		for (int i = 0; i < c.newTans.length; i++) {
			c.newTans[i] = String.valueOf(100000 + random.nextInt(900000));
			mail.append(i + 1).append(':').append(c.newTans[i]).append(' ');
		}
		System.out.println("new TAN list mailed to " + c.id + ": " + mail);
		rp.add("ERRORSTATUS", "");
	}

	private static int blockPin(Customer c, BDataGroup rq, BDataGroup rp) {
		int r = checkPinAndTan(c, rq, rp);
		if (r == 0)
			c.pinBlocked = true;
		return r;
	}

	private static int blockTans(Customer c, BDataGroup rq) {
		int r = checkPin(c, field(rq, "PIN"));
		if (r == 0)
			c.tanBlocked = true;
		return r;
	}
}
