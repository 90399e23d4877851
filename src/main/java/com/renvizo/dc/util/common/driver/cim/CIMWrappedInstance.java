/*
 * Wraps a CIM instance, builds a new one from a class template and a property map, prints it as
 * sorted and tidied MOF text, and converts a fixed set of properties to their declared CIM types.
 * The constructor that takes a client passes this wrapper to the client's fixInstanceProperties
 * once cimInstance is set. fixProperties calls fixProperty for each property. fixProperty looks up
 * classes through that client, climbing superclasses until a listed Class.Property pair matches.
 * Text output goes first through getSortedCIMInstance, which filters and orders properties, then
 * through postProcessMofStr, which reshapes the lines and tags each property line with its data
 * type.
 */
package com.renvizo.dc.util.common.driver.cim;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.wbem.cim.CIMDataType;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;
import javax.wbem.cim.UnsignedInt16;
import javax.wbem.cim.UnsignedInt8;

public class CIMWrappedInstance
{
	
	/**
	 * Every accessor, the property fixing and the MOF rendering read or change this instance
	 * directly.
	 */
	private CIMInstance cimInstance;
	/**
	 * Stays null until the first setExtraProperty, so each getter treats null as empty; once
	 * created it is a TreeMap, so getExtraProperties iterates in name order.
	 */
	private Map<String, Object> extraProperties = null; 
	
	public CIMWrappedInstance( CIMInstance instance, CIMWrappedClient client )
	{
		cimInstance = instance;
		if ( client != null )
		{
			// Runs only after cimInstance is assigned, so the client sees the wrapped instance; a
			// null client skips the fixing step.
			client.fixInstanceProperties( this );
		}
	}
	
	/**
	 * Turns every map entry into a property, and also into an object path key when its name is in
	 * nameKeys; for example properties {Name=a, Size=5} with nameKeys {Name} give two properties
	 * and one key. Names in nameKeys with no map entry are ignored.
	 */
	public CIMWrappedInstance( String className, CIMWrappedClass cimClass, Set<String> nameKeys, HashMap<String, Object> properties )
		throws CIMWrappedException
	{
		CIMInstance instance = cimClass.getCIMClass().newInstance();
		
		// create object path
		CIMObjectPath cp = instance.getObjectPath();
		// The template's path is renamed to className, which need not be the template class's own
		// name.
		cp.setObjectName(className);
		
		// create properties
		Vector<CIMProperty> cimProperties = new Vector<CIMProperty>();
		Vector<CIMProperty> nameProperties = new Vector<CIMProperty>();
		for ( Map.Entry<String, Object> entry: properties.entrySet() )
		{
			String key = entry.getKey();
			Object value = entry.getValue();
			
			// Create a CIM value
			CIMWrappedValue cimValue = new CIMWrappedValue( value );

			// create a property
			CIMWrappedProperty property = new CIMWrappedProperty( key, cimValue );

			// add property to the property list
			cimProperties.add( property.property );
			
			// if the property is part of name then add the property to the key list as well
			if ( nameKeys.contains(key) )
			{
				nameProperties.add(property.property);
			}
		}
		// Keys are set after the loop so the path carries only the name properties, in map
		// iteration order.
		cp.setKeys( nameProperties );
		
		instance.setObjectPath(cp);
		instance.setProperties(cimProperties);
		cimInstance = instance;		
	}
	
	public String toString()
	{
		return asString( cimInstance );
	}

	/**
	 * Static so callers holding a raw CIMInstance get the same formatting as toString.
	 */
	public static String asString( CIMInstance cimInstance )
	{
		return postProcessMofStr( cimInstance, getSortedCIMInstance( cimInstance ).toMOF() );
	}
	
	Vector<CIMProperty> getProperties()
	{
		Vector<CIMProperty> cimProps = cimInstance.getProperties();
		return cimProps;
	}
	
	public Vector<CIMWrappedProperty> getAllProperties()
	{
		Vector<CIMWrappedProperty> allProperties = new Vector<CIMWrappedProperty>();
		Vector<CIMProperty> cimProperties = getProperties();

		for ( CIMProperty cimProp: cimProperties )
		{
			allProperties.add(new CIMWrappedProperty(cimProp));
		}
		
		return allProperties;
	}
	
	public CIMWrappedProperty getProperty( String name )
	{
		CIMProperty prop = cimInstance.getProperty(name);
		// A missing property gives a wrapper with a null value rather than null, so callers can
		// use the result without a null check.
		return prop == null ? new CIMWrappedProperty( name, null ) : new CIMWrappedProperty( prop );
	}

