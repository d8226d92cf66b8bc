/*
 * Builds a Logger named by the class's fully qualified name.
 */
package com.atomikos.logging;

public class LoggerFactory {

	private LoggerFactory () {
	}

	public static Logger createLogger ( Class<?> clazz ) {
		return new Logger ( clazz.getName() );
	}

}
