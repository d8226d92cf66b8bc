/*
 * Checks a license properties file against a detached RSA signature, then against its optional
 * expiry date. verifyLicense builds a verifier keyed by the embedded public key and feeds it the
 * raw license bytes. It checks the signature file's bytes, and only then parses the same file as
 * properties to read the expiry. Failures surface as LicenseException or one of its subtypes:
 * NoLicenseFoundException for an unreadable license, CorruptLicenseException for a missing or bad
 * signature, and ExpiredLicenseException for a past date.
 */
package com.atomikos.licensing;

import com.atomikos.logging.Logger;
import com.atomikos.logging.LoggerFactory;
import com.atomikos.util.IOHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

class SignedLicense {
	private static Logger LOGGER = LoggerFactory.createLogger ( SignedLicense.class );
	
	public static final String ALGORITHM = "MD5withRSA";
	
	/**
	 * Together with the exponent, this modulus forms the public key built in loadPublicKey, so
	 * only signatures made with the matching private key verify.
	 */
	public static final BigInteger PUB_KEY_MODULUS = new BigInteger(
						"140658304810032005358034973148790185636270088330156859601776911261673898675396294290778280576306894283085855379220106242370995399756138006536565537004270538844939222454790084049748039467458753521167712302802205560260964387415838221710815725878406788812352586781064246394662399196263536966153511962431816738957" );

	public static final BigInteger PUB_KEY_EXPONENT = new BigInteger ( "65537" );
	
	public static final String EXPIRY_PROPERTY_NAME = "expires";
	public static final String LICENSEE_PROPERTY_NAME = "licensee";

	private URL licenseFileURL;
	private URL sigFileURL;

	SignedLicense ( URL licenseFileURL, URL sigFileURL ) {
		this.licenseFileURL = licenseFileURL;
		this.sigFileURL = sigFileURL;
	}
	
	/**
	 * Order matters: the signature covers the exact file bytes, so it is checked before the
	 * properties are relied on for the expiry date.
	 */
	public void verifyLicense () throws LicenseException {
		LOGGER.logDebug("Verifying license...");
		Signature signature = loadLicenseDetailsFromClasspath();
		assertSignatureIsValid(signature);
		assertNotExpired();
		LOGGER.logInfo("License valid!");
	}
	
	private void assertNotExpired() throws ExpiredLicenseException  {
		try {
		
			Properties details  = loadLicensePropertiesFromClasspath();
			// We throw an exception if not wellformed
			String expiryDateAsString = details.getProperty(EXPIRY_PROPERTY_NAME);
			//this means that this is a permanent license
			if(expiryDateAsString != null) {
				// A parsed date falls at midnight in the default time zone, so expires=31/12/2030
				// counts as expired from the start of that day; an unparsable value becomes a
				// LicenseException below.
				SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
				Date expiryDate = formatter.parse(expiryDateAsString);
				Date now = new Date(System.currentTimeMillis());
				if(now.after(expiryDate)) throw new ExpiredLicenseException();
			}
			
		} catch ( LicenseException e ) {
			throw e;
		} catch ( Exception e ) {			
			throw new LicenseException(e);
		}
	}

	private void assertSignatureIsValid(Signature signature)
			throws CorruptLicenseException {
		
		boolean valid = false;
		try {
			byte [] signatureBytes = loadBytesFromURL(sigFileURL);
			valid = signature.verify(signatureBytes);
			
		} catch (SignatureException e) {
			LOGGER.logDebug("Error verifying signature", e);
		} catch (FileNotFoundException e) {
			LOGGER.logWarning("Your license's signature file is missing!", e);
			throw new CorruptLicenseException("Your license's signature file is missing!");
		}catch (IOException e) {
			throw new LicenseException(e);
		}
		
		if(!valid) {
			throw new CorruptLicenseException();
		}
	}

	private Signature loadLicenseDetailsFromClasspath() throws NoLicenseFoundException {
		Signature signature = createSignature();
		addPublicKeyToSignature(signature);
		addDataBytesToSignature( signature);
		return signature;
	}

	private Properties loadLicensePropertiesFromClasspath() throws IOException {
		
		if(licenseFileURL == null) {
			throw new FileNotFoundException("License file not found");	
		}
		
		Properties ret = new Properties();
		InputStream in = licenseFileURL.openStream();
		ret.load(in);
		in.close();
		return ret;
	}

	private void addPublicKeyToSignature(Signature signature) {
		try {
			PublicKey pk = loadPublicKey();
			signature.initVerify(pk);
			
		} catch (Exception e) {
			throw new LicenseException(e);
		}
	}

	private PublicKey loadPublicKey() throws NoSuchAlgorithmException, FileNotFoundException, InvalidKeySpecException {
		
		RSAPublicKeySpec rsaSpec = new RSAPublicKeySpec ( PUB_KEY_MODULUS, PUB_KEY_EXPONENT );

		KeyFactory kf = KeyFactory.getInstance ( "RSA" );
		return kf.generatePublic(rsaSpec);
		
	}
	
	private void addDataBytesToSignature(Signature signature) {
		byte [] data;
		try {
			data = loadBytesFromURL(licenseFileURL);
		} catch (IOException e) {
			// Both a null URL and a read failure mean there is no usable license file.
			throw new NoLicenseFoundException();
		}
		
		try {
			signature.update(data);
		} catch (SignatureException e) {
			throw new LicenseException(e);
		}
	}
		
	private byte[] loadBytesFromURL(URL url) throws IOException {
		byte[] ret = null;
		// A null URL comes from a failed lookup; raising FileNotFoundException lets callers tell a
		// missing file apart from other I/O errors.
		if(url == null) {
			throw new FileNotFoundException();
		}
		ret = IOHelper.readBytesFromUrl(url);
		return ret;
	}

	private Signature createSignature() {
		try {
			return Signature.getInstance(ALGORITHM);
		} catch (NoSuchAlgorithmException e) {
			throw new LicenseException(e);
		}
	}
}
