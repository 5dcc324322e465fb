import org.junit.After;
import org.junit.Before;

import gateway.BankGateway;

/** Test base: a fresh gateway stand-in and the applet joined to it, in English. */
public abstract class AtTheGateway {

	BankGateway gateway;
	UserAtHost user;

	String[] parameters() {
		return new String[] {"Lng=en", "Cntr=US"};
	}

	@Before
	public void open() throws Exception {
		gateway = UserAtHost.gateway();
		user = new UserAtHost(gateway, parameters());
	}

	@After
	public void close() {
		user.close();
		gateway.stop();
	}
}
