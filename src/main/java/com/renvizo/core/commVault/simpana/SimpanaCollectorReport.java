/*
 * Adapts raw collector transactions for reporting. Each report call works out a transaction type
 * and state from the payload, turns the payload into receiver objects, stores them on the instance
 * and passes them down the inherited reporting path. getResponse then builds a receiver XML reply
 * from what report stored. The public constructor builds a chain of inventory, jobs, drives and
 * job failure details reports: each nested report is the hook of the one around it, and each
 * subclass puts its own summary report between itself and that hook. In object mode the payload is
 * listed unchanged and the reply is an empty string.
 */
package com.renvizo.core.commVault.simpana;

import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.ObjectCollectorReport;
import com.renvizo.dc.util.ObjectSummaryCollectorReport;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaTransactionType;
import com.renvizo.dc.util.dataProtocol.CollectorReceiverObject;
import com.renvizo.dc.util.dataProtocol.CollectorXMLException;
import com.renvizo.dc.util.dataProtocol.ReceiverCollectorObject;
import com.renvizo.dc.util.dataProtocol.ReceiverCursorObject;
import com.renvizo.dc.framework.common.dataProtocol.Tuple;
import com.renvizo.dc.util.iterators.Sequences;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SimpanaCollectorReport extends ObjectCollectorReport {
	/**
	 * Forwards to the summary reporting path with the resolved transaction type and state in the
	 * dataType and key positions. It keeps no per-call state and passes the payload unchanged.
	 */
	protected static class SimpanaCollectorSummaryReport extends ObjectSummaryCollectorReport {
		protected final Class<?> reportClass;

		protected SimpanaCollectorSummaryReport( Class<?> reportClass ) {
			this.reportClass = reportClass;
		}

		protected SimpanaCollectorSummaryReport( Class<?> reportClass, final DataPosterPlugin.RawdataOnlyHook wrapped ) {
			super( wrapped );
			this.reportClass = reportClass;
		}

		@Override
		public String send(
				final DataPosterPlugin dataSender, final String url,
				final String dataId, final Timestamp timestamp, final String dataType,
				final String domainId, final String key, final Iterable<?> data ) {
			return super.send( dataSender,
					url, dataId, timestamp, dataType,
					domainId, key, data );
		}

		@Override
		public void report(
				final DataPosterPlugin dataSender, final String url,
				final String dataId, final Timestamp timestamp, final String dataType,
				final String domainId, final String key, final Iterable<?> data ) {
			super.report( dataSender,
					url, dataId, timestamp, resolveTransactionType( dataSender, dataType, data ),
					domainId, resolveTransactionState( dataSender, dataType, data ), data );
		}

		protected Class<?> getReportClass() {
			return reportClass;
		}
	}

	/**
	 * The class this report stands for, as given by the subclass constructors; for example, the
	 * drives report passes SimpanaDrivesChildThread. getReportClass returns it.
	 */
	protected final Class<?> reportClass;

	/**
	 * These three fields are set by report and read by getResponse, so a reply reflects the last
	 * transaction reported through this instance.
	 */
	protected String transactionType = null;

	protected String transactionState = null;

	protected List<?> data = null;

	/**
	 * Inventory wraps jobs, jobs wraps drives, and drives wraps job failure details; the outer
	 * report gets the inventory report as its hook.
	 */
	public SimpanaCollectorReport() {
		this( SimpanaCollectorReport.class,
				new SimpanaInventoryCollectorReport(
						new SimpanaJobsCollectorReport(
								new SimpanaDrivesCollectorReport(
										new SimpanaJobFailureDetailsCollectorReport() ) ) ) );
	}

	protected SimpanaCollectorReport( Class<?> reportClass ) {
		this.reportClass = reportClass;
	}

	protected SimpanaCollectorReport( Class<?> reportClass, final DataPosterPlugin.RawdataOnlyHook wrapped ) {
		super( wrapped );
		this.reportClass = reportClass;
	}

	/**
	 * In non-object mode each item is parsed from its toString text. Items that parse are replaced
	 * by the receiver object and the rest are kept as they were, so the list has the same length
	 * and order as the input.
	 */
	protected static List<?> resolveObjects( final DataPosterPlugin dataSender, final Iterable<?> data ) {
		if ( !dataSender.isObject() ) {
			List<Object> objs = new ArrayList<Object>();
			for ( Object o : data ) {
				CollectorReceiverObject cro = getTransObject( o );
				o = (cro == null) ? o : cro;
				objs.add( o );
			}

			return objs;
		}

		return Sequences.asList( data );
	}

	/**
	 * Returns null whenever the text is not receiver XML, and callers read null as not a
	 * transaction object.
	 */
	protected static CollectorReceiverObject getTransObject( Object o ) {
		String s = ((o == null) ? null : o.toString());
		try {
			return new CollectorReceiverObject( s );
		} catch ( CollectorXMLException e ) {
			return null;
		}
	}

	protected Class<?> getReportClass() {
		return reportClass;
	}

	protected String getResponse( final DataPosterPlugin dataSender ) {
		if ( !dataSender.isObject() ) {
			ReceiverCollectorObject rco = new ReceiverCollectorObject();
			// An initialization transaction is answered with hostID and serverInstanceID both set
			// to 0.
			if ( SimpanaTransactionType.INIT_SERVER_INSTANCE_ID.name().equals( transactionType ) ) {
				Map<String, Object> output = new LinkedHashMap<String, Object>();
				output.put( "hostID", 0 );
				output.put( "serverInstanceID", 0 );
				rco.addOutput( output );
			}
			else if ( SimpanaTransactionType.LOOKUP_CONSTANTS.name().equals( transactionType ) ) {
				ReceiverCursorObject cursor = new ReceiverCursorObject();
				// Each field of every object becomes one cursor row. Its type and meaning are both
				// the field's first value, and its numeric value is the running row number plus
				// one, so fields A then B give rows (A, A, 1) and (B, B, 2). Every data item must
				// be a parsed CollectorReceiverObject here.
				int i = 0;
				for ( Object o : data ) {
					CollectorReceiverObject cro = (CollectorReceiverObject) o;
					for ( Tuple t : cro.getFields() ) {
						String s = (String) t.get( 0 ).getValue();
						cursor.addField( i, "constantType", s );
						cursor.addField( i, "constantMeaning", s );
						cursor.addField( i, "numericValue", i + 1 );
						i++;
					}
				}

				Map<String, Object> output = new LinkedHashMap<String, Object>();
				output.put( "resultCursor", cursor );
				rco.addOutput( output );
			}

			// Any other transaction type yields a reply with no outputs.
			return rco.toXml();
		}

		return "";
	}

	@Override
	public String send(
			final DataPosterPlugin dataSender, final String url,
			final String dataId, final Timestamp timestamp, final String dataType,
			final String domainId, final String key, final Iterable<?> data ) {
		return super.send( dataSender,
				url, dataId, timestamp, dataType,
				domainId, key, data );
	}

	@Override
	public void report(
			final DataPosterPlugin dataSender, final String url,
			final String dataId, final Timestamp timestamp, final String dataType,
			final String domainId, final String key, final Iterable<?> data ) {
		// Type, state and objects each come from a fresh pass over data, so the Iterable must
		// allow being walked more than once. The type and state are then passed in the dataType
		// and key positions of the inherited call.
		this.transactionType = resolveTransactionType( dataSender, dataType, data );
		this.transactionState = resolveTransactionState( dataSender, dataType, data );
		this.data = resolveObjects( dataSender, data );

		super.report( dataSender,
				url, dataId, timestamp, this.transactionType,
				domainId, this.transactionState, this.data );
	}

	@Override
	protected void reportResponse( final Object response ) {
		Object toDump = response;
		// A string that parses as receiver XML is dumped as a ReceiverCollectorObject; any other
		// object, or a string that fails to parse, is dumped unchanged.
		if ( response instanceof String ) {
			ReceiverCollectorObject rco = new ReceiverCollectorObject();
			try {
				rco.fromXml( (String) response );
				toDump = rco;
			} catch ( CollectorXMLException e ) {
				// Not a receiver XML response; dump it as is
			}
		}

		super.reportResponse( toDump );
	}

	/**
	 * The first item that parses as receiver XML decides the state, converted with + "" so a null
	 * state becomes the text "null". If no item parses, or in object mode, the key is mapped
	 * through FIELD_MAPPINGS instead.
	 */
	protected static String resolveTransactionState( final DataPosterPlugin dataSender, final String key, final Iterable<?> data ) {
		if ( !dataSender.isObject() ) {
			for ( Object o : data ) {
				CollectorReceiverObject cro = getTransObject( o );
				if ( cro != null ) {
					return ( cro.getTransactionState() + "" );
				}
			}

			String fieldName = findFieldName( key );
			return ( ( fieldName == null ) ? key : fieldName );
		}

		String fieldName = findFieldName( key );
		return ( ( fieldName == null ) ? key : fieldName );
	}

	/**
	 * Works like resolveTransactionState, but the parsed transaction type also goes through
	 * FIELD_MAPPINGS and falls back to the raw type when it has no mapping.
	 */
	protected static String resolveTransactionType( final DataPosterPlugin dataSender, final String key, final Iterable<?> data ) {
		if ( !dataSender.isObject() ) {
			for ( Object o : data ) {
				CollectorReceiverObject cro = getTransObject( o );
				if ( cro != null ) {
					String transType = cro.getTransactionType();
					String fieldName = findFieldName( transType );
					return ( ( fieldName == null ) ? transType : fieldName );
				}
			}

			String fieldName = findFieldName( key );
			return ( ( fieldName == null ) ? key : fieldName );
		}

		String fieldName = findFieldName( key );
		return ( ( fieldName == null ) ? key : fieldName );
	}

	/**
	 * Maps a raw key or type to a field name: "77" resolves to ERROR_MSG_LOG. For any unmapped
	 * value findFieldName returns null, and callers keep the value as is.
	 */
	static Map<String, String> FIELD_MAPPINGS = new HashMap<String, String>();

	static {
		FIELD_MAPPINGS.put( "77", "ERROR_MSG_LOG" );
	}

	protected static String findFieldName( final String value ) {
		return FIELD_MAPPINGS.get( value );
	}
}
