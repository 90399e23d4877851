/*
 * Parses the recorded symstat output of one array into LUN and port statistics and checks the
 * first records. read builds the recording's file name from the same symstat command text the job
 * would run, with a 10-second interval, so the test and the parser agree on where the samples
 * live.
 */
package com.renvizo.storageProd.emc.symmetrix.symstatParser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renvizo.driver.storageAdaptor.LunPerformanceData;
import com.renvizo.driver.storageAdaptor.PortPerformanceData;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The Symmetrix LUN and port performance job parses the recorded symstat samples of the sample home.
 */
class EMC6SymstatXmlParserTest {

	static String read(String type) throws Exception {
		return new String(Files.readAllBytes(Paths.get("home/mbs/rawdata",
				ObjectType.valueOf(type).getSymstatCommandString("000194900123", 10) + "_.out")), "UTF-8");
	}

	@Test
	void lunAndPortSamples() throws Exception {
		List luns = new EMC6SymstatXmlParser(ObjectType.LUN, "000194900123", read("LUN"),
				EMC6SymstatXmlParser.getDefaultDateFormatPattern()).getAllPerfDataList();
		assertEquals(2, luns.size());
		LunPerformanceData lun = (LunPerformanceData) luns.get(0);
		assertEquals("000194900123|00A1", lun.getLunObjectId());
		// The object id is serial|device, and device 00A1 is 0xA1 = 161.
		assertEquals(0xA1, lun.getLunNumber());
		assertEquals(1500, lun.getTotalIOs());
		assertEquals(10, lun.getIntervalInSec());
		// A sample's start and end times differ by 10000 ms, the 10-second interval given to the
		// command string.
		assertEquals(10000, lun.getTimestamp().getTime() - lun.getStartRecordTime().getTime());

		List ports = new EMC6SymstatXmlParser(ObjectType.PORT, "000194900123", read("PORT"),
				EMC6SymstatXmlParser.getDefaultDateFormatPattern()).getAllPerfDataList();
		PortPerformanceData port = (PortPerformanceData) ports.get(0);
		assertEquals("000194900123_FA-7E-0", port.getPortName());
		assertEquals(12960, port.getKBytesTransferred());
	}
}
