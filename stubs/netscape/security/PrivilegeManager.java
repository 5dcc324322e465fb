package netscape.security;

/**
 * Stand-in for the Netscape browser VM's privilege manager: this host has no such security
 * model, so enabling a privilege is a no-op.
 */
public final class PrivilegeManager {

	public static void enablePrivilege(String target) {
	}
}
