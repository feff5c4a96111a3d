/*
 * Turns the journal logging XML into a log4j2.properties file. migrate matches only the
 * scgJournalLogProp.xml in a logging subfolder and parses it with its own builder. When the root
 * is webm_journal_logging, it passes the DOM and the bundled log4j2.properties template to
 * LoggingMigrator and writes the returned bytes to the destination folder. Any other name or root
 * element returns SKIP.
 */
package com.zallador.webmethods.optimize.migrate.migrators.wrappers;

import com.zallador.webmethods.optimize.migrate.migrators.MigrateResponse;
import com.zallador.webmethods.optimize.migrate.migrators.Migrator;
import com.webmethods.ccs.util.migrators.LoggingMigrator;
import com.wm.app.b2b.server.migrate.MigrationUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class LoggingMigratorWrapper extends Migrator
{
	private static final String LATEST_RESOURCE = "/optimize/shared/log4j2.properties";

	public LoggingMigratorWrapper(String p_srcVersion, String p_destVersion)
	{
		super(p_srcVersion, p_destVersion);
	}

	/*
	 * Converts the journal logging settings into a log4j2.properties file.
	 */
	@Override
	public MigrateResponse migrate(String p_name, File p_file, String p_destLocation)
	{
		Document doc;
		// The expected name uses the platform separator, so on Windows it is
		// "logging\scgJournalLogProp.xml"; case is ignored.
		if (p_name.equalsIgnoreCase("logging" + File.separator + "scgJournalLogProp.xml"))
		{
			try
			{
				// XmlMigrator.getDocBuilder is protected, and this class lies outside that package
				// and extends Migrator directly, so it builds its own parser on each call, with
				// external entities turned off the same way.
				DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
				docBuilderFactory.setValidating(false);
				// Do not resolve external entities from the parsed configuration file
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
				doc = docBuilder.parse(p_file);
			}
			catch (SAXException | IOException | ParserConfigurationException e)
			{
				// Only the name is logged here, not the parse exception.
				logger.error("Could not migrate " + p_name);
				return MigrateResponse.FAIL;
			}
			Element element = doc.getDocumentElement();
			if (element.getNodeName().equals("webm_journal_logging"))
			{
				try (InputStream latest = getClass().getResourceAsStream(LATEST_RESOURCE))
				{
					// The template is read fully into memory so the converter gets a
					// ByteArrayInputStream over it.
					ByteArrayInputStream input = new ByteArrayInputStream(IOUtils.toByteArray(latest));
					// The output name is fixed whatever the input name, and the file lands
					// directly in the destination folder: destination "/out" gives
					// "/out/log4j2.properties".
					File destFile = new File(p_destLocation + File.separator + "log4j2.properties");
					destFile.getParentFile().mkdirs();
					byte[] result = LoggingMigrator.migrateDataFromJournalToLog4j(doc, input, logger);
					if (result != null)
					{
						try (FileOutputStream fos = new FileOutputStream(destFile))
						{
							fos.write(result);
						}
					}
					logger.info(MigrationUtil.formatMessage("cfgMigrationSuccessful", p_name));
					return MigrateResponse.SUCCESS;
				}
				catch (IOException e)
				{
					logger.error("Could not migrate " + p_name, e);
					return MigrateResponse.FAIL;
				}
			}
		}
		return MigrateResponse.SKIP;
	}
}
