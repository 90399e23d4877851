package com.renvizo.dc.util.dataProtocol;

import com.renvizo.dc.framework.common.dataProtocol.Attribute;
import com.renvizo.dc.util.LogWriter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * CollectorTransferObject is used to serialize the collected data into XML.
 * It can also be serialized to an XML file for inspection. Files are written under
 *    $RENVIZO_HOME/mbs/rawdata/xml
 */

public abstract class CollectorTransferObject {

    /**
     * Built once at class load. If RENVIZO_HOME is unset, getProperty returns null and the path
     * starts with the text "null".
     */
    private static String rawDataDirectory = System.getProperty( "RENVIZO_HOME" ) + File.separatorChar + "mbs" + File.separatorChar +
                 "rawdata" + File.separatorChar + "xml";

    protected static final String NULL_STR = "null";
    protected static final String NULL_CLASS_STR  = "ClassIsNull";
    protected static final String NULL_CODE = "&#000";
    protected static final String TAB_CODE  = "&#009";
    protected static final String NEWLINE_CODE = "&#010";
    protected static final String DATE_FORMAT = "MMM dd yyyy HH:mm";

    
    // Identifier of the transaction this object belongs to.
    private Long transactionId;
    
    // Phase of processing for this object.
    public static enum TransactionState { UNKNOWN, START_TRANSACTION, DO_TRANSACTION, END_TRANSACTION, RESULT };
    private TransactionState transactionState = TransactionState.UNKNOWN;
    private String transactionType;

    /**
     * Default constructor.
     * 
     */
    protected CollectorTransferObject( ) {
    }

    /**
     * Convenience method to convert xml String to InputStream.
     * 
     * @param xml the xml
     * @throws CollectorXMLException
     */
    public void fromXml( String xml ) throws CollectorXMLException {
        // getBytes() uses the platform default charset, so the stream's bytes depend on the JVM's
        // default encoding.
        InputStream is = new ByteArrayInputStream( xml.getBytes() );        
        fromXml( is );
    }
    
    /**
     * Export the object as an XML string.
     * 
     * @return the xml
     */
    public abstract String toXml( );
    
    /**
     * Import the object from XML.
     * 
     * @param is the is
     * @throws CollectorXMLException
     */
    public abstract void fromXml( InputStream is ) throws CollectorXMLException;

    /**
     * Transform the unique subclass data into XML string.
     * 
     * @return the string
     */
    protected abstract String encodeData();

    /**
     * @param reader the XML line reader
     */
    protected abstract void decodeData( XmlLineReader reader ) throws Exception;

    /**
     * Transform the unique subclass context into XML string.
     * 
     * @return the string
     */
    protected abstract String encodeContext();
    
    /**
     * @param reader the XML line reader
     */
    protected abstract void decodeContext( XmlLineReader reader ) throws Exception;

    /**
     * @return the transferId
     */
    public Long getTransactionId( ) {
        return transactionId;
    }

    /**
     * @param transferId the transferId to set
     */
    public void setTransactionId( Long transferId ) {
        this.transactionId = transferId;
    }

    public TransactionState getTransactionState( ) {
        return transactionState;
    }

    public void setTransactionState( TransactionState transactionState ) {
        // A null state is stored as UNKNOWN, so the field is never null after this setter.
        if(transactionState == null)
            this.transactionState = TransactionState.UNKNOWN;
        else
            this.transactionState = transactionState;
    }
    
    /**
     * Identify the stream type of this class.
     * 
     * @return String of stream type  
     */
    public String getStreamType( ) {
        return "668";
    }
    
    
    /**
     * @return the transactionType
     */
    public String getTransactionType() {
        return transactionType;
    }

