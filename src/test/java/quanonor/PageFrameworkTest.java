/*
 * Three separate checks of the page framework, each building its own objects with no shared state.
 * A page class that cannot be found must give null on repeated lookups. A data group must write
 * exactly as many bytes as it reports. Moving focus on a panel whose only other component is
 * disabled must return.
 */
package quanonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Button;
import java.awt.Panel;
import java.awt.TextField;

import org.junit.Test;

/** The page framework's loader, data group and focus rules that every page rests on. */
public class PageFrameworkTest {

	/**
	 * The timeout fails the test if a lookup of a missing class waits or retries instead of giving
	 * up.
	 */
	@Test(timeout = 5000)
	public void aPageClassThatIsNotThereGivesNoInstanceAndNoWait() {
		BClassLoader loader = new BClassLoader();
		assertNull(loader.getInstance("IHB_drabevo_999_Missing"));
		// The same missing name is asked for twice, so a second miss of that name is covered as
		// well.
		assertNull(loader.getInstance("IHB_drabevo_999_Missing"));
	}

	@Test
	public void aGroupFillsExactlyTheSizeItReports() throws Exception {
		BDataGroup group = new BDataGroup();
		// Both values go under the same name, so the reported size has to count a repeated name
		// too.
		group.add("ACCOUNT", "10110363421");
		group.add("ACCOUNT", "10210363401");
		byte[] buffer = new byte[group.getArraySize()];
		// asByteArray returns how many bytes it wrote, and this must equal the size reported
		// before.
		assertEquals(buffer.length, group.asByteArray(buffer, 0));
	}

	@Test(timeout = 5000)
	public void focusMovesOnlyToAnEnabledField() {
		Panel page = new Panel();
		Button button = new Button();
		TextField field = new TextField();
		page.add(button);
		page.add(field);
		// The field is now the only other component and it is disabled, so focus has no enabled
		// target. The test has no assertions: it passes if both calls return within the timeout.
		field.disable();
		BAbsoluteLayout layout = new BAbsoluteLayout();
		layout.nextFocus(page, button);
		layout.previousFocus(page, button);
	}
}
