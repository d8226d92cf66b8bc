/*
 * Unchecked base for license failures; also wraps underlying I/O, parsing or cryptographic errors
 * as its cause.
 */
package com.atomikos.licensing;

public class LicenseException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;

	public LicenseException () {
		
	}
	
	public LicenseException ( Throwable cause ) {
		super ( cause );
	}
	
	public LicenseException ( String msg ) {
		super ( msg );
	}

}
