package com.wm.app.b2b.server.migrate;

/**
 * Stand-in for the migration framework's checked exception.
 */
public class MigrationException extends Exception
{
	private static final long serialVersionUID = 1L;

	public MigrationException(String p_message)
	{
		super(p_message);
	}
}
