package com.zallador.webmethods.optimize.migrate;

import java.io.File;
import java.io.IOException;

/**
 * Path and message helpers shared by the migrators and the app data providers.
 */
public final class OptimizeMigrationUtil {

	private OptimizeMigrationUtil() {}

	/**
	 * Returns the canonical path of p_base/p_parts[0]/p_parts[1]/..., absolute even when p_base is
	 * relative.
	 */
	public static String getPath(final String p_base, final String... p_parts) throws IOException {
		File file = new File(p_base);
		for (final String part : p_parts) {
			file = new File(file, part);
		}
		return file.getCanonicalPath();
	}

	/**
	 * Formats the message of p_key from the messages bundle.
	 */
	public static String formatMessage(final String p_key, final Object... p_params) {
		return Messages.getMessage(p_key, p_params);
	}
}
