/*
 * Signals that the license file could not be located or read.
 */
package com.atomikos.licensing;

public class NoLicenseFoundException extends LicenseException {

}
