/*
 * Tracks Simpana job ids across the transactions of one probe run so that the skipped files
 * request can be answered with every job seen. An initialization transaction records the server
 * GUID. A save job transaction starts a fresh id set, registered under that GUID in a static map
 * shared by all instances, and filter transactions add the job ids they carry. The retrieve
 * transaction returns those ids as a cursor and afterwards empties the map. The calls must come in
 * that order; other transaction types go straight through the base report.
 */
package com.renvizo.core.commVault.simpana;

import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaTransactionType;
import com.renvizo.dc.util.dataProtocol.CollectorReceiverObject;
import com.renvizo.dc.util.dataProtocol.ReceiverCollectorObject;
import com.renvizo.dc.util.dataProtocol.ReceiverCursorObject;
import com.renvizo.dc.framework.common.dataProtocol.Tuple;
import com.renvizo.dc.util.iterators.EnumerateSequence;
import com.renvizo.dc.util.iterators.Sequences;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class SimpanaJobFailureDetailsCollectorReport extends SimpanaCollectorReport {
	private static class SimpanaJobFailureDetailsCollectorSummaryReport extends SimpanaCollectorSummaryReport {
		protected SimpanaJobFailureDetailsCollectorSummaryReport( final DataPosterPlugin.RawdataOnlyHook wrapped ) {
			super( SimpanaJobFailureDetailsChildThread.class, wrapped );
		}
	}

	protected SimpanaJobFailureDetailsCollectorReport() {
		this( null );
	}

	protected SimpanaJobFailureDetailsCollectorReport( final DataPosterPlugin.RawdataOnlyHook wrapped ) {
		super( SimpanaJobFailureDetailsChildThread.class, new SimpanaJobFailureDetailsCollectorSummaryReport( wrapped ) );
	}

	/**
	 * Static so that a set started by one report instance can be found by another instance
	 * handling the same GUID; the check-then-update steps still lock it explicitly.
	 */
	private static Map<String, Set<Long>> INTER_PROBE_JOB_IDS = Collections.synchronizedMap( new HashMap<String, Set<Long>>() );

	private String guid = null;

	private Set<Long> jobIds = null;

	@Override
	public String send(
			final DataPosterPlugin dataSender, final String url, final String dataId, final Timestamp timestamp,
			final String dataType, final String domainId, final String key, final Iterable<?> data ) {
		String transType = resolveTransactionType( dataSender, dataType, data );
		if ( SimpanaTransactionType.INIT_SERVER_INSTANCE_ID.name().equals( transType ) ) {
			Object o = resolveObjects( dataSender, data ).get( 0 );
			CollectorReceiverObject cro = (CollectorReceiverObject) o;
			// The GUID is taken from the GUIDValue context of the first payload object, which must
			// parse as a receiver object.
			guid = (String) cro.getContext( "GUIDValue" );
		}
		else if ( SimpanaTransactionType.SAVE_JOB.name().equals( transType ) ) {
			if ( jobIds == null ) {
				// Clearing before putting leaves at most one GUID in the map, so ids from an
				// earlier run are not mixed into this one.
				synchronized ( INTER_PROBE_JOB_IDS ) {
					INTER_PROBE_JOB_IDS.clear();
					jobIds = new TreeSet<Long>();
					INTER_PROBE_JOB_IDS.put( guid, jobIds );
				}
			}
		}
		else if ( SimpanaTransactionType.FILTER_EXISTING_JOBS.name().equals( transType ) ) {
			if ( jobIds == null ) {
				synchronized ( INTER_PROBE_JOB_IDS ) {
					// An instance that did not see the save job transaction adopts the set
					// registered for its GUID.
					if ( ( jobIds = INTER_PROBE_JOB_IDS.get( guid ) ) == null ) {
						INTER_PROBE_JOB_IDS.clear();
					}
				}
			}

			for ( Object o : resolveObjects( dataSender, data ) ) {
				CollectorReceiverObject cro = (CollectorReceiverObject) o;
				for ( Tuple t : cro.getFields() ) {
					// The first value of each field tuple is taken as a job id, and the TreeSet
					// drops repeats.
					jobIds.add( (Long) t.get( 0 ).getValue() );
				}
			}
		}

		try {
			return super.send( dataSender, url, dataId, timestamp, dataType, domainId, key, data );
		} finally {
			// Runs even when super.send throws, so the shared map and this instance's set are
			// reset after every retrieve transaction.
			if ( SimpanaTransactionType.RETRIEVE_SKIPPED_FILES_REMAINING_JOBS.name().equals( transType ) ) {
				INTER_PROBE_JOB_IDS.clear();
				jobIds = null;
			}
		}
	}

	@Override
	protected String getResponse( final DataPosterPlugin dataSender ) {
		if ( !dataSender.isObject() && SimpanaTransactionType.RETRIEVE_SKIPPED_FILES_REMAINING_JOBS.name().equals( transactionType ) ) {
			if ( jobIds == null ) {
				synchronized ( INTER_PROBE_JOB_IDS ) {
					if ( ( jobIds = INTER_PROBE_JOB_IDS.get( guid ) ) == null ) {
						INTER_PROBE_JOB_IDS.clear();
					}
				}
			}

			ReceiverCollectorObject rco = new ReceiverCollectorObject();
			ReceiverCursorObject cursor = new ReceiverCursorObject();
			// The TreeSet keeps ids in ascending order, so a set holding 42 and 7 gives rows 7
			// then 42. Each id is narrowed to int for the cmvJobIdExt column.
			for ( EnumerateSequence.Indexed<Long> i : Sequences.enumerate( Sequences.create( jobIds, true ) ) ) {
				cursor.addField( i.index(), "cmvJobIdExt", i.value().intValue() );
			}

			Map<String, Object> output = new LinkedHashMap<String, Object>();
			output.put( "resultCursor", cursor );
			rco.addOutput( output );

			return rco.toXml();
		}

		// Object mode and all other transaction types use the base reply.
		return super.getResponse( dataSender );
	}
}
