package com.wm.app.b2b.server.migrate;

import java.text.MessageFormat;
import java.util.Map;

/**
 * Stand-in for the migration framework's messages: formats the texts of the keys the project uses
 * and prints errors to standard error.
 */
public final class MigrationUtil
{
	private static final Map<String, String> MESSAGES = Map.of(
			"cfgMigrationSuccessful", "Migrated {0}",
			"cfgMigrationErrDuringCfgMigration", "Error while migrating {0}: {1}",
			"cmdMigrationDriverErrorMsg", "Migration failed: {0}");

	private MigrationUtil()
	{
	}

	public static String formatMessage(String p_key, Object... p_args)
	{
		return MessageFormat.format(MESSAGES.getOrDefault(p_key, p_key), p_args);
	}

	public static void recordError(String p_key, String p_arg, Exception p_error)
	{
		recordError(p_key, new String[] {p_arg}, p_error);
	}

	public static void recordError(String p_key, String[] p_args, Exception p_error)
	{
		System.err.println(formatMessage(p_key, (Object[]) p_args));
	}
}
