/**
 * Stand-in for the Netscape browser VM's security context: this host grants every capability.
 */
public final class SecurityContext {

	public static boolean isCapableOf(String target) {
		return true;
	}
}