    /**
     * @param transactionType the transactionType to set
     */
    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    // Per-thread counters keyed by file path; a missing key gets a fresh counter starting at 0.
    private static ThreadLocal<Map<String,AtomicInteger>> XML_ID = new ThreadLocal< Map<String,AtomicInteger> >( ) {
        // Each thread gets its own map, so two threads writing the same class each number their
        // files from 0001.
        protected Map<String,AtomicInteger> initialValue( ) {
            return new HashMap<String, AtomicInteger>( ) {

                private static final long serialVersionUID = 1L;

                @Override
                public boolean containsKey( Object o ) {
                    // Reports every key as present, because get() below creates a counter for any
                    // missing key.
                    return true;
                }

                @Override
                public AtomicInteger get( Object key ) {
                    // This must call super.containsKey; the overridden containsKey is always true,
                    // so no counter would ever be created and get() would return null.
                    if ( ! super.containsKey( (String)key ) ) {
                        super.put( (String)key, new AtomicInteger( 0 ) );
                    }
                    return super.get( key );
                }
            };
        }
    };
    
    public static void resetThreadState( ) {
        // Clears only the calling thread's counters, so that thread's next toFile or fromFile
        // starts again at 0001.
        XML_ID.get().clear( );
    }
    
    // Serialize the XML to disk with a unique, numbered file name.
    
    public void toFile( ) {
        String filename = this.getClass().getName();
        filename = filename.replace( ".", "_" ); 
        File dir = new File( rawDataDirectory ); 
        // Failure is only logged. The write below then fails and is logged as well.
        if ( ! dir.exists( ) && ! dir.mkdirs()  ) { 
            LogWriter.log.warn( "Unable to create directory to log xml file: " + rawDataDirectory ); 
        }
        // For a class com.x.Foo this gives rawDataDirectory/com_x_Foo/Foo, before the number and
        // extension are added.
        filename = rawDataDirectory + "/" + filename + "/" + this.getClass().getSimpleName( );

        // The key has no number or extension, so each class has its own sequence. The third write
        // on a thread gives Foo_0003.xml, and past 9999 the number grows to five digits.
        AtomicInteger ai = XML_ID.get().get( filename ); 
        
        // %1$04d -> newstring will have width 4, with added leading zeroes
        filename += "_" + String.format( "%1$04d", ai.incrementAndGet() ) + ".xml";
        try { 
            File fpath = new File( filename );
            File fdir = fpath.getParentFile( );
            // The mkdirs result is ignored; a missing directory shows up as an IOException from
            // FileWriter.
            fdir.mkdirs( );
            String xml = toXml( );
            FileWriter fw = new FileWriter( fpath  );
            PrintWriter pw = new PrintWriter( fw );
            pw.print( xml );
            pw.flush( );
            pw.close( );
        } catch ( IOException e ) { 
            // The error is logged and swallowed, so callers never learn the file was not written.
            LogWriter.log.warn( "Unable to log xml file: " + filename );
        }
    }
    
    // Read the next numbered XML file written for this class and load it into this object.
    
    public void fromFile( ) throws CollectorXMLException {    // Get this object name
        // This builds the same counter key as toFile. On a thread that has written three Foo
        // files, the next read is Foo_0004.xml unless resetThreadState is called first.
        String filename = this.getClass().getName();
        filename = filename.replace( ".", "_" ); 

        // The directory is named after the class FQN with dots replaced by underscores,
        // the file after the simple class name.
        fromFile( rawDataDirectory + "/" + filename, this.getClass().getSimpleName( ) + ".xml" );
    }

