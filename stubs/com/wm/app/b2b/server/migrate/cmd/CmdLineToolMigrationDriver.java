/*
 * Options come either from the argument pairs read by init or from the five-argument constructor.
 * processMigration then loads the migration.properties resource, checks the directories, creates
 * the registered client and publishes it through MigrationApp, runs each product's migrator in
 * registration order, and prints SUCCESS or FAILED lines with per-product counts. Events are keyed
 * by app display name in insertion order, so two products with the same display name keep only the
 * later list. The over-install flag is ignored, and update always receives false. cleanup clears
 * the client and the events.
 */
package com.wm.app.b2b.server.migrate.cmd;

import com.wm.app.b2b.server.migrate.DefaultMigratorAppDataProvider;
import com.wm.app.b2b.server.migrate.InstallationData;
import com.wm.app.b2b.server.migrate.MigrationApp;
import com.wm.app.b2b.server.migrate.MigrationBase;
import com.wm.app.b2b.server.migrate.MigrationBase.MigrationEvent;
import com.wm.app.b2b.server.migrate.MigrationException;
import com.wm.app.b2b.server.migrate.MigratorBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the migration framework's command-line driver: reads the options, loads the
 * registration (migration.properties), runs each registered product's migrator and prints a
 * summary.
 */
public class CmdLineToolMigrationDriver
{
	private static final String REGISTRATION = "/migration.properties";
	private static final List<String> OPTIONS = Arrays.asList("srcDir", "srcVersion", "destDir", "destVersion");

	private final String[] m_args;
	private final Map<String, String> m_options = new HashMap<>();
	private String m_clientClass;
	private final List<MigratorBean> m_beans = new ArrayList<>();
	/** The recorded events of each product, by its app display name. */
	private final Map<String, List<MigrationEvent>> m_events = new LinkedHashMap<>();

	public CmdLineToolMigrationDriver(String[] p_args)
	{
		m_args = p_args;
	}

	/**
	 * This stand-in has no over-install mode, so p_isOverInstall is not used.
	 */
	public CmdLineToolMigrationDriver(String p_srcDir, String p_srcVersion, String p_destDir, String p_destVersion,
			boolean p_isOverInstall)
	{
		this(new String[0]);
		m_options.put("srcDir", p_srcDir);
		m_options.put("srcVersion", p_srcVersion);
		m_options.put("destDir", p_destDir);
		m_options.put("destVersion", p_destVersion);
	}

	/**
	 * Reads the options -srcDir DIR -srcVersion V -destDir DIR -destVersion V.
	 */
	protected void init() throws MigrationException
	{
		for (int i = 0; i < m_args.length; i += 2)
		{
			String name = m_args[i].startsWith("-") ? m_args[i].substring(1) : m_args[i];
			if (!OPTIONS.contains(name) || i + 1 == m_args.length)
			{
				throw new MigrationException("Usage: -srcDir DIR -srcVersion V -destDir DIR -destVersion V");
			}
			m_options.put(name, m_args[i + 1]);
		}
	}

	private String option(String p_name) throws MigrationException
	{
		return required(p_name, m_options.get(p_name));
	}

	private static String required(String p_name, String p_value) throws MigrationException
	{
		if (p_value == null || p_value.isEmpty())
		{
			throw new MigrationException("Missing option -" + p_name);
		}
		return p_value;
	}

	protected String gatherSrcDir() throws MigrationException
	{
		return option("srcDir");
	}

	protected String gatherSrcVersion(String p_srcDir) throws MigrationException
	{
		return option("srcVersion");
	}

	protected String gatherDestDir() throws MigrationException
	{
		return option("destDir");
	}

	protected String gatherDestDir(String p_destDir) throws MigrationException
	{
		return required("destDir", p_destDir);
	}

	protected String gatherDestVersion() throws MigrationException
	{
		return option("destVersion");
	}

