/*
 * A map of named string fields with typed getters that parse a field when asked. Each numeric
 * getter returns null when the field is absent, is null, starts with '*', or fails to parse, and
 * logs a warning only in that last case; getLongOrZero turns all of these into 0. getCalendar
 * first tries a fixed timestamp pattern whose last token names the zone, and otherwise falls back
 * to SimpleDateFormat.
 */
package com.renvizo.dc.util.common.driver.cli;

import com.renvizo.dc.util.LogWriter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CLIObject extends HashMap<String,String>
{
	private static final long serialVersionUID = -3418318471728355081L;

	public CLIObject()
	{
		super();
	}

	public CLIObject( int expectedSize )
	{
		// A load factor of 1.0 means expectedSize fields fit before any resize; for example, a
		// capacity of 16 holds 16 entries.
		super( expectedSize, 1.0f );
	}

    public Long getLong( String fieldName )
    {
	    Long ret = null;
	    if ( this.containsKey( fieldName ) )
	    {
		    String val = this.get( fieldName );
		    if ( val != null )
		    {
	            // A value starting with '*', such as "*123", comes back as null with no warning.
	            if ( val.startsWith( "*" ) )
	            {
	                return null;
	            }
	            try
	            {
	                // Long.valueOf takes an optional sign but no spaces, so " 12" is logged and
	                // gives null.
	                ret = Long.valueOf( val );
	            }
	            catch ( NumberFormatException nfe )
	            {
	                LogWriter.log.warn( fieldName + " does not contain valid Long: " + val );
	            }
		    }
	    }
	    return ret;
    }
    
    public Float getFloat( String fieldName )
    {
	    Float ret = null;
	    if ( this.containsKey( fieldName ) )
	    {
		    String val = this.get( fieldName );
		    if ( val != null )
		    {
	            if ( val.startsWith( "*" ) )
	            {
	                return null;
	            }
		        try
		        {
		            // Float.valueOf trims surrounding whitespace and accepts forms such as "1e3"
		            // and "NaN".
		            ret = Float.valueOf( val );
		        }
		        catch ( NumberFormatException nfe )
		        {
		            LogWriter.log.warn( fieldName + " does not contain valid Float: " + val );
		        }
		    }
	    }
	    return ret;
    }

    // Return the specified field parsed to a Long, if not found or unparseable return 0
    public Long getLongOrZero( String fieldName )
    {
        Long ret = getLong( fieldName );
        if( ret == null )
        {
            ret = 0L;
        }
        
        return( ret );
    }

	public Integer getInteger( String fieldName )
    {
	    Integer ret = null;
	    if ( this.containsKey( fieldName ) )
	    {
		    String val = this.get( fieldName );
		    if ( val != null )
		    {
	            if ( val.startsWith( "*" ) )
	            {
	                return null;
	            }
		        try
		        {
		            // Values outside int range, such as "3000000000", fail here and give null,
		            // although getLong would accept them.
		            ret = Integer.valueOf( val );
		        }
		        catch ( NumberFormatException nfe )
		        {
		            LogWriter.log.warn( fieldName + " does not contain valid Integer: " + val );
		        }
		    }
	    }
	    return ret;
    }
    
    public Double getDouble( String fieldName )
    {
	    Double ret = null;
	    if ( this.containsKey( fieldName ) )
	    {
		    String val = this.get( fieldName );
		    if ( val != null )
		    {
	            if ( val.startsWith( "*" ) )
	            {
	                return null;
	            }
		        try
		        {
		            ret = Double.valueOf( val );
		        }
		        catch ( NumberFormatException nfe )
		        {
		            LogWriter.log.warn( fieldName + " does not contain valid Double: " + val  );
		        }
		    }
	    }
	    return ret;
    }
    
    /**
     * Matches a four-digit year, two-digit month, day, hour, minute and second, then whitespace
     * and a non-blank zone token such as "UTC".
     */
    static Pattern datePattern = Pattern.compile( "([0-9][0-9][0-9][0-9])-([0-9][0-9])-([0-9][0-9]) ([0-9][0-9]):([0-9][0-9]):([0-9][0-9])\\s+(\\S+)" );
    
    public Calendar getCalendar( String field )
    {
    	Calendar cal = null;
        String dateStr = null;
    	try
        {
    		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
            dateStr = get( field );
            if ( dateStr != null )
            {
            	Matcher m = datePattern.matcher( dateStr );
            	if ( m.matches() )
            	{
            		// TimeZone.getTimeZone falls back to GMT for IDs it does not know, so an
            		// unrecognised zone token yields GMT rather than an error.
            		TimeZone timeZone = TimeZone.getTimeZone( m.group(7) );
            		// The calendar starts at the current time and each field is then overwritten.
            		// The month is lowered by one because Calendar months count from zero ("05"
            		// becomes 4), and milliseconds are zeroed so nothing of the current time
            		// remains.
            		cal = Calendar.getInstance();
            		cal.setTimeZone( timeZone );
            		cal.set( Calendar.YEAR, new Integer( m.group( 1 ) ) );
            		cal.set( Calendar.MONTH, (new Integer( m.group( 2 ) )) - 1 );
            		cal.set( Calendar.DAY_OF_MONTH, new Integer( m.group( 3 ) ) );
                	cal.set( Calendar.HOUR_OF_DAY, new Integer( m.group( 4 ) ) );
    	            cal.set( Calendar.MINUTE, new Integer( m.group( 5 ) ) );
                	cal.set( Calendar.SECOND, new Integer( m.group( 6 ) ) );
                	cal.set( Calendar.MILLISECOND, 0 );
            	}
            	else
            	{
            		// Text that misses the pattern, such as a one-digit month, is parsed with the
            		// zone-aware format; on a ParseException a warning is logged and null is
            		// returned.
            		Date d = df.parse( dateStr );
                	cal = Calendar.getInstance();
                	cal.setTime( d );
                	
            	}
            }
        }
        catch ( ParseException e )
        {
        	LogWriter.log.warn( "Unable to parse date " + dateStr, e );
        }	
        return cal;
    }

}
