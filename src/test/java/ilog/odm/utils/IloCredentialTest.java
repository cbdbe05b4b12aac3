/*
 * Checks that a credential gives back the login and password it was built with, and that it counts
 * as authenticated with a password but not with a null one.
 */
package ilog.odm.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class IloCredentialTest {

	@Test
	void passwordIsKeptTransformedAndGivenBack() {
		// The accented letter makes the round trip cover a character outside ASCII, not only plain
		// letters and digits.
		IloCredential credential = new IloCredential("alice", "s3cret-é");
		assertEquals("s3cret-é", credential.getPasswd());
		assertEquals("alice", credential.getLogin());
		assertTrue(credential.isAuthenticated());
	}

	@Test
	void missingPasswordLeavesTheCredentialUnauthenticated() {
		IloCredential credential = new IloCredential("bob", null);
		assertNull(credential.getPasswd());
		assertFalse(credential.isAuthenticated());
	}
}
