/*
 * Entry point for license checks: it locates the license properties file and its signature file,
 * then hands both URLs to SignedLicense for verification. Lookup uses the folder named by a system
 * property when that property is set, otherwise the root of the classpath. A checked URL error is
 * rethrown as an unchecked LicenseException.
 */
package com.atomikos.licensing;

import java.io.File;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;

public class LicenseManager {
	
	public static final String DEFAULT_PROPERTY_FILE_NAME = "atomikos-license.properties";
	public static final String DEFAULT_SIGNATURE_FILE_NAME = DEFAULT_PROPERTY_FILE_NAME + ".sig";	
	
	// Absolute path to a folder CONTAINING the license and signature files
	public static final String LICENSE_FOLDER = "com.atomikos.icatch.license_folder";

	private LicenseManager ( ) {
	}

	public static void verifyLicense() throws LicenseException {
		
		try {
			
			SignedLicense lic = new SignedLicense(
					getUrl(DEFAULT_PROPERTY_FILE_NAME),
					getUrl(DEFAULT_SIGNATURE_FILE_NAME));
			lic.verifyLicense();;								
			
		} catch ( MalformedURLException e ) {
			throw new LicenseException ( e );		
		}
		
		
	}

	private static URL getUrl(String relativeFileName)
			throws MalformedURLException {
		
		URL url = null;
		
		if ( System.getProperty ( LICENSE_FOLDER ) != null ) {
		
			StringWriter path = new StringWriter();
			path.append(System.getProperty(LICENSE_FOLDER));
			path.append(File.separatorChar);
			path.append(relativeFileName);
			
			// There is no existence check here, so a missing file surfaces only when SignedLicense
			// tries to read it.
			File file = new File(path.toString());
			url = file.toURI().toURL();
		
		} else {
			
			// This yields null when the resource is absent, and SignedLicense then reports either
			// no license or a corrupt signature.
			url = LicenseManager.class.getResource("/" + relativeFileName);
			
		}
		
		return url;
	}

}
