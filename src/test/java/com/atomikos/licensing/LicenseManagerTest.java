/*
 * Tests licence checking against a temporary folder: each test points the licence-folder system
 * property at it, may write a licence and signature file, then expects a specific exception from
 * LicenseManager or SignedLicense.
 */
package com.atomikos.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Runs after every test, so testClasspathWithoutLicense never sees a folder left over from
	 * another test.
	 */
	@After
	public void clearLicenseFolder () {
		System.clearProperty ( LicenseManager.LICENSE_FOLDER );
	}

	/**
	 * Writes a licence with a far-future expiry but no signature file; callers add a signature
	 * when they need one.
	 */
	private File writeLicense () throws Exception {
		File license = new File ( folder.getRoot(), LicenseManager.DEFAULT_PROPERTY_FILE_NAME );
		Files.writeString ( license.toPath(), "licensee=Test\nexpires=01/01/2099\n" );
		System.setProperty ( LicenseManager.LICENSE_FOLDER, folder.getRoot().getAbsolutePath() );
		return license;
	}

	@Test ( expected = NoLicenseFoundException.class )
	public void testEmptyFolderHasNoLicense () {
		// Points at the folder without writing any file.
		System.setProperty ( LicenseManager.LICENSE_FOLDER, folder.getRoot().getAbsolutePath() );
		LicenseManager.verifyLicense();
	}

	@Test
	public void testMissingSignatureIsCorrupt () throws Exception {
		writeLicense();
		try {
			LicenseManager.verifyLicense();
			fail ( "missing signature accepted" );
		} catch ( CorruptLicenseException e ) {
			// The message separates a missing signature file from one that does not match.
			assertEquals ( "Your license's signature file is missing!", e.getMessage() );
		}
	}

	@Test ( expected = CorruptLicenseException.class )
	public void testNonMatchingSignatureIsCorrupt () throws Exception {
		writeLicense();
		// The signature file exists but holds 128 zero bytes, so it must be rejected on content.
		Files.write ( new File ( folder.getRoot(), LicenseManager.DEFAULT_SIGNATURE_FILE_NAME ).toPath(), new byte[128] );
		LicenseManager.verifyLicense();
	}

	@Test ( expected = NoLicenseFoundException.class )
	public void testClasspathWithoutLicense () {
		// No folder property is set, so the lookup finds no licence.
		LicenseManager.verifyLicense();
	}

	@Test
	public void testSignatureMissingFromClasspathIsCorrupt () throws Exception {
		// a resource missing from the classpath comes as a null URL
		SignedLicense lic = new SignedLicense ( writeLicense().toURI().toURL(), null );
		try {
			// Calls SignedLicense directly, skipping LicenseManager's lookup, to test a null
			// signature URL.
			lic.verifyLicense();
			fail ( "missing signature accepted" );
		} catch ( CorruptLicenseException e ) {
			assertEquals ( "Your license's signature file is missing!", e.getMessage() );
		}
	}

}
