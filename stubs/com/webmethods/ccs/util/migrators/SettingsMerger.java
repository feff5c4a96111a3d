package com.webmethods.ccs.util.migrators;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Stand-in for the shared converters' common step: merges a settings document into the newest
 * template of its kind. Every element of the template that the document lacks is added under the
 * same parent; the document's own values stay.
 */
final class SettingsMerger
{
	private static final String NAME_ATTRIBUTE = "name";
	private static final String VERSION_ATTRIBUTE = "version";

	private SettingsMerger()
	{
	}

	static boolean merge(InputSource p_latest, Document p_doc, String p_destVersion, Logger p_logger)
	{
		Document latest;
		try
		{
			latest = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(p_latest);
		}
		catch (ParserConfigurationException | SAXException | IOException e)
		{
			p_logger.error("Could not read the latest settings template", e);
			return false;
		}
		addMissing(latest.getDocumentElement(), p_doc.getDocumentElement());
		p_doc.getDocumentElement().setAttribute(VERSION_ATTRIBUTE, p_destVersion);
		return true;
	}

	private static void addMissing(Element p_template, Element p_target)
	{
		for (Node child = p_template.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child instanceof Element)
			{
				Element match = find(p_target, (Element) child);
				if (match == null)
				{
					p_target.appendChild(p_target.getOwnerDocument().importNode(child, true));
				}
				else
				{
					addMissing((Element) child, match);
				}
			}
		}
	}

	/**
	 * Finds the child of p_parent with p_wanted's tag name and name attribute ("" when absent).
	 */
	private static Element find(Element p_parent, Element p_wanted)
	{
		for (Node child = p_parent.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child instanceof Element && child.getNodeName().equals(p_wanted.getNodeName())
					&& ((Element) child).getAttribute(NAME_ATTRIBUTE).equals(p_wanted.getAttribute(NAME_ATTRIBUTE)))
			{
				return (Element) child;
			}
		}
		return null;
	}
}
