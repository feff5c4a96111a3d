/*
 * Template for XML migrators. migrate filters on the .xml extension, parses the file with a
 * DocumentBuilder shared across all instances, lets the subclass's migrateXML edit the DOM, and on
 * SUCCESS serialises that same Document with writeDocument; SKIP and FAIL write nothing.
 * Subclasses load their bundled reference files through getSource, and TSAPropertiesMigrator
 * reuses getDocBuilder and writeDocument from its own migrate.
 */
package com.zallador.webmethods.optimize.migrate.migrators;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.logging.log4j.LogManager;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class XmlMigrator extends Migrator
{
	/**
	 * One builder held statically for every XmlMigrator subclass, created lazily by getDocBuilder.
	 */
	private static DocumentBuilder m_docBuilder = null;

	public XmlMigrator(String p_srcVersion, String p_destVersion)
	{
		super(p_srcVersion, p_destVersion);
	}

	/**
	 * Looks the resource up relative to the runtime class, where a leading slash makes it a
	 * classpath-root path. It returns null when the resource is absent, and the wrappers treat
	 * that as SKIP.
	 */
	public InputSource getSource(String p_resource)
	{
		InputStream is = getClass().getResourceAsStream(p_resource);
		if (is != null)
		{
			return new InputSource(is);
		}
		return null;
	}

	public abstract MigrateResponse migrateXML(String relativeFilename, Document doc);

	@Override
	public MigrateResponse migrate(String p_relativeFilename, File p_file, String p_destLocation)
	{
		Document doc;
		// The check ignores case, so "Mail.XML" passes; the name is not otherwise checked here.
		if (!p_file.getName().toLowerCase(Locale.ROOT).endsWith(".xml"))
		{
			return MigrateResponse.SKIP;
		}
		try
		{
			doc = getDocBuilder().parse(p_file);
		}
		catch (SAXException | IOException e)
		{
			logger.error("Could not migrate " + p_relativeFilename, e);
			return MigrateResponse.FAIL;
		}
		switch (migrateXML(p_relativeFilename, doc))
		{
		case SKIP:
			return MigrateResponse.SKIP;
		case SUCCESS:
			return writeDocument(p_relativeFilename, p_file, p_destLocation, doc);
		// A FAIL from migrateXML lands here.
		default:
			return MigrateResponse.FAIL;
		}
	}

	protected MigrateResponse writeDocument(String p_relativeFilename, File p_file, String p_destLocation, Document doc)
	{
		Transformer transformer;
		try
		{
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// Sets an indent width of four spaces, which is read by transformers that recognise
			// this Apache-namespaced property.
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			// Only the base name is kept, so subfolders in the relative name are flattened:
			// "events/EventPublications.xml" with destination "/out" is written to
			// "/out/EventPublications.xml".
			String destFilename = p_destLocation + File.separator + p_file.getName();
			File destFile = new File(destFilename);
			destFile.getParentFile().mkdirs();
			StreamResult output = new StreamResult(destFile);
			DOMSource input = new DOMSource(doc);

			transformer.transform(input, output);
			return MigrateResponse.SUCCESS;
		}
		catch (TransformerException e)
		{
			logger.error("Could not migrate " + p_relativeFilename, e);
			return MigrateResponse.FAIL;
		}
	}

	protected static DocumentBuilder getDocBuilder()
	{
		// A creation failure is logged and leaves the field null, so the next call tries again.
		if (m_docBuilder == null)
		{
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			docBuilderFactory.setValidating(false);
			try
			{
				// Do not resolve external entities from the parsed configuration files
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				m_docBuilder = docBuilderFactory.newDocumentBuilder();
			}
			catch (ParserConfigurationException e)
			{
				LogManager.getLogger("Migration").error("Internal error ", e);
			}
		}
		return m_docBuilder;
	}
}