    public void fromFile( String dirname, String filename ) throws CollectorXMLException {
        String fullpath;
        // A null dirname falls back to rawDataDirectory.
        if ( dirname == null ) {
            fullpath = rawDataDirectory + "/" + filename;
        } else {
            fullpath = dirname + "/" + filename;
        }
        
        // The extension is taken from the last dot anywhere in the full path, not only in the file
        // name.
        int i = fullpath.lastIndexOf( "." );
        String ext = "";
        if ( i != -1 ) {
            ext = fullpath.substring( i );
            fullpath = fullpath.substring( 0, i );
        }
        // For "dir/Foo.xml" the key is "dir/Foo" and the first read opens "dir/Foo_0001.xml".
        AtomicInteger ai = XML_ID.get().get( fullpath );
        // %1$04d -> newstring will have width 4, with added leading zeroes
        fullpath += "_" + String.format( "%1$04d", ai.incrementAndGet() ) + ext;
        
        try {
            XmlLineReader reader = new XmlLineReader( new FileReader( fullpath ) );
            StringBuilder xml = new StringBuilder( );
            try {
                String line;
                // Lines are rejoined with "\n", so the original line endings are replaced and a
                // trailing newline is always added.
                while( ( line = reader.readLine() ) != null ) {
                    xml.append( line );
                    xml.append ("\n");
                }
            } finally {
                reader.close( );
            }
            fromXml( xml.toString( ) );
        } catch ( FileNotFoundException e ) {
        	// FileNotFoundException is a subclass of IOException, so its handler must come before
        	// the IOException handler.
        	throw new CollectorXMLException( "XML file not found: " + fullpath, e );
        } catch ( IOException e ) {
        	throw new CollectorXMLException( "IOException while trying to read: " + fullpath, e );
        }
    }

    /* *********************************************************************************** */
    /* ********************************  ENCODER METHODS ******************************* */
    /* *********************************************************************************** */
    
    String encodeTransactionId( ) {
        StringBuilder xmlReturn = new StringBuilder( );        

        xmlReturn.append( "<transactionId>" );
        // A null id is written as an empty element; longOrNull turns the empty text back into
        // null.
        xmlReturn.append( longOrEmpty( this.getTransactionId( ) ) );
        xmlReturn.append( "</transactionId>\n" );
        return xmlReturn.toString( );
    }

    /* *********************************************************************************** */
    /* ********************************  DECODE METHODS ******************************** */
    /* *********************************************************************************** */

    void decodeTransactionId( String line ) {
        // Non-numeric text makes new Long throw NumberFormatException.
        this.setTransactionId( longOrNull ( extractValueFromTag( line ) ) );
    }

    void decodeTransactionState( String line ) {
        String transStateStr = extractValueFromTag( line ); 
        try { 
            // An empty or unrecognised name throws IllegalArgumentException, so both decode to
            // UNKNOWN.
            setTransactionState( Enum.valueOf( TransactionState.class, transStateStr ) );
        } catch ( IllegalArgumentException x ) {
            setTransactionState( TransactionState.UNKNOWN ); 
        }
    }

    void decodeTransactionType( String line ) {
        String transTypeStr = extractValueFromTag( line );
        // An empty element, or the "null" written for an unset type, leaves the current
        // transaction type unchanged.
        if(transTypeStr != null && !transTypeStr.isEmpty() && !NULL_STR.equals(transTypeStr))
        	setTransactionType( transTypeStr );
    }

    String encodeTransactionType( ) {
        StringBuilder xmlReturn = new StringBuilder( );        
        xmlReturn.append( "<transactionType>" );
        xmlReturn.append( this.transactionType );
        xmlReturn.append( "</transactionType>\n" );
        return xmlReturn.toString( );
    }
    
    String encodeTransactionState( ) {
        StringBuilder xmlReturn = new StringBuilder( );        
        xmlReturn.append( "<transactionState>" );
        xmlReturn.append( transactionStateOrEmpty( this.transactionState ) );
        xmlReturn.append( "</transactionState>\n" );
        return xmlReturn.toString( );
    }
    
    /* *********************************************************************************** */
    /* ********************************  ENCODE/DECODE UTILITY METHODS ***************** */
    /* *********************************************************************************** */
    
    // Assume a text handler has found a tag - so we can get the value.
    