	public void setProperty( String name, CIMWrappedProperty property ) throws CIMWrappedException
	{
		try
		{
			// CIMException from the instance is rethrown as CIMWrappedException, so callers handle
			// only the wrapper type.
			cimInstance.setProperty( name, property.getCIMValue() );
		}
		catch ( CIMException e )
		{
			throw new CIMWrappedException(e);
		}
	}
	
	public void setExtraProperty( String name, Object value )
	{
		if ( null == extraProperties )
		{
			extraProperties = new TreeMap<String, Object>();
		}
		
		extraProperties.put( name, value );
	}
	
	public Object getExtraProperty( String name )
	{
		if ( null == extraProperties )
		{
			return null;
		}
		
		return extraProperties.get( name );
	}
	
	public Map<String, Object> getExtraProperties()
	{
		if ( null == extraProperties )
		{
			return Collections.emptyMap();
		}
		
		// The view is read-only; changes must go through setExtraProperty.
		return Collections.unmodifiableMap( extraProperties );
	}

	public CIMInstance getCIMInstance()
	{
		return cimInstance;
	}
	
	public String getName()
	{
		return cimInstance.getObjectPath().toString();
	}
	
	public String getAlias()
	{
		return cimInstance.getAlias();
	}
	
	public String getClassName()
	{
		return cimInstance.getClassName();
	}

	// Return a sorted copy of the CIM instance
	private static CIMInstance getSortedCIMInstance( CIMInstance cimInstance )
    {
    	// Null-valued properties are shown only when debug logging is on. The cim.detailedinstance
    	// system property overrides this: "1" shows them, "0" hides them, and any other value
    	// keeps the log-level choice.
    	boolean includeNulls = LogWriter.log.isDebugEnabled();
    	
    	String detailedInstanceFlag = System.getProperty( "cim.detailedinstance" );
    	if ( "1".equals(detailedInstanceFlag) )
    		includeNulls = true;
    	else if ( "0".equals(detailedInstanceFlag) )
    		includeNulls = false;
    	
    	// The filtered and sorted list goes into a fresh instance, so the original's property
    	// order is left as it was; class name, alias and path are carried over.
    	CIMInstance instance = new CIMInstance();
    	
    	instance.setClassName(cimInstance.getClassName());
    	instance.setAlias(cimInstance.getAlias());
    	instance.setObjectPath(cimInstance.getObjectPath());
    	
    	Vector<CIMProperty> props = new Vector<CIMProperty>();
    	for ( Object o: cimInstance.getProperties() )
    	{
    		CIMProperty p = (CIMProperty)o;
    		// Null entries are always dropped here; properties with a null value are dropped only
    		// when includeNulls is false.
    		if ( p != null && (includeNulls || p.getValue() != null) )
    		{
    			props.add(p);
    		}
    	}
    	
    	Collections.sort(props, 
    			new Comparator<CIMProperty>()
    			{
		    		public int compare( CIMProperty p1, CIMProperty p2 )
		    		{
		    			if (p1 == null)
		    			{
		    				if (p2 == null)
		    					return 0;
		    				return -1;
		    			}
		    			else if (p2 == null)
		    				return 1;
		    			// Names compare case-sensitively, so "ZIP" sorts before "alpha" and "Name"
		    			// before "name".
		    			return p1.getName().compareTo(p2.getName());
		    		}
    			});
    	
    	instance.setProperties(props);
    	
        return instance;
    }
    
    /**
     * Matches runs of spaces or tabs just before a newline, so trailing blanks can be stripped
     * from every line.
     */
    private final static Pattern RTRIM_EOL_RE = Pattern.compile( "[ \\t]+\n" );
    /**
     * MULTILINE lets ^ match at each line start, so each line that begins with five spaces loses
     * one of them.
     */
    private final static Pattern NORMALISE_LINE_STARTS = Pattern.compile( "^     ", Pattern.MULTILINE );

