package com.renvizo.dc.subsystem.emc.isilon.driver.isilon65;

import com.renvizo.dc.spi.parser.ParseResultObject;
import com.renvizo.dc.util.common.utils.Functor;
import com.renvizo.dc.util.common.utils.Predicate;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.iterators.Sequence;
import com.renvizo.dc.util.iterators.closeable.CloseableSequence;
import com.renvizo.dc.util.iterators.closeable.CloseableSequences;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class Isilon65StatisticsParser extends Isilon65CsvParser {
	
	public static final class FilterUnmatchedKeys implements Functor<ParseResultObject,ParseResultObject> {
	
		private final Pattern stats;
		private final Set<String> filtered = new HashSet<String>();
		
		private FilterUnmatchedKeys(String nodeField, String[] stats) {
			final List<String> splitStats = new ArrayList<String>();
			for (String s : stats)
				splitStats.addAll(Arrays.asList(s.split(", *")));
			final String[] patterns = new String[splitStats.size()+1];
			int i = 0;
			patterns[i++] = getRegexFromGlob(nodeField);
			for (String s : splitStats)
				patterns[i++] = getRegexFromGlob(s);
			this.stats = Pattern.compile("^("+StringUtils.join(")|(", patterns)+")$");
		}
	
		public ParseResultObject apply(ParseResultObject r) {
			final Set<String> toRemove = new HashSet<String>();
			for (String key : r.keySet()) {
				if (filtered.contains(key)) {
					toRemove.add(key);
					continue;
				}
				if (!stats.matcher(key).matches()) {
					toRemove.add(key);
					filtered.add(key);
				}
			}
			if (!toRemove.isEmpty()) {
				final ParseResultObject temp = r;
				r = new ParseResultObject();
				r.putAll(temp);
				r.keySet().removeAll(toRemove);
			}
			return r;
		}
		
		private static String getRegexFromGlob(String glob) {
			return "\\Q"+glob.replace("*","\\E.*\\Q").replace("?","\\E.\\Q")+"\\E";
		}
		
	}

	public static final class SelectRows implements Predicate<ParseResultObject> {
	
		private final String label;
		private final String[] rows;
		
		public SelectRows(String label, int ... nodeIds) {
			this(label, fromNodeIds(nodeIds));
		}
		
		private static String[] fromNodeIds(int[] nodeIds) {
			final String[] rows = new String[nodeIds.length];
			for (int i=0; i<nodeIds.length; i++)
				rows[i] = String.valueOf(nodeIds[i]);
			return rows;
		}
		
		SelectRows(String label, String ... rows) {
			this.label = label;
			this.rows = rows;
		}
		
		public Boolean apply(ParseResultObject obj) {
			final String nodeId = (String) obj.get(label);
			for (String row : rows)
				if (row.equalsIgnoreCase(nodeId))
					return true;
			return false;
		}
		
	}

	public static final class StartsWith implements Predicate<String> {
		
		private final String[] starts;
		
		StartsWith(String ... starts) {
			this.starts = starts;
		}
		
		public Boolean apply(String s) {
			if (s==null)
				return false;
			for (String start : starts)
				if (s.startsWith(start))
					return true;
			return false;
		}
		
	}

	/*
	 * The CSV output uses the uncommon character 1 as its separator.
	 */
	private static final String[] ISI_STATISTICS_QUERY_COMMAND = new String[] {"sudo", "isi", "statistics", "query", "--degraded", "--noconversion", "--nodes={0}", "--stats={1}", "--csv", "--csvstring=\u0001"};

	private static final String[] ISI_STATISTICS_CLIENT_COMMAND = new String[] {"sudo", "isi", "statistics", "client", "--long", "--wide", "--zero", "--degraded", "--noconversion", "--nodes={0}", "--csv", "--csvstring=\u0001"};
	
	public static final String QUERY_NODE_FIELD = "NodeID";
	
	public static final String CLUSTER_NODE_ID = "cluster";

	public static final String AVERAGE_NODE_ID = "average";
	
	public static final Predicate<ParseResultObject> SELECT_CLUSTER_ROW = new SelectRows(QUERY_NODE_FIELD, CLUSTER_NODE_ID);

	public static final Predicate<ParseResultObject> SELECT_NON_AVERAGE_ROW = new Predicate.Not<ParseResultObject>(new SelectRows(QUERY_NODE_FIELD, AVERAGE_NODE_ID));

	private static final String CLIENT_NODE_FIELD = "Node";
	
	private static void ensureAllStats(Isilon65Driver driver) throws Exception {
		if (!driver.gotAllStats()) {
			String[] cmd = StringUtils.messageFormat(ISI_STATISTICS_QUERY_COMMAND, "all", "*");
			driver.executeNoLog(cmd).close();
			cmd = StringUtils.messageFormat(ISI_STATISTICS_CLIENT_COMMAND, "all");
			driver.executeNoLog(cmd).close();
			driver.setGotAllStats();
		}
	}
	
	/**
	 * @param stats
	 * 		The <tt>stats</tt> to return. The accepted wildcard is the star <tt>*</tt>.
	 * @return 
	 * 		the resulting rows
	 */
	public static CloseableSequence<ParseResultObject> getStatistics(Isilon65Driver driver, String ... stats) throws Exception {
		return getStatistics(driver, null, stats);
	}

	/**
	 * @param nodes
	 * 		an explicit set of node logical identifiers
	 * @param stats
	 * 		The <tt>stats</tt> to return. The accepted wildcard is the star <tt>*</tt>.
	 * @return
	 * 		the resulting rows
	 * 
	 * @throws Exception
	 * 		if an error occurs while initiating execution of the driver's underlying command
	 */
	public static CloseableSequence<ParseResultObject> getStatistics(Isilon65Driver driver, int[] nodes, String ... stats) throws Exception {
		assert stats != null;
		assert stats.length >= 1;
		
		/*
		 * When dumping raw data, fetch all stats once so that the dump
		 * includes stats not requested by the current call.
		 */
		final boolean allStats = nodes==null && stats.length==1 && "*".equals(stats[0]);
		if (!allStats && driver.isDumpingRawData())
			ensureAllStats(driver);
		
		CloseableSequence<ParseResultObject> rows = getStatistics(driver, ISI_STATISTICS_QUERY_COMMAND, QUERY_NODE_FIELD, nodes, stats);

		// drop the Average row
		rows = CloseableSequences.filter(SELECT_NON_AVERAGE_ROW, rows);

		return rows;
	}
	
	/**
	 * @param reader
	 * @param stats
	 * 		The <tt>stats</tt> to return. The accepted wildcard is the star <tt>*</tt>.
	 * @return 
	 * 		the resulting rows
	 */
	public static CloseableSequence<ParseResultObject> getStatistics(Reader reader, String ... stats) throws Exception {
		return getStatistics(reader, null, stats);
	}

	/**
	 * @param reader
	 * @param nodes
	 * 		an explicit set of node logical identifiers
	 * @param stats
	 * 		The <tt>stats</tt> to return. The accepted wildcard is the star <tt>*</tt>.
	 * @return
	 * 		the resulting rows
	 */
	public static CloseableSequence<ParseResultObject> getStatistics(Reader reader, int[] nodes, String ... stats) throws Exception {
		assert stats != null;
		assert stats.length >= 1;
		CloseableSequence<ParseResultObject> rows = getStatistics(reader, QUERY_NODE_FIELD, nodes, stats);
		// drop the Average row
		rows = CloseableSequences.filter(SELECT_NON_AVERAGE_ROW, rows);
		return rows;
	}
	
	public static final Predicate<ParseResultObject> EXCLUDE_CLIENT_UNITS_ROW = new Predicate<ParseResultObject>() {
		public Boolean apply(ParseResultObject obj) {
			try {
				String s = (String) obj.get(CLIENT_NODE_FIELD);
				s = s==null ? "" : s;  // handle instances where the nodes=<id> value is invalid (all fields are empty)
				Integer.parseInt(s);
				return true;
			} catch (NumberFormatException e) {
				/*
				 * e.g.
				 * 
				 * <newrow>,<skippedrows>
				 * Table Unit:,n/a,k/s,B/s,{B/s}/{((connect+create)+lookup)},Files,Bytes,{Bytes}/{In}
				 * Connected 1,n/a,n/a,0,0,0,0,0
				 * Disconnected 0,n/a,n/a,0,0,0,0,0
				 * Event 16,n/a,n/a,0,0,0,0,0
				 * All,All,All,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0
				 */
				return false;
			}
		}
	};

	public static CloseableSequence<ParseResultObject> getClientStatistics(Isilon65Driver driver) throws Exception {
		return getClientStatistics(driver, null);
	}
	
	/**
	 * @param driver
	 * @param nodes
	 * 		an explicit set of node logical identifiers, or null for all nodes
	 * @return
	 * 		the client statistics rows whose node field is numeric
	 */
	public static CloseableSequence<ParseResultObject> getClientStatistics(Isilon65Driver driver, int[] nodes) throws Exception {
		CloseableSequence<ParseResultObject> rows = getStatistics(driver, ISI_STATISTICS_CLIENT_COMMAND, CLIENT_NODE_FIELD, nodes, null);
		
		// remove unit, summary and skipped-row lines
		rows = CloseableSequences.filter(EXCLUDE_CLIENT_UNITS_ROW, rows);

		return rows;
	}
	
	private static CloseableSequence<ParseResultObject> getStatistics(Reader reader, String nodeField, int[] nodes, String[] stats) throws Exception {
		final CloseableSequence<ParseResultObject> rows = getCsv(reader, "\u0001", false);
		return getStatistics(rows, nodeField, nodes, stats);
	}

	static CloseableSequence<ParseResultObject> getStatistics(Isilon65Driver driver, String[] cmd, String nodeField, int[] nodes, String[] stats) throws Exception {
		final CloseableSequence<ParseResultObject> rows = getCsv(driver, "\u0001", getStatisticsCommand(cmd, nodes, stats));
		return getStatistics(rows, nodeField, nodes, stats);
	}
	
	/**
	 * Performs pre-processing to the CSV parse results.
	 * Rows with removed keys are copied to new objects.
	 * @param rows
	 * @param nodes
	 * @param stats
	 */
	@SuppressWarnings("unchecked")
	static CloseableSequence<ParseResultObject> getStatistics(CloseableSequence<ParseResultObject> rows, String nodeField, int[] nodes, String[] stats) throws Exception {
		Sequence<ParseResultObject> o = rows;
		if (nodes!=null)
			o = CloseableSequences.filter(new SelectRows(nodeField, nodes), o);
		if (stats!=null)
			o = CloseableSequences.apply(new FilterUnmatchedKeys(nodeField, stats), o);
		return (CloseableSequence<ParseResultObject>) o;
	}
	
	/**
	 * @param nodes
	 * @param stats
	 * @return
	 */
	static String[] getStatisticsCommand(int[] nodes, String... stats) throws Exception {
		assert stats != null;
		assert stats.length >= 1;
		return getStatisticsCommand(ISI_STATISTICS_QUERY_COMMAND, nodes, stats);
	}
	
	/**
	 * @param cmd
	 * @param nodes
	 * @param stats
	 * @return
	 */
	static String[] getStatisticsCommand(String[] cmd, int[] nodes, String[] stats) {
		String nodesStr = "all";
		final StringBuilder sb = new StringBuilder();
		if (nodes != null) {
			for (int n : nodes) {
				if (sb.length() > 0)
					sb.append(",");
				sb.append(n);
			}
			nodesStr = sb.toString();
		}
		return StringUtils.messageFormat(cmd, nodesStr, (stats == null ? null : StringUtils.join(",", stats)));
	}
}
