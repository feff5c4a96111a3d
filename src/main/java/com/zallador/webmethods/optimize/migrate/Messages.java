package com.zallador.webmethods.optimize.migrate;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Access to the localized messages bundle.
 *
 */
public final class Messages {
    
	private static final String BUNDLE_NAME = "l10n.messages"; //$NON-NLS-1$

	/**
	 * The bundle is fetched on every call using the current default locale.
	 */
	private static ResourceBundle getResourceBundle()
	{
		return ResourceBundle.getBundle(BUNDLE_NAME, Locale.getDefault());
	}

	private Messages() {}

	private static String getString(final String key) {
	try {
		return getResourceBundle().getString(key);
	} catch (final MissingResourceException e) {
		// A missing key yields "!key!", e.g. "!foo!", which is then run through MessageFormat.
		return '!' + key + '!';
	}
	}

	/**
	 * Resolves a key from the messages bundle and formats it with {@link MessageFormat}.
	 * ex: key=myMessage value='Yo! {0} {1}'
	 * @param key
	 *            the key to be looked up in the resource bundle.
	 * @param parms
	 *            the values substituted into the message, in order.
	 * @return the formatted localized string, or '!key!' if the key is missing.
	 */
	static String getMessage(final String key, final Object... parms) {
		final String template = getString(key);
		// The template is parsed by MessageFormat, so a literal apostrophe in a message must be
		// written twice.
		final MessageFormat format = new MessageFormat(template);
		return format.format(parms);
	}
}