    // given
    //    <someTag>someValue(inside</tag)</someTag>
    //    extract 
    //              someValue(inside</tag)
    String extractValueFromTag( String _line ) {
        // The opening and closing tags must be on the same line. Without "</" the end index is -1
        // and substring throws StringIndexOutOfBoundsException.
        return _line.substring( _line.indexOf( '>' ) + 1, _line.lastIndexOf( "</" ) );
    }
    

    String extractNameFromTag( String _line ) {
        // For "<transactionId>5</transactionId>" this gives "transactionId". Any attributes would
        // be included in the name.
        return _line.substring( _line.indexOf( '<' ) + 1, _line.indexOf( '>' ) );
    }
    
    /* *********************************************************************************** */
    /* ************************* Java type extract & convenience methods ***************** */
    /* *********************************************************************************** */
    
    /**
     * Extracts a transaction state or empty if null.
     * 
     * @param t the transaction state
     * @return empty if t is null
     */
    protected String transactionStateOrEmpty( TransactionState t) {
        return t == null ? "" : t.toString( );
    }
    
    /**
     * Extracts an integer or empty if null.
     * 
     * @param integer the integer
     * @return the string
     */
    protected String intOrEmpty( Integer integer ) {
        if ( integer == null ) return "";
        return integer.toString( );
    }

    /**
     * Extracts a long or empty if null.
     * 
     * @param l the l
     * @return the string
     */
    protected String longOrEmpty( Long l ) {
        if ( l == null ) return "";
        return l.toString( );
    }

    /**
     * Parses a long or null if empty/null.
     * 
     * @param s the s
     * @return the long
     */
    protected Long longOrNull( String s ) {
        if ( s == null || "".equals( s ) ) return null;
        // The text is not trimmed, so spaces or non-numeric text throw NumberFormatException.
        return new Long( s );
    }

    /**
     * Parses a integer or null if empty/null.
     * 
     * @param s the s
     * @return the integer
     */
    protected Integer intOrNull( String s ) {
        if ( s == null || "".equals( s ) ) return null;
        // The text is not trimmed, so spaces or non-numeric text throw NumberFormatException.
        return new Integer( s );
    }
    
    protected String objectOrEmpty( Object o ) {
        return o == null ? "" : o.toString( );
    }
    
    /* *********************************************************************************** */
    /* ***************************** TYPE SPECIFIC CLASSES ***************************** */
    /* *********************************************************************************** */

    public class StringAttr extends Attribute {
        private static final long serialVersionUID = 1L;

        /**
         * These are inner, non-static classes, so each instance needs an enclosing
         * CollectorTransferObject. The type passed up is the value class's full name, such as
         * java.lang.String.
         */
        public StringAttr( String scope, String value ) {
            super( scope, String.class.getName(), value );
        }
    }

    public class LongAttr extends Attribute {
        private static final long serialVersionUID = 1L;

        public LongAttr( String scope, Long value ) {
            super( scope, Long.class.getName(), value );
        }
    }

    public class IntegerAttr extends Attribute {
        private static final long serialVersionUID = 1L;

        public IntegerAttr( String scope, Integer value ) {
            super( scope, Integer.class.getName(), value );
        }
    }

    public class DateAttr extends Attribute {
        private static final long serialVersionUID = 1L;

        public DateAttr( String scope, DateField value ) {
            super( scope, DateField.class.getName(), value );
        }
    }

    public class BooleanAttr extends Attribute {
        private static final long serialVersionUID = 1L;

        public BooleanAttr( String scope, Boolean value ) {
            super( scope, Boolean.class.getName(), value );
        }
    }

    public class StringListAttr extends Attribute {
        private static final long serialVersionUID = 1L;

        public StringListAttr(String name, ListOfStrings values) {
            super(name, ListOfStrings.class.getName(), values);
        }
    }
    
    public class StringStringListAttr extends Attribute {
        private static final long serialVersionUID = 1L;

        public StringStringListAttr(String name, ListOfStringStrings values) {
            super(name, ListOfStringStrings.class.getName(), values);
        }
    }
    
}
