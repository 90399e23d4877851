/*
 * Parses a symstat XML answer into performance records chosen by ObjectType. Each Device element,
 * or each Port element for PORT, inside every Statistics sample becomes a BaseLunPerformanceData
 * or BasePortPerformanceData record. The constructor only stores its inputs, and
 * getAllPerfDataList does all the work on each call, so a second call parses the text again and
 * returns a new list.
 */
package com.renvizo.storageProd.emc.symmetrix.symstatParser;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.storageProd.BaseLunPerformanceData;
import com.renvizo.storageProd.BasePortPerformanceData;

import java.io.ByteArrayInputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Turns the XML of one symstat sample into performance records. The sample reads:
 * <pre>
 * &lt;SymCLI_ML&gt;&lt;Symmetrix&gt;&lt;Statistics&gt;
 *   &lt;time_stamp&gt;Mon Jan 06 10:21:08 2014&lt;/time_stamp&gt;&lt;interval&gt;60&lt;/interval&gt;
 *   &lt;Device&gt;&lt;dev_name&gt;00A1&lt;/dev_name&gt;&lt;reads/&gt;&lt;writes/&gt;&lt;kbytes_read/&gt;&lt;kbytes_written/&gt;
 *           &lt;read_hits/&gt;&lt;write_hits/&gt;&lt;/Device&gt;                        (type REQUESTS)
 *   &lt;Port&gt;&lt;director&gt;FA-7E&lt;/director&gt;&lt;port&gt;0&lt;/port&gt;&lt;ios/&gt;&lt;kbytes/&gt;&lt;/Port&gt;   (type PORT)
 * &lt;/Statistics&gt;&lt;/Symmetrix&gt;&lt;/SymCLI_ML&gt;
 * </pre>
 * Counts cover the interval (seconds) that ends at time_stamp. LUN and port names follow the
 * inventory: "sid|device" (device number = the hex device name) and "sid_director-port".
 */
public class EMC6SymstatXmlParser
{
	private final ObjectType objectType;
	private final String symId;
	private final String response;
	/**
	 * Parsed with Locale.US so English day and month names match on any default locale;
	 * getDefaultDateFormatPattern's pattern fits a stamp like "Mon Jan 06 10:21:08 2014".
	 */
	private final String dateFormatPattern;

	public EMC6SymstatXmlParser(ObjectType objectType, String symId, String response, String dateFormatPattern)
	{
		this.objectType = objectType;
		this.symId = symId;
		this.response = response;
		this.dateFormatPattern = dateFormatPattern;
	}

	public static String getDefaultDateFormatPattern()
	{
		return "EEE MMM dd HH:mm:ss yyyy";
	}

	public List getAllPerfDataList() throws Exception
	{
		List perfDataList = new ArrayList();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Turning off external general and parameter entities stops the parser from loading
		// outside files that the answer text refers to.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(response.getBytes("UTF8")));

		NodeList statistics = document.getElementsByTagName("Statistics");
		for (int i = 0; i < statistics.getLength(); i++)
		{
			Element sample = (Element) statistics.item(i);
			// A missing or malformed time_stamp, or a non-numeric interval on the next line,
			// throws here and ends the whole parse, not just this sample.
			Date timestamp = new Date(new SimpleDateFormat(dateFormatPattern, Locale.US).parse(getText(sample, "time_stamp")).getTime());
			int intervalInSec = Integer.parseInt(getText(sample, "interval"));
			// For example, stamp 10:21:08 with interval 60 gives a start of 10:20:08; the 1000L
			// keeps the product in long arithmetic.
			Date startRecordTime = new Date(timestamp.getTime() - intervalInSec * 1000L);

			// getElementsByTagName matches descendants at any depth, not only direct children of
			// Statistics.
			NodeList records = sample.getElementsByTagName(objectType == ObjectType.LUN ? "Device" : "Port");
			for (int j = 0; j < records.getLength(); j++)
			{
				Element record = (Element) records.item(j);
				if (objectType == ObjectType.LUN)
				{
					String devName = getText(record, "dev_name");
					long readIOs = getLong(record, "reads");
					long writeIOs = getLong(record, "writes");
					// The device number is dev_name read as hex, so "00A1" gives 161, and the LUN
					// name becomes "<symId>|00A1".
					perfDataList.add(new BaseLunPerformanceData(symId, symId + "|" + devName, Integer.parseInt(devName, 16),
							timestamp, readIOs, writeIOs, readIOs + writeIOs, getLong(record, "kbytes_read"),
							getLong(record, "kbytes_written"), getLong(record, "read_hits"), getLong(record, "write_hits"),
							-1, -1, -1, -1, -1, -1, startRecordTime, intervalInSec));
				}
				else
				{
					String port = getText(record, "port");
					// The port is read as decimal, so director FA-7E with port 0 gives the name
					// "<symId>_FA-7E-0".
					perfDataList.add(new BasePortPerformanceData(symId, null, Integer.parseInt(port),
							symId + "_" + getText(record, "director") + "-" + port, timestamp,
							getLong(record, "kbytes"), getLong(record, "ios"), startRecordTime, intervalInSec));
				}
			}
		}
		LogWriter.log.debug("symstat " + objectType + " records parsed: " + perfDataList.size());
		return perfDataList;
	}

	private static String getText(Element parent, String tagName)
	{
		NodeList nodes = parent.getElementsByTagName(tagName);
		// Takes the first matching descendant, trimmed; returns null when there is none.
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}

	/**
	 * A missing counter is -1, the "not reported" value of the other array drivers.
	 */
	private static long getLong(Element parent, String tagName)
	{
		String value = getText(parent, tagName);
		// A present but non-numeric counter throws NumberFormatException.
		return value == null ? -1 : Long.parseLong(value);
	}
}
