/*
 * Signals a license whose signature is missing or fails verification.
 */
package com.atomikos.licensing;

public class CorruptLicenseException extends LicenseException {

	public CorruptLicenseException ( String msg ) {
		super ( msg );
	}
	
	public CorruptLicenseException () {
	}

}
