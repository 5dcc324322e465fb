/*
 * Lets the user pick a destination account for a transfer from the current account. The
 * constructor builds a header box and a selectable four-column list. visual() fills the header
 * from clBGlobal and lists the accounts in the data group that qualify. On submit, action() stores
 * the chosen row and its fields in clBGlobal and turns to the next page; with no selection it
 * shows a message instead.
 */
import java.awt.Event;

import quanonor.BContainer;
import quanonor.BDataGroup;

public class IHB_drabevo_123_Transfer extends IHB_drabevo_BHomebankingPage {

	BContainer TransferList;
	BDataGroup dgData;
	BGroupbox newPanel;

	String[] titles2 = { getLng("clmAcc"), getLng("clmType"), getLng("clmBal"),
			getLng("clmCur") };
	float[] widths2 = { 11f, 11f, 15f, 8f };

	public IHB_drabevo_123_Transfer() {
		super("IHB_drabevo_123_Transfer", "background.gif");

		BGroupbox bGroupBox = getUserArea();
		bGroupBox.addLabel(20, 35, getLng("HEAD123a"));
		bGroupBox.addLabel(20, 110, getLng("HEAD123b"));

		bGroupBox.add("150 10", newPanel = new BGroupbox(400, 50));

		bGroupBox.add("150 90 400", TransferList = new BContainer(titles2));
		TransferList.setWidths(widths2);
		TransferList.setFont(greekFont);
		TransferList.setAllign(0, 0);
		TransferList.setAllign(1, 1);
		TransferList.setAllign(2, 2);
		TransferList.setAllign(3, 1);
		TransferList.clear();
		TransferList.reshape(150, 150, 350, 100);
		TransferList.forceRedraw();
		TransferList.selectable(true);

		addStandardButtons();
		addSubmitButton("btnSubmit");
	}

	protected void visual() throws Exception {
		super.visual();

		dgData = clBGlobal.getDataGroup();
		newPanel.addLabel(100, 20, (String) clBGlobal.get("AccNo"));
		newPanel.addLabel(270, 20, (String) clBGlobal.get("AccBal"));
		newPanel.addLabel(100, 40, (String) clBGlobal.get("AccType"));
		newPanel.addLabel(270, 40, (String) clBGlobal.get("AccCur"));
		newPanel.addLabel(10, 20, getLng("clmAcc"));
		newPanel.addLabel(10, 40, getLng("clmType"));
		newPanel.addLabel(200, 20, getLng("clmBal"));
		newPanel.addLabel(200, 40, getLng("clmCur"));

		String data[];
		// CURROW holds the current account's row; its first element is compared with each account
		// number, so the source account is never offered.
		String[] currow = (String[]) clBGlobal.get("CURROW");
		for (int i = 1; dgData.exists("ACC", i); i++) {
			// The list is cleared only once a first row exists, so when there are no ACC rows the
			// list keeps whatever it showed before.
			if (i == 1) {
				TransferList.clear();
			}
			data = new String[4];
			data[0] = (String) dgData.data("ACC", i);
			data[1] = (String) dgData.data("TYP", i);
			data[2] = (String) dgData.data("BAL", i);
			data[3] = (String) dgData.data("CUR", i);
			// list only the other GRD accounts, skipping account types 0 and 4
			if (!currow[0].equals(data[0])
					&& !((String) dgData.data("ACCOUNT_TYPE", i)).equals("0")
					&& !((String) dgData.data("ACCOUNT_TYPE", i)).equals("4")
					&& data[3].equals("GRD")) {
				TransferList.addQItem(data);
			}
		}
		TransferList.forceRedraw();
	}

	protected void action(Event evt) {
		if (evt.target == btnBack) {
			turnToPage("IHB_drabevo_120_AccInfo");
			newPanel.removeLabels();
		}
		if (evt.target == btnSubmit) {
			// getSelected() returns -1 when no row is chosen.
			if (TransferList.getSelected() != -1) {
				// Clears any earlier choose-a-row message before leaving the page.
				showInfo("");
				// Stores the whole selected row under CROW and each of its four columns under its
				// own key before the page change.
				clBGlobal.set("CROW", TransferList.getItem(TransferList
						.getSelected()));
				clBGlobal.set("TAcc", TransferList.getElement(TransferList
						.getSelected(), 0));
				clBGlobal.set("TType", TransferList.getElement(TransferList
						.getSelected(), 1));
				clBGlobal.set("TBala", TransferList.getElement(TransferList
						.getSelected(), 2));
				clBGlobal.set("TCur", TransferList.getElement(TransferList
						.getSelected(), 3));
				turnToPage("IHB_drabevo_1231_Transfer");
				newPanel.removeLabels();
			} else {
				showInfo(getLng("recCh"));
			}
		}
	}
}
