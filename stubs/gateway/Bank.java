package gateway;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import quanonor.BDataGroup;

/**
 * The bank behind the gateway stand-in: customers with their PIN and TAN lists, their accounts
 * and transactions, loaded from a data file at start and kept in memory. Every command is
 * answered from this data, and the commands that change it (a new PIN, a spent TAN, a blocked
 * PIN, a transfer) change it here.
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

	static final class Account {
		String owner, no, ntype, currency, rate, renewal, maturity;
		long balance;
		final List<Transaction> transactions = new ArrayList<Transaction>();
	}

	static final class Transaction {
		Date posted, value;
		String description;
		long amount;
		boolean credit;
	}

	/** A dictionary template or a submitted money order: rows of PmtOrd* fields. */
	static final class Order {
		String id, owner, status;
		boolean multi;
		Date posted;
		final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	}

	/** The fields of one order row, as the pages send them. */
	static final String[] ROW = {"PmtOrdTypeID", "PmtOrdName", "PmtOrdAcctNo", "PmtOrdValueDate", "PmtOrdActAmt",
		"PmtOrdActCCYCode", "PmtOrdEquivCCYCode", "PmtOrdBenBank", "PmtOrdBenName", "PmtOrdBenAcctNo",
		"PmtOrdBenAddress", "PmtOrdBenCity", "PmtOrdBenZip", "PmtOrdBenCountry", "PmtOrdBenPhoneNo", "PmtOrdNotes",
		"PmtOrdChargeType"};

	/** The bank's charges on a submitted order's row: general expenses, handling and conversion commission. */
	static final String[] CHARGES = {"PmtOrdGenExp", "PmtOrdHandComm", "PmtOrdConvComm"};

	static final String[] PERSON = {"Lastname", "Firstname", "Address", "Country", "City", "Zip", "Phone", "CardNO"};

	final Map<String, Customer> customers = new LinkedHashMap<String, Customer>();
	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final Map<String, Order> templates = new LinkedHashMap<String, Order>();
	final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private int lastOrderId = 1000;
	/** Applications (cheque book, letter of guarantee, letter of credit) by protocol number. */
	final Map<String, Map<String, String>> applications = new LinkedHashMap<String, Map<String, String>>();
	private final SecureRandom random = new SecureRandom();

	/**
	 * Lines of the data file: '#' comments, and records whose fields are separated by '|':
	 * CUSTOMER|user id|PIN|PIN.STATUS|blocked (PIN, TAN)|TAN list|new TAN list|REMARK|Lastname|
	 * Firstname|Address|Country|City|Zip|Phone|CardNO. A TAN list is comma separated; a TAN's
	 * check number is its place on the list.
	 * ACCOUNT|user id|account no|NTYPE|currency (the 6 top bits of OPLIST)|balance|time deposits:
	 * rate|last renewal|maturity (days from the business date).
	 * TRANSACTION|account no|posted and value date (days before the business date)|description|
	 * amount|C or D.
	 * TEMPLATE|id|user id|S or M|the fields of ROW, and ORDER|id|user id|S or M|status|posted
	 * (days before the business date)|the fields of ROW|optionally the CHARGES (0 where absent):
	 * one line a row; the rows of one id form one order.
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
				else if (f[0].equals("ACCOUNT"))
					account(f);
				else if (f[0].equals("TEMPLATE") || f[0].equals("ORDER"))
					orderRow(f);
				else if (f[0].equals("TRANSACTION"))
					accounts.get(f[1]).transactions.add(transaction(day(-Integer.parseInt(f[2])),
							day(-Integer.parseInt(f[3])), f[4], Long.parseLong(f[5]), f[6].equals("C")));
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

	private void account(String[] f) {
		Account a = new Account();
		a.owner = f[1];
		a.no = f[2];
		a.ntype = f[3];
		a.currency = f[4];
		a.balance = Long.parseLong(f[5]);
		if (f.length > 6) {
			a.rate = f[6];
			a.renewal = format("dd/MM/yy", day(Integer.parseInt(f[7])));
			a.maturity = format("dd/MM/yy", day(Integer.parseInt(f[8])));
		}
		accounts.put(a.no, a);
	}

	private void orderRow(String[] f) {
		boolean template = f[0].equals("TEMPLATE");
		Map<String, Order> all = template ? templates : orders;
		Order o = all.get(f[1]);
		if (o == null) {
			o = new Order();
			o.id = f[1];
			o.owner = f[2];
			o.multi = f[3].equals("M");
			if (!template) {
				o.status = f[4];
				o.posted = day(-Integer.parseInt(f[5]));
			}
			all.put(o.id, o);
			lastOrderId = Math.max(lastOrderId, Integer.parseInt(o.id));
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (int i = 0; i < ROW.length; i++)
			row.put(ROW[i], f[(template ? 4 : 6) + i]);
		for (int i = 0; !template && 6 + ROW.length + i < f.length; i++)
			row.put(CHARGES[i], f[6 + ROW.length + i]);
		o.rows.add(row);
	}

	private static Transaction transaction(Date posted, Date value, String description, long amount,
			boolean credit) {
		Transaction t = new Transaction();
		t.posted = posted;
		t.value = value;
		t.description = description;
		t.amount = amount;
		t.credit = credit;
		return t;
	}

	/** The business date moved by some days. */
	static Date day(int days) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DATE, days);
		return c.getTime();
	}

	static String format(String pattern, Date d) {
		return new SimpleDateFormat(pattern).format(d);
	}

	/** 1540000 as 1.540.000 */
	private static String grouped(long amount) {
		return NumberFormat.getIntegerInstance(new Locale("el", "GR")).format(amount);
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
		return format("ddMMyy", day(0));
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
		else if (command.equals("PO.DATE"))
			businessDates(rp);
		else if (command.equals("CICS.TRN"))
			transfer(c, rq, rp);
		else if (command.startsWith("CICS."))
			account(command, c, rq, rp);
		else if (command.equals("PO.EM"))
			application(c, rq, rp);
		else if (command.startsWith("PO.") && command.contains("MO"))
			order(command.substring(3), c, rq, rp);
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

	private static void businessDates(BDataGroup rp) {
		int next = 1;
		while (isWeekend(day(next)))
			next++;
		rp.add("FirstBusinessDate", format("dd/MM/yyyy", day(0)));
		rp.add("NextBusinessDate", format("dd/MM/yyyy", day(next)));
		rp.add("ERRORSTATUS", "");
	}

	private static boolean isWeekend(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
	}

	/** The customer's own account of that number, or null. */
	private Account own(Customer c, String no) {
		Account a = accounts.get(no);
		return a != null && c != null && a.owner.equals(c.id) ? a : null;
	}

	// CICS.IO lists the customer's accounts; CICS.DET, CICS.MINI and CICS.NDET tell of one
	private void account(String command, Customer c, BDataGroup rq, BDataGroup rp) throws Exception {
		if (command.equals("CICS.IO")) {
			rp.add("CardNO", c == null ? "" : c.person[PERSON.length - 1]);
			for (Account a : accounts.values()) {
				if (own(c, a.no) == null)
					continue;
				rp.add("ACCOUNT", a.no);
				rp.add("NTYPE", a.ntype);
				rp.add("BALANCE", (a.balance < 0 ? "-" : "+") + String.format("%011d", Math.abs(a.balance)));
				rp.add("OPLIST", Integer.parseInt(a.currency, 2) << 10);
			}
			rp.add("ERRORSTATUS", "");
			return;
		}
		Account a = own(c, field(rq, "AccNO"));
		if (a == null) {
			rp.add("ERRORSTATUS", "RESP_NOT_VALID");
		} else if (command.equals("CICS.DET")) {
			details(a, rp);
		} else if (command.equals("CICS.MINI")) {
			List<Transaction> t = a.transactions;
			for (int i = Math.max(0, t.size() - 10), n = 1; i < t.size(); i++, n++) {
				rp.add("TXNNO", n);
				rp.add("DATE", format("dd/MM", t.get(i).posted));
				rp.add("DESCRIPTION", t.get(i).description);
				rp.add("AMOUNT", grouped(t.get(i).amount));
				rp.add("SIGN", t.get(i).credit ? "+" : "-");
			}
			rp.add("BALANCE", grouped(Math.abs(a.balance)));
			rp.add("BSIGN", a.balance < 0 ? "-" : "+");
			rp.add("ERRORSTATUS", "");
		} else if (command.equals("CICS.NDET")) {
			statement(a, rq, rp);
		} else {
			throw new Exception("unknown command " + command);
		}
	}

	private static void details(Account a, BDataGroup rp) {
		if (a.no.substring(8, 10).equals("61")) {
			rp.add("CURRENT_RATE", a.rate);
			rp.add("CURRENT_BALANCE", grouped(a.balance));
			rp.add("LAST_RENEWAL_DATE", a.renewal);
			rp.add("MATURITY_DATE", a.maturity);
		} else {
			for (int credit = 0; credit < 2; credit++) {
				Transaction last = null;
				for (Transaction t : a.transactions)
					if (t.credit == (credit == 1))
						last = t;
				String kind = credit == 1 ? "CREDIT" : "DEBIT";
				rp.add("LAST_" + kind + "_DATE", last == null ? "00/00/00" : format("dd/MM/yy", last.posted));
				rp.add("LAST_" + kind + "_AMOUNT", last == null ? "" : grouped(last.amount));
			}
			rp.add("AVAIL_BAL", grouped(a.balance));
			rp.add("LEDG_BAL", grouped(a.balance));
		}
		rp.add("ERRORSTATUS", "");
	}

	// the transactions posted from FromDate to ToDate (dd/mm/yyyy), at most 40
	private static void statement(Account a, BDataGroup rq, BDataGroup rp) throws Exception {
		SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy");
		Date from = dates.parse(field(rq, "FromDate")), to = dates.parse(field(rq, "ToDate"));
		int n = 0;
		for (Transaction t : a.transactions) {
			if (t.posted.before(from) || t.posted.after(to) || ++n > 40)
				continue;
			rp.add("TXNNO", n);
			rp.add("PostDate", cyymmdd(t.posted));
			rp.add("EffectDate", cyymmdd(t.value));
			rp.add("Description", t.description);
			rp.add("Amount", String.format("%013d.00", t.amount));
			rp.add("Sign", t.credit ? "C" : "D");
		}
		rp.add("ERRORSTATUS", n == 0 ? "NO_TRANSACTIONS" : n > 40 ? "TRANSACTIONS_MORE_THAN_40" : "");
	}

	/** 7 digits: century (0: 19yy, 1: 20yy), year, month, day */
	private static String cyymmdd(Date d) {
		String yyyy = format("yyyy", d);
		return (yyyy.startsWith("19") ? "0" : "1") + yyyy.substring(2) + format("MMdd", d);
	}

	// moves AMOUNT from FROM_AccNO to TO_AccNO after the PIN and TAN check (and the co-signer's)
	private void transfer(Customer c, BDataGroup rq, BDataGroup rp) {
		Account from = own(c, field(rq, "FROM_AccNO")), to = own(c, field(rq, "TO_AccNO"));
		long amount = Long.parseLong("0" + field(rq, "AMOUNT"));
		int r = checkPin(c, field(rq, "PIN"));
		if (r == 0 && !c.remark.startsWith("01") && !field(rq, "SecondUser").equals(c.remark.substring(3)))
			r = 13;
		if (r == 0 && (from == null || to == null || from == to))
			r = 3;
		if (r == 0 && (amount <= 0 || amount > from.balance))
			r = 1;
		if (r == 0)
			r = spendTan(c, field(rq, "TAN"), rp);
		result(rp, r);
		if (r != 0)
			return;
		from.balance -= amount;
		to.balance += amount;
		from.transactions.add(transaction(day(0), day(0), "TRANSFER TO " + to.no, amount, false));
		to.transactions.add(transaction(day(0), day(0), "TRANSFER FROM " + from.no, amount, true));
		rp.add("ERRORSTATUS", "");
	}

	// records the application with the fields the page sent, under a new protocol number
	private void application(Customer c, BDataGroup rq, BDataGroup rp) {
		if (c == null) {
			rp.add("ERRORSTATUS", "RESP_NOT_VALID");
			return;
		}
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (java.util.Enumeration<?> names = rq.keys(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			fields.put(name, (String) rq.data(name));
		}
		String number = String.valueOf(5001 + applications.size());
		applications.put(number, fields);
		System.out.println("application " + field(rq, "APP_TYPE") + " " + number + " from " + c.id + ": " + fields);
		rp.add("ProtocolNumber", number);
		rp.add("ERRORSTATUS", "");
	}

	// the money order commands: dictionary templates (..Dict), submitted orders (..Base, ..Stat)
	private void order(String command, Customer c, BDataGroup rq, BDataGroup rp) {
		boolean multi = command.startsWith("MMO");
		String id = field(rq, "OrderID");
		Order o = (command.endsWith("Dict") ? templates : orders).get(id);
		if (c == null || (o != null && !o.owner.equals(c.id)))
			o = null;
		if (command.endsWith("RetrSumFromDict")) {
			for (Order t : templates.values()) {
				if (c != null && t.owner.equals(c.id) && t.multi == multi) {
					rp.add("OrdID", t.id);
					rp.add("OrdName", t.rows.get(0).get("PmtOrdName"));
				}
			}
		} else if (command.endsWith("NMOFetchDisStat") || command.equals("MOFetchDisStat")) {
			for (Order s : orders.values()) {
				if (c == null || !s.owner.equals(c.id))
					continue;
				Map<String, String> row = s.rows.get(0);
				rp.add("LPmtOrdID", s.id);
				rp.add("LPmtOrdName", row.get("PmtOrdName"));
				rp.add("LPmtOrdStatus", s.status);
				rp.add("LPmtOrdAcctNo", row.get("PmtOrdAcctNo"));
				rp.add("LPmtOrdValueDate", row.get("PmtOrdValueDate"));
				rp.add("LPmtOrdCCYCode", row.get("PmtOrdEquivCCYCode"));
				rp.add("LPmtOrdActAmt", row.get("PmtOrdActAmt"));
				rp.add("LPmtOrdBenName", row.get("PmtOrdBenName"));
				rp.add("LPmtOrdPostDate", format("dd/MM/yyyy", s.posted));
			}
		} else if (o == null && !command.contains("SaveToDict") && !command.endsWith("StoreToBase")) {
			rp.add("ERRORSTATUS", "RESP_NOT_VALID");
			result(rp, 202);
			return;
		} else if (command.endsWith("RetrAnFromDict") || command.equals("MORetrAnFromBase")) {
			for (int i = 0; i < o.rows.size(); i++) {
				if (command.endsWith("Dict"))
					rp.add("PmtOrdGroupID", o.id);
				else if (i > 0)
					// the request's own OrderID stands for the first row
					rp.add("OrderID", o.id);
				Map<String, String> row = o.rows.get(i);
				for (Map.Entry<String, String> f : row.entrySet())
					rp.add(f.getKey().equals("PmtOrdBenZip") ? "PmtOrdBenZIP" : f.getKey(), f.getValue());
				for (String charge : CHARGES)
					if (!row.containsKey(charge))
						rp.add(charge, "0");
			}
		} else if (command.endsWith("DelFromDict")) {
			templates.remove(o.id);
		} else if (command.equals("MOStatCancel")) {
			int r = checkPinAndTan(c, rq, rp);
			if (r == 0 && !o.status.equals("1"))
				r = 202;
			result(rp, r);
			if (r != 0)
				return;
			o.status = "2";
		} else {
			// SaveToDict, UpdToDict, StoreToBase: the rows of the request
			boolean store = command.endsWith("StoreToBase");
			int r = store ? checkPinAndTan(c, rq, rp) : 0;
			if (r == 0 && store && !c.remark.startsWith("01")
					&& !field(rq, "PmtOrdUserNo2").equals(c.remark.substring(3)))
				r = 13;
			result(rp, r);
			if (r != 0)
				return;
			if (o == null) {
				o = new Order();
				o.id = String.valueOf(++lastOrderId);
				o.owner = c.id;
				o.multi = multi;
				o.status = "1";
				o.posted = day(0);
				(store ? orders : templates).put(o.id, o);
			}
			o.rows.clear();
			for (int i = 1; i <= Integer.parseInt(field(rq, "MO_COUNTER")); i++) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (String name : ROW)
					row.put(name, (String) rq.data(name, i));
				o.rows.add(row);
			}
			rp.add("PmtOrdID", o.id);
		}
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
