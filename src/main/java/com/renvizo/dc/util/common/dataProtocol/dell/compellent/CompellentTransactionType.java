package com.renvizo.dc.util.common.dataProtocol.dell.compellent;

/**
 * The transactions the Compellent workers send to the data receiver, by name: the storage array
 * (whose answer is its id), its elements, and its statistics.
 */
public enum CompellentTransactionType { SAVE_STORAGE_ARRAY, REQUEST_STORAGE_ID, LOOKUP_CONSTANTS,
	SAVE_CONTROLLERS, SAVE_DISK_FOLDERS, SAVE_DISKS, SAVE_VOLUME_FOLDERS, SAVE_VOLUMES, SAVE_FC_PORTS, SAVE_ISCSI_ENDPOINTS,
	SAVE_SERVER_FOLDERS, SAVE_SERVERS, SAVE_STORAGE_PATHS, SAVE_REPLICATIONS, SAVE_TIER_TYPES, SAVE_TIER_CLASSES,
	SAVE_VOLUME_STATISTICS, SAVE_PORT_STATISTICS }