    // Post-process a mof-format string from a CIMInstance
    private static String postProcessMofStr( CIMInstance cimInstance, String s )
    {
    	// format of CIMInstance.toMOF() toString considered a bit ugly. Make it a bit more readable.
    	
    	// Put the 'instance of' keyword on a separate line
    	s = s.replace("instance of ", "\ninstance of ");
    	
    	// Remove trailing white space from lines
    	s = RTRIM_EOL_RE.matcher(s).replaceAll("\n");
    	
    	// Change the indentation of the lines inside braces from 5 spaces to 4
    	s = NORMALISE_LINE_STARTS.matcher(s).replaceAll("    ");
    	
    	// Remove blank lines
    	s = s.replace("\n\n", "\n");
    	
    	// Append the data type of the property to the end of each property line
    	BufferedReader bin = new BufferedReader( new StringReader(s) );
		
		String line = null;
		// Lines are joined with "\n" only between them, so no trailing newline is added.
		StringBuilder sb = new StringBuilder();
		try 
		{
			int linecount = 0;
			while ( (line = bin.readLine()) != null )
			{
				if ( linecount > 0 )
					sb.append("\n");
				
				// After normalisation, a four-space indent marks a property line. The text before
				// the first '=' is looked up as the property name, so "    Size = 5;" becomes "
				// Size = 5; (T)", where T is the type's text with "[]" added for arrays. Unknown
				// names and null types leave the line as it was.
				if ( line.startsWith("    ") )
				{
					String p = line.split("=",2)[0].trim();
					CIMProperty prop = cimInstance.getProperty(p);
					if ( prop != null )
					{
						CIMDataType propType = prop.getType();
						if ( propType != null )
						{
							String propStr = propType.toString();
							if ( propType.isArrayType() )
								propStr += "[]";
							line += " (" + propStr + ")";
						}
					}
				}
				sb.append(line);
				linecount ++;
			}
		} 
		catch ( IOException x ) // StringReader raises no IOExceptions
		{
			throw new RuntimeException(x);
		}

		return StringUtils.toPlatformString(sb.toString());
    }
    
    /**
     * fixProperty changes the type and value of the property object it is given in place.
     */
    public void fixProperties( CIMWrappedClient client )
    {
    	for ( CIMWrappedProperty p: getAllProperties() )
    	{
    		fixProperty( client, p.property );
    	}
    }
    
    /**
     * Fully qualified Class.Property names whose values need converting, grouped by target type;
     * fixProperty checks the class part against the class it is currently visiting.
     */
    private final static String[] UINT16_ARRAY_FIELDS_ARR =
    	new String[]{ "CIM_ManagedSystemElement.OperationalStatus" };
	private final static String[] STRING_ARRAY_FIELDS_ARR =
		new String[]{ "CIM_ManagedSystemElement.StatusDescriptions" };
	private final static String[] UINT8_FIELDS_ARR =
		new String[]{ 
					  "CIM_iSCSICapabilities.MinimumSpecificationVersionSupported",
					  "CIM_iSCSICapabilities.MaximumSpecificationVersionSupported",
					  "CIM_StorageSetting.DeltaReservationMin",
					  "CIM_StorageSetting.DeltaReservationMax",
					  "CIM_StorageSetting.DeltaReservationGoal"
	};
			
	private final static Set<String> UINT16_ARRAY_FIELDS = new HashSet<String>( Arrays.asList( UINT16_ARRAY_FIELDS_ARR ) );
	private final static Set<String> STRING_ARRAY_FIELDS = new HashSet<String>( Arrays.asList( STRING_ARRAY_FIELDS_ARR ) );
	private final static Set<String> UINT8_FIELDS = new HashSet<String>( Arrays.asList( UINT8_FIELDS_ARR ) );
	
	/**
	 * Holds the bare property names from all three lists, filled by the static block, so
	 * fixProperty can return before any class lookup for unlisted names.
	 */
	private final static Set<String> FIELDS_TO_FIX = new HashSet<String>();
	
	static
	{
		List<Set<String>> sets = new ArrayList<Set<String>>();
		sets.add(UINT16_ARRAY_FIELDS);
		sets.add(STRING_ARRAY_FIELDS);
		sets.add(UINT8_FIELDS);
		
		for (Set<String> set: sets)
		{
			for ( String s: set )
			{
				// Strips the class prefix, e.g. "CIM_StorageSetting.DeltaReservationMin" becomes
				// "DeltaReservationMin".
				FIELDS_TO_FIX.add(s.substring(s.indexOf('.') + 1));
			}
		}
	};
	
