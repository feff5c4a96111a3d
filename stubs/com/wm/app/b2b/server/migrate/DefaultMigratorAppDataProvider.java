package com.wm.app.b2b.server.migrate;

/**
 * Stand-in for the migration framework's description of a product, shown in the summary.
 */
public abstract class DefaultMigratorAppDataProvider
{
	public abstract String getAppName();

	public abstract String getAppDisplayName();
}
