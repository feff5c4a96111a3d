package com.wm.app.b2b.server.migrate;

import com.wm.data.IData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the migration framework's product migrator: it holds the product's registration and
 * keeps the events that the migrator records for the summary.
 */
public abstract class MigrationBase
{
	/**
	 * One migrated file, with its error when it failed.
	 */
	public record MigrationEvent(String file, String description, MigrationException error)
	{
	}

	protected MigratorBean migratorBean;
	private final List<MigrationEvent> m_events = new ArrayList<>();

	public abstract void migrate(IData p_inputData) throws Exception;

	public void setMigratorBean(MigratorBean p_bean)
	{
		migratorBean = p_bean;
	}

	public void addMigrationEvent(String p_file, String p_description)
	{
		addMigrationEvent(p_file, p_description, null);
	}

	public void addMigrationEvent(String p_file, String p_description, MigrationException p_error)
	{
		m_events.add(new MigrationEvent(p_file, p_description, p_error));
	}

	public List<MigrationEvent> getMigrationEvents()
	{
		return m_events;
	}
}
