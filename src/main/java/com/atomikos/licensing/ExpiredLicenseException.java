/*
 * Signals a license whose expiry date has already passed.
 */
package com.atomikos.licensing;

public class ExpiredLicenseException extends LicenseException {

}
