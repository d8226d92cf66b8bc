/*
 * Reads a URL's whole content into memory; try-with-resources closes the stream even if reading
 * fails.
 */
package com.atomikos.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class IOHelper {

	private IOHelper () {
	}

	public static byte[] readBytesFromUrl ( URL url ) throws IOException {
		try ( InputStream in = url.openStream() ) {
			return in.readAllBytes();
		}
	}

}
