package com.wm.data;

/**
 * Stand-in for the migration framework's data container, handed to each migrator; nothing reads it.
 */
public interface IData
{
}
