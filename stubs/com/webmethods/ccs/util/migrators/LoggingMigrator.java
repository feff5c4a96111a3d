/*
 * Reads the template as ISO-8859-1 lines, parses them as properties only to find the keys, then
 * rewrites just the line for rootLogger.level and the fileName line of each appender whose type is
 * File, keeping comments, order and all other lines as read. A key that has no line in the
 * template is not added. Backslashes in the journal's file path are doubled so the properties
 * escape reads back as one.
 */
package com.webmethods.ccs.util.migrators;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Stand-in for the shared journal logging converter: writes the journal's level and file into the
 * log4j2.properties template. A setting the journal lacks keeps the template's value.
 */
public final class LoggingMigrator
{
	private static final String ROOT_LEVEL_KEY = "rootLogger.level";
	private static final String APPENDER_PREFIX = "appender.";
	private static final String TYPE_SUFFIX = ".type";

	private LoggingMigrator()
	{
	}

	public static byte[] migrateDataFromJournalToLog4j(Document p_journal, InputStream p_template, Logger p_logger)
			throws IOException
	{
		List<String> lines = new BufferedReader(new InputStreamReader(p_template, StandardCharsets.ISO_8859_1))
				.lines().collect(Collectors.toList());
		Properties template = new Properties();
		template.load(new StringReader(String.join("\n", lines)));

		Map<String, String> changes = new HashMap<>();
		String level = text(p_journal, "level");
		if (level != null)
		{
			changes.put(ROOT_LEVEL_KEY, level);
		}
		String file = text(p_journal, "file");
		if (file != null)
		{
			// the file appender is the one whose type is File
			for (String key : template.stringPropertyNames())
			{
				if (key.startsWith(APPENDER_PREFIX) && key.endsWith(TYPE_SUFFIX)
						&& "File".equals(template.getProperty(key).trim()))
				{
					changes.put(key.substring(0, key.length() - TYPE_SUFFIX.length()) + ".fileName",
							file.replace("\\", "\\\\"));
				}
			}
		}

		StringBuilder result = new StringBuilder();
		for (String line : lines)
		{
			int separator = line.indexOf('=');
			String key = (separator < 0 || line.trim().startsWith("#")) ? null : line.substring(0, separator).trim();
			if (changes.containsKey(key))
			{
				line = key + " = " + changes.get(key);
				p_logger.debug("Set " + line);
			}
			result.append(line).append('\n');
		}
		return result.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	private static String text(Document p_doc, String p_tag)
	{
		Node node = p_doc.getElementsByTagName(p_tag).item(0);
		String text = (node == null) ? "" : node.getTextContent().trim();
		return text.isEmpty() ? null : text;
	}
}
