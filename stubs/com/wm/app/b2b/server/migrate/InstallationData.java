package com.wm.app.b2b.server.migrate;

/**
 * Stand-in for the migration framework's description of the source and destination installations.
 */
public class InstallationData
{
	private final String m_srcDir;
	private final String m_srcVersion;
	private final String m_destDir;
	private final String m_destVersion;

	public InstallationData(String p_srcDir, String p_srcVersion, String p_destDir, String p_destVersion)
	{
		m_srcDir = p_srcDir;
		m_srcVersion = p_srcVersion;
		m_destDir = p_destDir;
		m_destVersion = p_destVersion;
	}

	public String getSrcDir()
	{
		return m_srcDir;
	}

	public String getSrcVersion()
	{
		return m_srcVersion;
	}

	public String getDestDir()
	{
		return m_destDir;
	}

	public String getDestVersion()
	{
		return m_destVersion;
	}

	/**
	 * This stand-in reads only installation directories, never archives.
	 */
	public boolean isSrcFromArchive()
	{
		return false;
	}
}
