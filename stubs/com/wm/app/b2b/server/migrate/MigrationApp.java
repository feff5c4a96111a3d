package com.wm.app.b2b.server.migrate;

import com.wm.app.b2b.server.migrate.cmd.CmdBasicMigratorClient;

/**
 * Stand-in for the migration framework's application: it holds the client that the driver created.
 */
public final class MigrationApp
{
	private static CmdBasicMigratorClient m_client;

	private MigrationApp()
	{
	}

	public static CmdBasicMigratorClient getUserFeedbackProvider()
	{
		return m_client;
	}

	public static void setUserFeedbackProvider(CmdBasicMigratorClient p_client)
	{
		m_client = p_client;
	}
}
