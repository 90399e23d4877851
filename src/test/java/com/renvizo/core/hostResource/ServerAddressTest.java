/*
 * Checks how ServerAddress.getServerNames turns a list of host names and address ranges into
 * single names. Tokens may be split by commas or spaces, and a range in the last octet skips its
 * .0 and .255 ends. Exclusions are removed and duplicates collapse, malformed tokens give nothing,
 * and one range token yields at most 1001 addresses.
 */
package com.renvizo.core.hostResource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ServerAddressTest
{
	@Test
	void expandsRangesSkippingNetworkAndBroadcastAndKeepsHostNames()
	{
		// 254-255 keeps only .254 and 0-1 keeps only .1, since the network and broadcast ends are
		// skipped, while host-a is kept as it is.
		Set<String> names = new HashSet<String>(ServerAddress.getServerNames("10.0.1.254-255, host-a 10.0.1.0-1"));
		assertEquals(Set.of("10.0.1.254", "10.0.1.1", "host-a"), names);
	}

	@Test
	void excludeListRemovesAddressesAndDuplicatesCollapse()
	{
		// 1-3 yields .1, .2 and .3; the second .2 collapses and the exclude list then removes .2,
		// and a null list gives null rather than an empty list.
		List names = ServerAddress.getServerNames("10.0.0.1-3,10.0.0.2", "10.0.0.2");
		assertEquals(Set.of("10.0.0.1", "10.0.0.3"), new HashSet<Object>(names));
		assertNull(ServerAddress.getServerNames(null, "10.0.0.2"));
	}

	@Test
	void malformedTokensGiveNoAddresses()
	{
		assertTrue(ServerAddress.getServerNames("1.2.3., 1.2.3.300, 1.2.3.-5").isEmpty());
	}

	@Test
	void rangeWithoutUpperBoundKeepsTheRestOfTheList()
	{
		// An open range like 5- yields nothing itself, but parsing carries on to host-a.
		assertEquals(List.of("host-a"), ServerAddress.getServerNames("10.0.0.5-, host-a"));
	}

	@Test
	void oneRangeTokenIsCappedAtOneThousandAndOne()
	{
		// The ranges span 9 × 256 × 254 = 585,216 addresses, yet one token stops at 1001.
		assertEquals(1001, ServerAddress.getServerNames("10.1-9.0-255.1-254").size());
	}
}