	/**
	 * Loads the registration: the client class and each product with its migrator and app data
	 * provider.
	 */
	protected void performImportData(String p_srcVersion, String p_destVersion) throws MigrationException
	{
		Properties registration = new Properties();
		try (InputStream in = CmdLineToolMigrationDriver.class.getResourceAsStream(REGISTRATION))
		{
			if (in == null)
			{
				throw new MigrationException("Missing registration " + REGISTRATION);
			}
			registration.load(in);
		}
		catch (IOException e)
		{
			throw new MigrationException("Cannot read " + REGISTRATION + ": " + e);
		}
		m_clientClass = registration.getProperty("client");
		m_beans.clear();
		for (String product : registration.getProperty("products", "").split(","))
		{
			product = product.trim();
			m_beans.add(new MigratorBean(product, registration.getProperty(product + ".migrator"),
					registration.getProperty(product + ".appDataProvider")));
		}
	}

	protected void validate(String p_srcDir, String p_destDir, String p_srcVersion, boolean p_validateDestDir)
			throws MigrationException
	{
		if (!new File(p_srcDir).isDirectory())
		{
			throw new MigrationException("Source directory not found: " + p_srcDir);
		}
		if (p_validateDestDir && !new File(p_destDir).isDirectory())
		{
			throw new MigrationException("Destination directory not found: " + p_destDir);
		}
	}

	/**
	 * Creates the registered client with the installation data.
	 */
	protected void update(String p_srcDir, String p_srcVersion, String p_destDir, String p_destVersion,
			boolean p_isOverInstall) throws MigrationException
	{
		try
		{
			CmdBasicMigratorClient client = (CmdBasicMigratorClient) create(m_clientClass);
			client.setInstallationData(new InstallationData(p_srcDir, p_srcVersion, p_destDir, p_destVersion));
			MigrationApp.setUserFeedbackProvider(client);
		}
		catch (Exception e)
		{
			throw new MigrationException("Cannot create the client " + m_clientClass + ": " + e);
		}
	}

	private static Object create(String p_className) throws Exception
	{
		return Class.forName(p_className).getDeclaredConstructor().newInstance();
	}

	/**
	 * Runs each product's migrator; a product that throws is recorded as failed and the others go on.
	 */
	protected void execute()
	{
		for (MigratorBean bean : m_beans)
		{
			String displayName = bean.getName();
			List<MigrationEvent> events = new ArrayList<>();
			try
			{
				displayName = ((DefaultMigratorAppDataProvider) create(bean.getAppDataProviderClass())).getAppDisplayName();
				MigrationBase migrator = (MigrationBase) create(bean.getMigratorClass());
				events = migrator.getMigrationEvents();
				migrator.setMigratorBean(bean);
				migrator.migrate(null);
			}
			catch (Exception e)
			{
				Throwable cause = e.getCause() != null ? e.getCause() : e;
				events.add(new MigrationEvent(bean.getName(), "migrate", new MigrationException(cause.toString())));
			}
			m_events.put(displayName, events);
		}
	}

	protected void summarizeMigration()
	{
		for (Map.Entry<String, List<MigrationEvent>> product : m_events.entrySet())
		{
			int failed = 0;
			System.out.println(product.getKey());
			for (MigrationEvent event : product.getValue())
			{
				if (event.error() == null)
				{
					System.out.println("  SUCCESS " + event.file());
				}
				else
				{
					failed++;
					String message = event.error().getMessage();
					System.out.println("  FAILED  " + event.file() + (event.file().equals(message) ? "" : ": " + message));
				}
			}
			System.out.println("  " + (product.getValue().size() - failed) + " succeeded, " + failed + " failed");
		}
	}

	protected void processMigration(String p_srcDir, String p_destDir, String p_srcVersion, String p_destVersion,
			boolean p_validateDestDir) throws MigrationException
	{
		performImportData(p_srcVersion, p_destVersion);
		validate(p_srcDir, p_destDir, p_srcVersion, p_validateDestDir);
		update(p_srcDir, p_srcVersion, p_destDir, p_destVersion, false);
		execute();
		summarizeMigration();
	}

	protected void cleanup()
	{
		MigrationApp.setUserFeedbackProvider(null);
		m_events.clear();
	}
}
