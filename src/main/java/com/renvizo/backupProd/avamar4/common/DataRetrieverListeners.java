package com.renvizo.backupProd.avamar4.common;

import au.com.bytecode.opencsv.CSVWriter;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ThreadSafeRawDataWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.utils.RuntimeIOException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class DataRetrieverListeners {
	
	/**
	 * Only ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE yields a writing listener. The flag is checked again on
	 * every callback, so changing it later turns these listeners into no-ops.
	 */
	public static DataRetrieverListener getListener(String instanceName, boolean isSql){
		
		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
			LogWriter.log.debug("Preparing to emit raw data.  Value of flag is " + ValidateUtil.validate);

			if(isSql){
				return new CsvFileEmittingSqlDataRetrieverListener(instanceName);
			}
			return new FileEmittingCliDataRetrieverListener(instanceName);
		}
		LogWriter.log.debug("No raw data will be emitted.  Value of flag is " + ValidateUtil.validate);
		return new DoNothingDataRetrieverListener();
	}
	
	
    /**
     * When onStartRetrieve is called, the object is expected to be the SQL query string.
     * When onRetrieve is called, the object is expected to be a java.sql.ResultSet and
     * the current row is written out as a CSV line.
     * When onEndRetrieve is called, the row count is written out and the output is closed.
     * 
     * This implementation does not currently use threading nor does it guard output from multiple threads.
     * If this class is used in the future in a multi-threaded environment, it is the responsibility of the
     * concrete implementation to ensure output is properly synchronized (e.g., header columns are all together
     * followed by columns from one row and finally followed by columns from the next row, etc.).
     * 
     */
    static class CsvFileEmittingSqlDataRetrieverListener implements DataRetrieverListener {
    	private final String instanceName;
    	private String sql;
    	private long count = 0L;
    	private long errors = 0L;
    	private ThreadSafeRawDataWriter writer = new ThreadSafeRawDataWriter();
    	private CSVWriter csvWriter = null;
    	private boolean preambleEmitted = false;

    	private CsvFileEmittingSqlDataRetrieverListener(String instanceName){
    		this.instanceName = instanceName;
    	}
    	
    	@Override
    	public void onStartRetrieve(Object object) {
    		if(ValidateUtil.validate != ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
    			LogWriter.log.debug("Exiting onStartRetrieve: ValidateUtil.value value is not 2");
    			return;
    		}else if (object == null){
    			LogWriter.log.debug("Exiting onStartRetrieve: object was null");
    			return;
    		}else if(!(object instanceof String)){
    			LogWriter.log.debug("Exiting onStartRetrieve: object is not an instance of String");
    			LogWriter.log.info("Do not know how to handle type " + object.getClass().getName());
    			return;
    		}
    		sql = (String) object;

    		String outputPath = CommandToFileNameMapper.calculateFileNameFromQueryString(sql);
        	// Uses the same vendor code as the CLI listener, so both kinds of output share one
        	// subsystem directory.
        	outputPath =  CommandToFileNameMapper.calculateFilePath(outputPath, 7,  this.instanceName);
			LogWriter.log.debug("Emitting raw data to file " + outputPath);
    		initWriter(outputPath, false);
    		// The query text is the first CSV record of the file.
    		outputWriter(object.toString());

    		// emit the header row describing the metadata columns
    		 emitMetaDataHeader();
    	}

    	@Override
    	public void onRetrieve(Object object) {
    		if(ValidateUtil.validate != ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
    			LogWriter.log.debug("Exiting onRetrieve: ValidateUtil.value value is not 2");
    			return;
    		}
    		if(object == null){
    			LogWriter.log.debug("Exiting onRetrieve: object is null");
    			return;
    		}else	if(!(object instanceof ResultSet)){
    			LogWriter.log.debug("Exiting onRetrieve: object is not an instance of ResultSet");
    			LogWriter.log.info("Do not know how to handle type " + object.getClass().getName());
    			return;
    		}
    		try {
    			ResultSet result = (ResultSet) object;
    			ResultSetMetaData meta = result.getMetaData();

    			// only persist the metadata once.  
    			// the metadata is (presumed to be) constant for all
    			// output to this file.
    			emitPreamble(meta);
    			List<String> data = new ArrayList<String>();
    			for (int i = 1; i <= meta.getColumnCount(); i++) {
    				// JDBC columns are 1-based. Concatenating "" turns SQL NULL into the text
    				// "null".
    				data.add(result.getObject(i) + "");
    			}
    			// The record is written only after every column is read, so a failing row writes
    			// nothing and counts only as an error.
    			outputWriter(data);
    			count++;

    		} catch (SQLException e) {
    			LogWriter.log.error(" ", e);
    			errors++;
    		}
    	}

    	@Override
    	public void onEndRetrieve(Object object) {
    		if(ValidateUtil.validate != ValidateUtil.OBJECT_RAW_DATA_VERBOSE){

    			LogWriter.log.debug("Exiting onEndRetrieve: ValidateUtil.value value is not 2");
    			return;
    		}
    		// A null argument leaves the count unwritten but still closes the file.
    		if(object == null) {
    			LogWriter.log.debug("Exiting onEndRetrieve: object is null");
    			try{
    				closeWriter();
    			}catch(Exception e){
    				LogWriter.log.error(" ", e);
    			}
    			return;
    		}
    		LogWriter.log.info("onRetrieve called successfully " + count	+ " times and unsuccessfully " + errors + " times");

    		// The trailing record counts only rows written successfully.
    		outputWriter(String.valueOf(count));

    		try{
    			closeWriter();
    		}catch(Exception e){
    			LogWriter.log.error(" ", e);
    		}
    	}

    	private void initWriter(String path, boolean append) {
    		// closeWriter nulls the writer, so a new one is needed when a closed listener starts
    		// again.
    		if (writer == null) {
    			writer = new ThreadSafeRawDataWriter();
    		}
    		writer.init(path, "csv", StandardCharsets.UTF_8,append);
    		
    		// csvWriter wraps the raw writer, so it must be flushed before the raw writer is
    		// uninitialised.
    		csvWriter = new CSVWriter(writer.getRawDataWriter());
    	}

    	private void outputWriter(String... s) {
    		csvWriter.writeNext(s);
    	}
    	private void outputWriter(Collection<String> s) {
    		outputWriter(s.toArray(new String[s.size()]));
    	}

    	private void closeWriter() {
			if (csvWriter != null) {
				try {
					// Flushed, not closed; uninit releases the underlying writer. If flush throws,
					// uninit is skipped and onEndRetrieve logs the exception.
					csvWriter.flush();
				} catch (IOException x) {
					// re-throw as an unchecked RuntimeIOException
					throw new RuntimeIOException(x);
				}
			}
    		if (writer != null) {
    			writer.uninit();
    		}
    		writer = null;
    	}
    	
        /**
         * The order must match the fields added per column in emitMetaDataResult.
         */
        private final static String [] METADATA_COLUMN_NAMES_ARR = {
        	"catalog name",
    	    "column class name",
    	    "schema name",
    	    "table name",
    	    "column name",
    	    "column type",
    	    "display size",
    	    "precision",
    	    "scale",
    	    "autoincrement",
    	    "nullable"
        };

    	 public static final  List<String> METADATA_COLUMN_NAMES =
                 Collections.unmodifiableList(Arrays.asList(METADATA_COLUMN_NAMES_ARR));
    	 
    	 /**
		 * only emit metadata header elements
		 */
		private void emitMetaDataHeader() {
			outputWriter(METADATA_COLUMN_NAMES_ARR);
		}
		
		/**
		 * only emit once per execution of this instance (presumes SQL returns a
		 * finite set of column values)
		 */
		private void emitPreamble(ResultSetMetaData meta) {
			// Runs on the first onRetrieve only, assuming every row shares the same columns.
			if (preambleEmitted) {
				return;
			}

			emitMetaDataResult(meta);
			// With no arguments this writes an empty record, separating column metadata from the
			// column-name header.
			this.outputWriter();
			emitHeaderColumnNames(meta);

			preambleEmitted = true;
		}

		private void emitMetaDataResult(ResultSetMetaData meta) {
			new StringBuilder();

			try {
				// One record per result column, with fields in METADATA_COLUMN_NAMES order.
				// isNullable is written as its JDBC int code.
				for (int ii = 1; ii <= meta.getColumnCount(); ii++) {
					List<String> metaResult = new ArrayList<String>();
					metaResult.add(meta.getCatalogName(ii));
					metaResult.add(meta.getColumnClassName(ii));
					metaResult.add(meta.getSchemaName(ii));
					metaResult.add(meta.getTableName(ii));
					metaResult.add(meta.getColumnName(ii));

					metaResult.add(meta.getColumnTypeName(ii));
					metaResult.add(meta.getColumnDisplaySize(ii) + "");
					metaResult.add(meta.getPrecision(ii) + "");
					metaResult.add(meta.getScale(ii) + "");
					metaResult.add(meta.isAutoIncrement(ii) + "");
					metaResult.add(meta.isNullable(ii) + "");
					outputWriter(metaResult);
				}
			} catch (SQLException e) {
				// Rows already written stay; the error message becomes the last metadata record.
				this.outputWriter(e.getMessage());
			}
		}
		
		private void emitHeaderColumnNames(ResultSetMetaData meta) {
			new StringBuilder();

			try {
				List<String> metaHeaders = new ArrayList<String>();
				for (int ii = 1; ii <= meta.getColumnCount(); ii++) {
					// Column names are upper-cased in the header row.
					metaHeaders.add(meta.getColumnName(ii).toUpperCase());
				}
				this.outputWriter(metaHeaders);
			} catch (SQLException e) {
				this.outputWriter(e.getMessage());
			}
		}
    }
    
    /**
     * When onStartRetrieve is called, the object is expected to be the CLI command string.
     * When onRetrieve is called, the object is expected to be a String which is written out as one line.
     * When onEndRetrieve is called, the output is closed.
     * 
     * This implementation does not currently use threading nor does it guard output from multiple threads.
     * If this class is used in the future in a multi-threaded environment, it is the responsibility of the
     * concrete implementation to ensure output is properly synchronized.
     * 
     */
    static class FileEmittingCliDataRetrieverListener implements DataRetrieverListener {
    	private final String instanceName;
    	private ThreadSafeRawDataWriter writer = new ThreadSafeRawDataWriter();

    	private FileEmittingCliDataRetrieverListener(String instanceName){
    		this.instanceName = instanceName;
    	}
    	
    	@Override
    	public void onStartRetrieve(Object object) {

    		if(ValidateUtil.validate != ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
    			LogWriter.log.debug("Exiting onStartRetrieve: ValidateUtil.value value is not 2");
    			return;
    		}else if(object == null){
    			LogWriter.log.debug("Exiting onStartRetrieve: object was null");
    			return;
    		}else if(!(object instanceof String)){
    			LogWriter.log.debug("Exiting onStartRetrieve: object is not an instance of String");
    			LogWriter.log.info("Do not know how to handle type " + object.getClass().getName());
    			return;
    		}
    		String command = (String) object;

    		String outputPath = CommandToFileNameMapper.calculateFileNameFromCliCommand( command);
        	outputPath =  CommandToFileNameMapper.calculateFilePath(outputPath, 7,  this.instanceName);
        	LogWriter.log.debug("Emitting raw data to file " + outputPath);
    		initWriter(outputPath, false);
    	}

    	@Override
    	public void onRetrieve(Object object) {

    		if(ValidateUtil.validate != ValidateUtil.OBJECT_RAW_DATA_VERBOSE){

    			LogWriter.log.debug("Exiting onRetrieve: ValidateUtil.value value is not 2");
    			return;
    		}
    		if(object == null) {
    			LogWriter.log.debug("Exiting onRetrieve: object is null");
    			return;
    		}else if(!(object instanceof String)){
    			LogWriter.log.debug("Exiting onStartRetrieve: object is not an instance of String");
    			LogWriter.log.info("Do not know how to handle type " + object.getClass().getName());
    			return;
    		}
    		// One newline is appended per string, so each call yields exactly one line.
    		outputWriter(object.toString() + "\n");
    	}

    	@Override
    	public void onEndRetrieve(Object object) {

    		// Like the SQL listener, this closes the output even for a null argument.
    		if(ValidateUtil.validate != ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
    			LogWriter.log.debug("Exiting onEndRetrieve: ValidateUtil.value value is not 2");
    			return;
    		}
    		try{
    			closeWriter();
    		}catch(Exception e){
    			LogWriter.log.error(" ", e);
    		}
    	}

    	private void initWriter(String path, boolean append) {
    		if (writer == null) {
    			writer = new ThreadSafeRawDataWriter();
    		}
    		// No charset or format is passed here, unlike the CSV listener.
    		writer.init(path, append);
    	}

    	private void outputWriter(String s) {
    		writer.writeRawData(s);
    	}

    	private void closeWriter() {

    		if (writer != null) {
    			writer.uninit();
    		}
    		writer = null;
    	}
    }
    
    /**
     * This implementation of DataRetrieverListener does nothing for any of the listener methods
     */
    static class DoNothingDataRetrieverListener implements DataRetrieverListener {
        
        private DoNothingDataRetrieverListener() {}
        
        @Override
        public void onStartRetrieve(Object object) {
            // do nothing
        }
        
        @Override
        public void onRetrieve(Object object) {
            // do nothing
        }
        
        @Override
        public void onEndRetrieve(Object object) {
            // do nothing
        }
        
    }
    
}
