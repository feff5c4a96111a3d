package com.wm.app.b2b.server.migrate;

/**
 * Stand-in for the migration framework's registration of one product: its name, its migrator and
 * its app data provider.
 */
public class MigratorBean
{
	private final String m_name;
	private final String m_migratorClass;
	private final String m_appDataProviderClass;

	public MigratorBean(String p_name, String p_migratorClass, String p_appDataProviderClass)
	{
		m_name = p_name;
		m_migratorClass = p_migratorClass;
		m_appDataProviderClass = p_appDataProviderClass;
	}

	public String getName()
	{
		return m_name;
	}

	public String getMigratorClass()
	{
		return m_migratorClass;
	}

	public String getAppDataProviderClass()
	{
		return m_appDataProviderClass;
	}
}
