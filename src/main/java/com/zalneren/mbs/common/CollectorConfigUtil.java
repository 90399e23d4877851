package com.zalneren.mbs.common;

import com.renvizo.dc.confGen.config.EventCollectorsType.EventCollectorType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType;
import com.renvizo.dc.confGen.config.RemoteHostType;

import java.util.Properties;

/**
 * Hands the remote host of a collector child (the host the backup product's commands run on) to
 * its driver as RemoteHost.* properties, as the event collector's install checker does.
 */
public class CollectorConfigUtil {

	public static void initializeRemoteHost(Properties aoProps, MetaDataCollectorChildType aoConfig) {
		initializeRemoteHost(aoProps, aoConfig.getRemoteHost());
	}

	public static void initializeRemoteHost(Properties aoProps, EventCollectorType aoConfig) {
		initializeRemoteHost(aoProps, aoConfig.getRemoteHost());
	}

	private static void initializeRemoteHost(Properties aoProps, RemoteHostType aoRemoteHost) {
		if (aoRemoteHost == null) {
			return;
		}
		String[][] values = { { "serverAddress", aoRemoteHost.getServerAddress() }, { "domain", aoRemoteHost.getDomain() },
				{ "userId", aoRemoteHost.getUserId() }, { "password", aoRemoteHost.getPassword() },
				{ "OS", aoRemoteHost.getOS() + "" } };
		for (String[] value : values) {
			if (value[1] != null) {
				aoProps.setProperty("RemoteHost." + value[0], value[1]);
			}
		}
	}
}
