package com.wm.app.b2b.server.migrate.cmd;

import com.wm.app.b2b.server.migrate.InstallationData;

/**
 * Stand-in for the migration framework's command-line client: it holds the installation data.
 */
public class CmdBasicMigratorClient
{
	private InstallationData m_installationData;

	public InstallationData getInstallationData()
	{
		return m_installationData;
	}

	public void setInstallationData(InstallationData p_installationData)
	{
		m_installationData = p_installationData;
	}
}
