/*
 * Shows an account's transactions in a five-column list and prints them as a formatted statement.
 * visual() puts the account header values from clBGlobal into a group box and fills the list from
 * the shared data group, one row per TXNNO index starting at 1, with the balance in a footer.
 * action() handles the back and print buttons. Printing gets a PrintJob from startPrint() and
 * draws a fixed layout from the rows already in the list, so visual() must have run first.
 * ExtractPoints turns the displayed amounts into parsable numbers for the column totals.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;

import quanonor.BContainer;
import quanonor.BDataGroup;

public final class IHB_drabevo_122_AccStatement extends IHB_drabevo_BHomebankingPage {
	BDataGroup dgData;
	BContainer StatementList;
	/**
	 * Titles and relative widths pair by index with the five values each row holds: number, date,
	 * description, amount and sign.
	 */
	String[] titles2 = { getLng("clmNo"), getLng("clmDate"), getLng("clmDesc"), getLng("clmAm"), getLng("clmSign") };
	float[] widths2 = { 04f, 06f, 20f, 18f, 07f };
	BGroupbox newPanel;

	public IHB_drabevo_122_AccStatement() {
		super("IHB_drabevo_122_AccStatement", "background.gif");

		Container usrArea = getUserArea();
		usrArea.add("70 65 450", StatementList = new BContainer(titles2));
		StatementList.setWidths(widths2);
		StatementList.setFont(greekFont);
		StatementList.setAllign(0, 2);
		StatementList.setAllign(1, 0);
		StatementList.setAllign(2, 0);
		StatementList.setAllign(3, 2);
		StatementList.setAllign(4, 1);
		StatementList.clear();
		StatementList.reshape(50, 85, 450, 175);
		StatementList.forceRedraw();
		StatementList.selectable(false);
		// Header box above the list; its labels are added in visual(), not here.
		usrArea.add("70 10", newPanel = new BGroupbox(450, 50));

		addStandardButtons();
		addPrintButton();
	}

	/**
	 * Set in visual() and read in action(), so the vendor check there relies on visual() having
	 * run first.
	 */
	String vendor_type = "";

	protected void visual() throws Exception {
		super.visual();
		vendor_type = (String) clBGlobal.get("Vendor");
		// Labels are added on every call; action() removes them when leaving by the back button,
		// so the next visit does not stack a second set.
		newPanel.addLabel(100, 20, (String) clBGlobal.get("AccNo"));
		newPanel.addLabel(350, 20, (String) clBGlobal.get("AccBal"));
		newPanel.addLabel(100, 40, (String) clBGlobal.get("AccType"));
		newPanel.addLabel(350, 40, (String) clBGlobal.get("AccCur"));
		newPanel.addLabel(10, 20, getLng("clmAcc"));
		newPanel.addLabel(10, 40, getLng("clmType"));
		newPanel.addLabel(250, 20, getLng("clmBal"));
		newPanel.addLabel(250, 40, getLng("clmCur"));
		StatementList.clear();
		String data[];
		dgData = clBGlobal.getDataGroup();
		// Rows are 1-based; the loop stops at the first index without a TXNNO, so a gap in the
		// indexes ends the list early.
		for (int i = 1; dgData.exists("TXNNO", i); i++) {
			data = new String[5];
			data[0] = (String) dgData.data("TXNNO", i);
			data[1] = (String) dgData.data("DATE", i);
			data[2] = (String) dgData.data("DESCRIPTION", i);
			data[3] = (String) dgData.data("AMOUNT", i);
			// The raw SIGN value is turned into display text through the language key "Sign" plus
			// that value; printing later compares against getLng("Sign-") to tell withdrawals from
			// credits.
			data[4] = getLng("Sign" + (String) dgData.data("SIGN", i));
			StatementList.addQItem(data);
		}
		StatementList.forceRedraw();
		data = new String[5];
		data[0] = "";
		data[1] = "";
		data[2] = getLng("txtBal");
		// Unlike the row signs, the footer balance and its sign are shown exactly as received.
		data[3] = (String) dgData.data("BALANCE");
		data[4] = (String) dgData.data("BSIGN");
		StatementList.setFooter(data);
	}

	private String ExtractPoints(String orig) {
		// Removes every '.' (the grouping separator) and makes the decimal ',' a '.', so
		// that the remaining string can be turned into a double.
		String target = new String("");
		// For example "1.234,56" becomes "1234.56"; input with more than one comma keeps several
		// dots, and new Double then throws NumberFormatException.
		for (int i = 0; i < orig.length(); i++) {
			if (orig.charAt(i) == '.') {
				continue;
			} else if (orig.charAt(i) == ',') {
				target = target + '.';
			} else {
				target = target + orig.charAt(i);
			}
		}
		return target;
	}

	public PrintJob startPrint() {
		Toolkit tk = getToolkit();

		// This Frame is never shown; it only serves as the owner that getPrintJob requires and is
		// disposed as soon as the call returns.
		Frame frm = new Frame();
		Properties prop = new Properties();
		// If Netscape, enable the print job privilege
		String vendor_type = (String) clBGlobal.get("Vendor");
		// The print privilege is requested only when the Vendor value matches this name; any
		// failure is printed and the print dialog is still attempted.
		if (vendor_type.equals("Netscape")) {
			try {
				if (SecurityContext.isCapableOf("UniversalPrintJobAccess")) {
					netscape.security.PrivilegeManager
							.enablePrivilege("UniversalPrintJobAccess");
				}

			} catch (Exception e) {
				System.out.println(e);
			}
		}
		// Returns null when the user cancels the dialog, which action() checks before drawing
		// anything.
		PrintJob job = tk.getPrintJob(frm, "Printing in Java", prop);
		frm.dispose();
		return job;

	}

	private double CalculateTransferAmount() {
		double dbl;
		double tmp;
		String s;
		dbl = new Double(ExtractPoints((String) clBGlobal.get("AccBal")))
				.doubleValue();
		for (int i = StatementList.countRows() - 1; i >= 0; i--) {
			s = StatementList.getItem(i)[3];
			tmp = new Double(ExtractPoints(s)).doubleValue();
			if (StatementList.getItem(i)[4].equals(getLng("Sign-"))) {
				dbl += tmp;
			} else {
				dbl -= tmp;
			}
		}
		return dbl;
	}

	protected void action(Event evt) {
		// If Netscape, enable the print job privilege
		if (vendor_type.equals("Netscape")) {
			try {
				if (SecurityContext.isCapableOf("UniversalPrintJobAccess")) {
					netscape.security.PrivilegeManager
							.enablePrivilege("UniversalPrintJobAccess");
				}

			} catch (Exception e) {
				System.out.println(e);
			}
		}

		if (evt.target == btnBack) {
			turnToPage("IHB_drabevo_120_AccInfo");
			// Clearing the labels lets the next visual() call add a fresh set.
			newPanel.removeLabels();
		}
		if (evt.target == btnPrint) {
			if (vendor_type.equals("Netscape")) {
				try {

					netscape.security.PrivilegeManager
							.enablePrivilege("UniversalPrintJobAccess");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			PrintJob pg = startPrint();
			if (pg != null) {
				Graphics pgraph = pg.getGraphics();
				// print() first draws the page itself offset by (20,30); the next translate moves
				// the origin on to (20,130) for the header boxes and labels below.
				pgraph.translate(20, 30);
				print(pgraph);
				pgraph.translate(0, 100);

				pgraph.setFont(new Font("", Font.BOLD, 13));
				pgraph.drawRect(140, 65, 180, 25);
				pgraph.setColor(Color.lightGray);
				pgraph.fillRect(140, 65, 180, 25);
				pgraph.setColor(Color.black);
				pgraph.drawString(getLng("HEAD141dC"), 150, 50);
				pgraph.drawRect(340, 65, 230, 25);
				pgraph.setColor(Color.lightGray);
				pgraph.fillRect(340, 65, 230, 25);
				pgraph.setColor(Color.black);
				pgraph.drawString(getLng("clmCurC"), 420, 50);

				pgraph.setFont(new Font("", Font.PLAIN, 14));
				FontMetrics fm = pgraph.getFontMetrics();

				// The first three characters of AccNo are split off and only the rest is printed;
				// an AccNo shorter than three characters throws StringIndexOutOfBoundsException.
				String bk = ((String) clBGlobal.get("AccNo")).substring(0, 3);
				String acc = ((String) clBGlobal.get("AccNo")).substring(3);
				// Centres the text in the 180-wide box starting at x 140: a string 100 wide starts
				// at 140 + (180 - 100) / 2 = 180.
				pgraph.drawString(acc, 140 + (180 - fm.stringWidth(acc)) / 2, 82);
				pgraph.drawString((String) clBGlobal.get("AccCur"), 340
						+ (230 - fm.stringWidth((String) clBGlobal.get("AccCur"))) / 2, 82);

				String branchKey = "BranchCode" + bk;
				// print the current date
				long time = System.currentTimeMillis();
				Date dt = new Date(time);

				// Today's date in the default locale's short format.
				pgraph.drawString(DateFormat.getDateInstance(DateFormat.SHORT).format(dt), 593, 20);

				pgraph.setFont(new Font("", Font.BOLD, 15));
				pgraph.drawString(getLng("copy"), 400, 0);

				pgraph.setFont(new Font("", Font.PLAIN, 13));
				pgraph.drawString(getLng("datePrinting"), 400, 20);

				pgraph.setColor(Color.lightGray);
				pgraph.fillRect(0, 100, 320, 120);
				pgraph.setColor(Color.black);
				pgraph.drawRect(0, 100, 320, 120);
				pgraph.drawRect(320, 100, 380, 120);

				pgraph.drawString((String) clBGlobal.get("Lastname") + " "
						+ (String) clBGlobal.get("Firstname"), 10, 150);
				pgraph.drawString((String) clBGlobal.get("Address"), 10, 170);

				pgraph.drawString((String) clBGlobal.get("Zip") + " "
						+ clBGlobal.get("City"), 10, 190);

				pgraph.setFont(new Font("", Font.BOLD, 12));

				pgraph
						.drawString(
								"To παρόν  χορηγείται προς ενημέρωσή σας και  μόνον και",
								330, 130);
				pgraph
						.drawString(
								"σε καμμία περίπτωση το περιεχόμενό του δε υπερισχύει ή",
								330, 145);
				pgraph
						.drawString("αντικαθιστά   οποιαδήποτε   άλλη   ενημέρωση   λαμβάνετε",
								330, 160);
				pgraph
						.drawString(
								"από την  Εταιρεία  Παράδειγμα, η  οποία προβλέπεται από",
								330, 175);
				pgraph
						.drawString(
								"τους  όρους  συνεργασίας  που  έχετε  υπογράψει  κατά  το",
								330, 190);
				pgraph.drawString("άνοιγμα των λογαριασμών σας.", 330, 205);

				// The origin is now at (20,390); the table header row spans y 0 to 45 and the body
				// box spans 45 to 295.
				pgraph.translate(0, 260);

				pgraph.setFont(new Font("", Font.BOLD, 13));
				pgraph.drawRect(70, 0, 70, 45);
				pgraph.setColor(Color.lightGray);
				pgraph.fillRect(70, 0, 70, 45);
				pgraph.setColor(Color.black);
				pgraph.drawString(getLng("clmDate"), 90, 25);
				pgraph.drawRect(140, 0, 230, 45);
				pgraph.setColor(Color.lightGray);
				pgraph.fillRect(140, 0, 230, 45);
				pgraph.setColor(Color.black);
				pgraph.drawString(getLng("clmDesc"), 210, 25);
				pgraph.drawRect(370, 0, 110, 45);
				pgraph.setColor(Color.lightGray);
				pgraph.fillRect(370, 0, 110, 45);
				pgraph.setColor(Color.black);
				pgraph.drawString(getLng("HEAD122b"), 390, 25);
				pgraph.drawRect(480, 0, 110, 45);
				pgraph.setColor(Color.lightGray);
				pgraph.fillRect(480, 0, 110, 45);
				pgraph.setColor(Color.black);
				pgraph.drawString(getLng("HEAD122c"), 500, 25);
				pgraph.drawRect(70, 45, 520, 250);

				pgraph.setFont(new Font("", Font.PLAIN, 12));
				fm = pgraph.getFontMetrics();

				// Rows start at y 80 and step by 20, so the rows at y 80 to 280 fit inside the
				// body box ending at 295; a twelfth row would land at 300, below it.
				int rowy = 80;
				// The Greek locale groups with '.' and uses ',' for decimals, the same form
				// ExtractPoints reads, so the totals look like the row amounts.
				java.text.NumberFormat nbf = java.text.NumberFormat.getInstance(new java.util.Locale(
						"el", "GR"));
				String s;
				Double credit = new Double(0);
				Double withdraw = new Double(0);
				Double balance = new Double(0);
				for (int i = 0; i <= StatementList.countRows() - 1; i++) {
					String[] data = StatementList.getItem(i);

					pgraph.drawString(data[2], 150, rowy);
					pgraph.drawString(data[1], 80, rowy);
					s = data[3];
					int width = fm.stringWidth(s);
					// Withdrawals are right-aligned at x 470, 10 px inside the column ending at
					// 480, and credits at 580, inside the column ending at 590; each amount is
					// also added to its column total.
					if (data[4].equals(getLng("Sign-"))) {
						pgraph.drawString(s, 470 - width, rowy);
						withdraw = new Double(withdraw.doubleValue()
								+ new Double(ExtractPoints(s)).doubleValue());
					} else {
						pgraph.drawString(s, 580 - width, rowy);
						credit = new Double(credit.doubleValue()
								+ new Double(ExtractPoints(s)).doubleValue());
					}
					rowy += 20;
				}
				// Column totals go under their columns at y 315; the balance at y 355 is taken
				// unchanged from the data group.
				pgraph.drawString(nbf.format(withdraw.doubleValue()), 380, 315);
				pgraph.drawString(nbf.format(credit.doubleValue()), 490, 315);
				s = (String) dgData.data("BALANCE");
				pgraph.drawString(s, 370, 355);

				pgraph.drawLine(140, 0, 140, 295);
				pgraph.drawLine(370, 0, 370, 325);
				pgraph.drawLine(480, 0, 480, 325);
				pgraph.drawLine(590, 0, 590, 325);
				pgraph.drawLine(370, 325, 590, 325);

				pgraph.setFont(new Font("", Font.BOLD, 13));
				FontMetrics fm_bold = pgraph.getFontMetrics();
				String boldstr = getLng("HEAD122e");
				int lngtxt = fm_bold.stringWidth(boldstr);
				// Subtracting each label's measured width makes it end exactly at x 370, the left
				// edge of the totals columns.
				pgraph.drawString(boldstr, 370 - lngtxt, 325);
				boldstr = getLng("HEAD122f");
				lngtxt = fm_bold.stringWidth(boldstr);
				pgraph.drawString(boldstr, 370 - lngtxt, 355);

				pgraph.setFont(new Font("", Font.PLAIN, 13));

				pgraph
						.drawString(
								"Για οποιαδήποτε πληροφορία, παρακαλούμε επικοινωνήστε με τον Τομέα Ηλεκτρονικής Τραπεζικής στα τηλέφωνα : ",
								10, 450);
				pgraph.drawString("ΑΘΗΝΑ (01) ", 100, 480);
				pgraph.setFont(new Font("", Font.BOLD, 13));
				pgraph.drawString("00.00.001, 00.00.002, 0000.003 ", 50, 510);
				pgraph.setFont(new Font("", Font.PLAIN, 13));
				pgraph.drawString("ΘΕΣΣΑΛΟΝΙΚΗ (031) ", 500, 480);
				pgraph.setFont(new Font("", Font.BOLD, 13));
				pgraph.drawString("000.001, 000.002, 000.003 ", 490, 510);
				pgraph.setFont(new Font("", Font.PLAIN, 13));
				pgraph.drawString("ή μέσω e-mail : ", 10, 550);
				pgraph.setFont(new Font("", Font.BOLD, 13));
				fm = pgraph.getFontMetrics();
				// The value is placed after its label by that label's measured width plus 5 px.
				pgraph.drawString("info@bank.example ", 10 + 5
						+ fm.stringWidth("ή μέσω e-mail : "), 550);

				// Disposing the graphics and ending the job sends the page to the printer.
				pgraph.dispose();
				pg.end();
			}
		}
	}
}
