// Checks the licence the way a program using this library does.
// Run after `mvn -B test`:
//   java -cp target/classes -Dcom.atomikos.icatch.license_folder=<folder> example/VerifyLicense.java
import com.atomikos.licensing.LicenseException;
import com.atomikos.licensing.LicenseManager;

/**
 * Licence check as seen by a client program: runs the library's verification and reports the
 * outcome on stdout.
 */
public class VerifyLicense {

	public static void main ( String[] args ) {
		try {
			LicenseManager.verifyLicense();
			System.out.println ( "License valid" );
		} catch ( LicenseException e ) {
			// Printing the exception class shows which kind of licence failure was caught, not
			// just the message.
			System.out.println ( e.getClass().getName() + ": " + e.getMessage() );
		}
	}

}
