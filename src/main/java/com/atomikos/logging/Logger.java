/*
 * Wraps a java.util.logging logger and maps each call to a level: debug to FINE, info to INFO,
 * warning to WARNING.
 */
package com.atomikos.logging;

import java.util.logging.Level;

public class Logger {

	private final java.util.logging.Logger logger;

	/**
	 * Package-private, so instances come from LoggerFactory.
	 */
	Logger ( String name ) {
		logger = java.util.logging.Logger.getLogger ( name );
	}

	public void logDebug ( String message ) {
		logger.log ( Level.FINE, message );
	}

	public void logDebug ( String message, Throwable error ) {
		logger.log ( Level.FINE, message, error );
	}

	public void logInfo ( String message ) {
		logger.log ( Level.INFO, message );
	}

	public void logWarning ( String message, Throwable error ) {
		logger.log ( Level.WARNING, message, error );
	}

}