    /**
     * Converts a listed property to its target type. Starting at this instance's class, it fetches
     * each class through the client and tests Class.Property against the three sets, moving to the
     * superclass until one matches, the class name becomes empty, or a lookup fails. Type and
     * value are written back only when a match set requiredType; without a match, or when the
     * value is null, the property is left as it is.
     */
    private void fixProperty( CIMWrappedClient client, CIMProperty property )
    {
    	String name = property.getName();
    	
    	// Only the property names listed in the sets above need fixing
    	if ( ! FIELDS_TO_FIX.contains(name) )
    		return;
    	
    	CIMValue value = property.getValue();
    	CIMDataType requiredType = null;
    	
    	if ( value != null )
    	{
    		CIMValue origValue = value;
    		Throwable exc = null;
    		String curClassName = getClassName();
    		CIMWrappedClass curClass = null;
    		try
    		{
    			// Walk up the class hierarchy until a class declaring the property is found
    			while ( curClassName.length() > 0 )
    			{
    				try
    				{
    					curClass = client.getClass( curClassName );
    				}
    				catch ( CIMWrappedException x )
    				{
    					// A failed or unsupported class lookup ends the walk with requiredType
    					// still null, so the property stays as it is.
    					break;
    				}
    				catch ( UnsupportedOperationException x )
    				{
    					break;
    				}
    				
					if ( propertyMatches( STRING_ARRAY_FIELDS, curClassName, name ) )
					{
						requiredType = CIMDataType.getPredefinedType(22);
						value = ensureArrayValue(value);
					}
					else if ( propertyMatches( UINT16_ARRAY_FIELDS, curClassName, name ) )
					{
						requiredType = CIMDataType.getPredefinedType(16);
						// Elements are converted first, then a scalar is wrapped into a
						// one-element array, so a string "3" ends up as [3].
						value = ensureUnsignedInt16Value(value);
						value = ensureArrayValue(value);
					}
					else if ( propertyMatches( UINT8_FIELDS, curClassName, name ) )
					{
						requiredType = CIMDataType.getPredefinedType(0);
						value = ensureUnsignedInt8Value(value);
					}
					
					if ( requiredType != null )
					{
						break;
					}
					
    				curClassName = curClass.getCIMClass().getSuperClass();
    			}
    		}
    		catch ( ClassCastException x )
    		{
   				exc = x;
    		}
    		catch ( NumberFormatException x )
    		{
    			exc = x;
    		}
    		
    		// A conversion error leaves requiredType set, because it is assigned before the
    		// conversion runs. The property is therefore retyped, and its value is set to null
    		// after the warning.
    		if ( exc != null )
    		{
    			LogWriter.log.warn( 
    					"Failed to coerce '" + property.getName() + "' to correct type " 
    					+ requiredType + " for (" + origValue.getValue() + "):\n" 
    					+ exc.toString() );
    			value = null;
    		}
    	}

    	if ( requiredType != null )
    	{
    		property.setType(requiredType);
    		property.setValue( value );
    	}
    }

	private boolean propertyMatches(Set<String> keys, String className,
			String name) 
	{
		return keys.contains(className + "." + name);
	}

	private CIMValue ensureUnsignedInt16Value(CIMValue value) 
	{
		Object o = value.getValue();
		if ( o instanceof Vector<?> )
		{
			Vector<Object> v = new Vector<Object>();
			for ( Object e: (Vector<?>)o )
			{
				v.add( ensureUnsignedInt16(e) );
			}
			value = new CIMValue(v);
		}
		else if (! (o instanceof UnsignedInt16) )
		{
			o = ensureUnsignedInt16(o);
			value = new CIMValue(o);
		}
		return value;
	}
	
	private UnsignedInt16 ensureUnsignedInt16(Object o) 
	{
		if ( o instanceof Number )
		{
			// intValue drops any fraction. A string must be a plain base-10 integer, and any other
			// type fails the String cast with a ClassCastException, which fixProperty catches.
			o = new UnsignedInt16(((Number)o).intValue());
		}
		else
		{
			o = new UnsignedInt16(Integer.parseInt((String)o, 10));
		}
		return (UnsignedInt16)o;
	}
	
	private CIMValue ensureUnsignedInt8Value(CIMValue value) 
	{
		Object o = value.getValue();
		if ( o instanceof Number )
		{
			// shortValue keeps only the low 16 bits, so 70000 becomes 4464 before it reaches
			// UnsignedInt8.
			o = new UnsignedInt8(((Number)o).shortValue());
		}
		else
		{
			o = new UnsignedInt8(Short.parseShort((String)o, 10));
		}
		return new CIMValue((UnsignedInt8)o);
	}

	private CIMValue ensureArrayValue(CIMValue value) 
	{
		// A value whose type is already an array is returned unchanged; a scalar is wrapped in a
		// one-element Vector.
		if (! value.getType().isArrayType() )
		{
			Vector<Object> v = new Vector<Object>();
			v.add(value.getValue());
			value = new CIMValue(v);
		}
		return value;
	}
}
