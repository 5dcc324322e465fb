import java.io.File;

import org.junit.After;
import org.junit.Before;

import gateway.Bank;
import gateway.BankGateway;

/** Test base: a fresh gateway stand-in and the applet joined to it, in English. */
public abstract class AtTheGateway {

	Bank bank;
	BankGateway gateway;
	UserAtHost user;

	String[] parameters() {
		return new String[] {"Lng=en", "Cntr=US"};
	}

	@Before
	public void open() throws Exception {
		// the bank of stubs/bank.txt, fresh, on a free loopback port
		bank = new Bank(new File("stubs/bank.txt"));
		gateway = new BankGateway(bank).start(0);
		user = new UserAtHost(gateway, parameters());
	}

	/** Logs in and opens the account overview. */
	IHB_drabevo_120_AccInfo overview(String customer) throws Exception {
		IHB_drabevo_110_MainMenu menu = (IHB_drabevo_110_MainMenu) user.login(customer, "12345");
		user.press(menu.AccInfo);
		return (IHB_drabevo_120_AccInfo) user.waitForPage("IHB_drabevo_120_AccInfo");
	}

	@After
	public void close() {
		user.close();
		gateway.stop();
	}
}
