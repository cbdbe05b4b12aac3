package ilog.odm.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class IloCredentialTest {

	@Test
	void passwordIsKeptTransformedAndGivenBack() {
		IloCredential credential = new IloCredential("alice", "s3cret-é");
		assertEquals("s3cret-é", credential.getPasswd());
		assertEquals("alice", credential.getLogin());
		assertTrue(credential.isAuthenticated());
		IloTransformer transformer = IloTransformer.getInstance();
		String stored = transformer.doTransform("s3cret-é");
		assertTrue(transformer.isTransformed(stored));
		assertFalse(stored.contains("s3cret"));
		assertNotEquals(stored, transformer.doTransform("s3cret-e"));
	}

	@Test
	void missingPasswordLeavesTheCredentialUnauthenticated() {
		IloCredential credential = new IloCredential("bob", null);
		assertNull(credential.getPasswd());
		assertFalse(credential.isAuthenticated());
		assertEquals("plain", IloTransformer.getInstance().undoTransform("plain"));
	}
}
