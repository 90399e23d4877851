/*
 * A SAX handler that turns SymCLI XML output into beans by reflection. From the element named at
 * construction onward, each element name is rewritten to CamelCase; if a class "EMC71Sym" plus
 * that name exists it is instantiated and linked to an earlier bean through a matching "setEMCSym"
 * setter, otherwise the element's trimmed text is passed to a matching setter on the newest bean
 * or an earlier one. Text builds up in characters and is read in endElement, and SG_group_info
 * subtrees are skipped. getData returns only the beans of the root element's class and can be
 * called once.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.AsciiUtil;
import com.renvizo.dc.util.LogWriter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class AllDataParser extends DefaultHandler{
		/**
		 * Every bean created, in document order; a child bean always comes after its parent.
		 */
		private ArrayList data                = null;
		private String rootElement               = null;
		/**
		 * Maps a transformed element name to a map of that class's setter-like methods keyed by
		 * method name.
		 */
		private HashMap methodsForClass            = new HashMap();
		private String lastClassNameProcessed      = null;
		private StringBuffer accumulator                  = new StringBuffer();
		private String lastElementName             = null;
		public String previousTagName             =null;
		/**
		 * True while inside an SG_group_info element met after processing began.
		 */
		private boolean skipProcess                = false;
		private boolean startProcessing            = false;
		/**
		 * Set by the first processed element, which then replaces rootElement with its transformed
		 * name.
		 */
		private boolean firstRootElementFound      = false;

		/**
		 * Per bean, the property names already set, so each property is set at most once on one
		 * object.
		 */
		private HashMap methodsCalled              = new HashMap();
		
		/**
		 * Entry i names the class of data entry i; it trails data by one, since the newest bean's
		 * name sits in lastClassNameProcessed until the next class element arrives.
		 */
		private ArrayList lastProcessedClassList   = new ArrayList();
		
			public AllDataParser	(
															String elementToRetrieve
														)
				{
					data = new ArrayList(  );
					rootElement = elementToRetrieve;
				}

			public void error(SAXParseException spe) throws SAXParseException
				{
					// Log and rethrow exception
					LogWriter.log.error(spe.toString());
					throw spe;
				}

			public void startElement(	String namespaceURI,
				                 					String lName,
				                 					String elementName,
				                 					Attributes attrs
			                 				) throws SAXException
				{
				  // Text is cleared on every start tag, so endElement only ever sees text gathered
				  // since the last element opened.
				  accumulator.setLength( 0 );
				  try
				  	{
				  		if ( elementName.equalsIgnoreCase( "SymCLI_ML" ) )
				  			return;
				  		
				  		Object aoInstance = null;

				  		if ( skipProcess )
				  			return;
				  			
				  		// Child starts are ignored until endElement sees SG_group_info close and
				  		// clears skipProcess.
				  		if ( elementName.equals("SG_group_info") && startProcessing )
				  			{
				  				skipProcess = true;
				  				return;
				  			}

				  		// Matches the raw XML name, before the CamelCase rewrite below.
				  		if ( elementName.equals(rootElement) )
				  			startProcessing  = true;

				  		if ( ! startProcessing )
				  			return;

				  		// For example "disk_group" becomes "DiskGroup": the first character of
				  		// each part is raised by 32, the ASCII lowercase-to-uppercase offset. Two
				  		// underscores in a row give an empty part, whose charAt(0) throws and is
				  		// rethrown as a SAXException.
				  		if ( elementName.indexOf('_') != -1 )
				  			{
				  				String     tmpStr         = "";
				  				String[]   toks           = elementName.split("_");

				  				for ( int aiNo = 0; aiNo < toks.length; aiNo++ )
				  					{
		   		  					if ( ! AsciiUtil.isUpper( toks[aiNo].charAt( 0 ) ) )
		   		  						tmpStr += (char)( toks[aiNo].charAt( 0 ) - 32 ) +""+ toks[aiNo].substring( 1 );
		   		  					else
		   		  						tmpStr += toks[aiNo];
				  					}

				  				elementName = tmpStr;
				  			}
				  		else
				  			if ( ! AsciiUtil.isUpper( elementName.charAt( 0 ) ) )
				  				elementName = (char)(elementName.charAt( 0 ) - 32) + ""  + elementName.substring( 1 );
				  			
   						  // After the rewrite "interface" reads "Interface", so it becomes
   						  // "InterfaceName".
   						  if ( elementName.equalsIgnoreCase( "interface" ) )
   						  	elementName += "Name";

				  		if ( ! firstRootElementFound )
				  			{
				  				firstRootElementFound = true;
				  				// Stores the transformed name because getData compares class names
				  				// against "EMC71Sym" plus rootElement.
				  				rootElement = elementName;
				  			}
				  		
				  		previousTagName = lastElementName;
   						lastElementName = elementName;

	  					Class aoClass = null;

	  					try
	  						{
	   		  					// Elements with no matching class fall through the swallowed
	   		  					// exceptions with aoClass null and are treated as plain
	   		  					// properties.
	   		  					aoClass = Class.forName( "com.renvizo.storageProd.emc.symmetrix.EMC71Sym" + elementName );
	   		  					aoInstance = aoClass.newInstance();
	   		  					data.add( aoInstance );
	  						}
	  					catch ( Exception inoexe ){}
	  					catch ( NoClassDefFoundError inoexe ){}

	  					if ( aoClass != null )
	  						{
	  							Method[] aoMethods = aoClass.getMethods();
	  							HashMap  aoSetMethods = new HashMap();

	  							for (int aiNo = 0; aiNo < aoMethods.length; aiNo++)
	  								{
	  									// Keeps any method whose name contains "set" anywhere;
	  									// overloads with the same name overwrite each other in the
	  									// map.
	  									if (aoMethods[aiNo].getName().indexOf("set") != -1)
	  										aoSetMethods.put(aoMethods[aiNo].getName(), aoMethods[aiNo]);
	  								}

	  							methodsForClass.put(elementName, aoSetMethods);

					  			// Runs for every class element after the first; the first one has
					  			// nothing earlier to link to.
					  			if ( lastClassNameProcessed != null )
					  				{
					  					lastProcessedClassList.add( lastClassNameProcessed );
					  					Method aoMethod = null;

				  						// Walks back from the most recent earlier bean. Each bean
				  						// visited gets setPreviousTagName, and the first whose
				  						// class has "setEMCSym" plus this element's name receives
				  						// the new bean, ending the walk. With beans A then B,
				  						// A.setEMCSymB(b) is tried.
				  						for ( int aiCnt = lastProcessedClassList.size() - 1; aiCnt != -1; aiCnt-- )
				  							{
				  								try
				  								{
				  									aoMethod = (Method)((HashMap)methodsForClass.get( (String)lastProcessedClassList.get( aiCnt ) )).get( "setPreviousTagName" );
					  			  					if ( aoMethod != null )
					  			  						try
					  			  							{ 
					  			  								aoMethod.invoke( data.get( aiCnt ), previousTagName );
					  			  							}
					  			  						catch ( Exception aoExe ){}
				  								}
				  							catch ( Exception aoExe ){}

				  							aoMethod = (Method)((HashMap)methodsForClass.get( (String)lastProcessedClassList.get( aiCnt ) )).get( "setEMCSym" + elementName );

				  							if ( aoMethod != null )
				  								{
				  									try
					  									{
					  										aoMethod.invoke( data.get( aiCnt ), data.get( data.size() - 1 ) );
					  										break;
					  									}
			  										catch ( Exception inoPexe ) {}
				  								}
				  							}
					  				}
					  			
	  							lastClassNameProcessed		= elementName;
				  			}
				  	}
			  	catch ( Exception aoExe )
			  		{
			  			throw( new SAXException( aoExe ) );
			  		}
				}

			
			/**
			 * The ending tag's name matters only for SG_group_info; the setter is chosen from
			 * lastElementName, the last element opened, so closing tags of enclosing elements
			 * repeat the same lookup and methodsCalled stops a second call.
			 */
			public void endElement( String uri, String localName, String qName ) throws SAXException 
				{
					try
						{
							if ( lastClassNameProcessed == null )
								return;

							if ( qName.equals("SG_group_info") )
								skipProcess = false;
							
							if ( ! skipProcess )
								{
								// "is_thin" arrives as "IsThin" and is cut to "Thin", so setThin
								// is sought; a name shorter than three characters throws and is
								// swallowed by the outer catch.
								if ( 	( lastElementName.substring( 0, 2 ).equalsIgnoreCase( "is" ) && AsciiUtil.isUpper( lastElementName.charAt( 2 ) ) ) )
									lastElementName = lastElementName.substring( 2 );

		  							Method aoMethod = (Method)((HashMap)methodsForClass.get( lastClassNameProcessed )).get( "set" + lastElementName );

		  							if ( aoMethod != null )
		  								{
		  									Class[] aoParams = aoMethod.getParameterTypes();

		  									// First value wins: a later element of the same name
		  									// on the same bean is ignored.
		  									if ( methodsCalled.containsKey( data.get( data.size() - 1 ) ) )
		  		  								{
		  		  									if ( !((ArrayList)methodsCalled.get( data.get( data.size() - 1 ) )).contains( lastElementName ) )
		  		  										{
		  		  											((ArrayList)methodsCalled.get( data.get( data.size() - 1 ) )).add( lastElementName );
		  		  											aoMethod.invoke( data.get( data.size() - 1 ), getValueBasedOnParamType( aoParams[ 0 ], accumulator.toString().trim() ) );
		  		  										}
		  		  									return;
		  		  								}

		  									methodsCalled.put( data.get( data.size() - 1 ), new ArrayList() );
		  									((ArrayList)methodsCalled.get( data.get( data.size() - 1 ) )).add( lastElementName );
		  									aoMethod.invoke( data.get( data.size() - 1 ), getValueBasedOnParamType( aoParams[ 0 ], accumulator.toString().trim() ) );

		  									return;
		  								}
		  								
		  							// When the newest bean has no such setter, the previous class
		  							// is tried first and then the whole list from the end; an
		  							// empty list throws and is swallowed.
		  							String lastToLastClassNameProcessed = (String)lastProcessedClassList.get( lastProcessedClassList.size() - 1 );

		  							aoMethod = (Method)((HashMap)methodsForClass.get( lastToLastClassNameProcessed )).get( "set" + lastElementName );

		  							if ( aoMethod == null )
		  								{
				  							for ( int loopCount = lastProcessedClassList.size(); aoMethod == null && loopCount > 0; loopCount-- )
				  							{
				  								lastToLastClassNameProcessed = (String)lastProcessedClassList.get( loopCount - 1 );
				  								aoMethod = (Method)((HashMap)methodsForClass.get( lastToLastClassNameProcessed )).get( "set" + lastElementName );

				  								if ( aoMethod == null )
				  									continue;

				  								break;
				  							}
		  								}
		  							
			  						if ( aoMethod != null )
			  							{
			  								Class[] aoParams = aoMethod.getParameterTypes();
		  									int aiCnt = 1;

		  									// Searches backward from the newest bean for one that
		  									// already has a recorded property and applies the
		  									// setter there; a bean of the wrong class throws
		  									// IllegalArgumentException, which is logged, and the
		  									// search moves on.
		  									for ( ; (true); aiCnt++ )
		  										{
		  											try
		  												{
		  													if ( methodsCalled.containsKey( data.get( data.size() - aiCnt ) ) )
				  		  								{
				  		  									if ( !((ArrayList)methodsCalled.get( data.get( data.size() - aiCnt ) )).contains( lastElementName ) )
				  		  										{
				  		  											((ArrayList)methodsCalled.get( data.get( data.size() - aiCnt ) )).add( lastElementName );
				  		  											aoMethod.invoke( data.get( data.size() - aiCnt ), getValueBasedOnParamType( aoParams[ 0 ], accumulator.toString().trim() ) );
				  		  										}
				  		  									break;
				  		  								}

				  									if ( data.size() - 1 <= aiCnt )
				  										break;
		  												}
	   		  										catch ( IllegalArgumentException aoExe ) 
	   		  											{
	   		  												LogWriter.log.error( "Internal Caught an Exception.", aoExe );
	   		  											}
		  										}
		  									}

		  							}
		  						}
					
							catch( Exception inoexe ){ }
				}

				public void characters(
			   					      char ch[],
			   					      int start,
			   					      int length
		   					   ) throws SAXException
					{
							// Text may arrive in several chunks per element, so it is appended
							// rather than replaced.
							accumulator.append( ch, start, length );
					}

				public void endDocument( ) throws SAXException 
					{
						LogWriter.log.info( "Done Parsing!!!" );
						// Fields are dropped after a document, so one handler parses one document;
						// a second would fail at accumulator.setLength. data is kept for getData.
						methodsForClass            = null;
						lastClassNameProcessed     = null;
						lastElementName            = null;
						accumulator                = null;
					}

			/**
			 * Converts setter text by parameter type name: "42" with int gives Integer 42; boolean
			 * gives true only for "true" in any case; any other type returns null. Blank or
			 * non-numeric text for a number throws NumberFormatException.
			 */
			public static Object getValueBasedOnParamType( Class paramType, String value )
			{
	    	if ( paramType.getName().equals( "long" ) )
	    		return Long.parseLong( value );
	    	else
	    		if ( paramType.getName().equals( "int" ) )
	    			return Integer.parseInt( value );
	    		else
	    			if ( paramType.getName().equals( "float" ) )
	    				return Float.parseFloat( value );
	    			else
	    				if ( paramType.getName().equals( "java.lang.Long" ) )
	    					return new Long( value );
	    				else
	    					if ( paramType.getName().equals( "java.lang.Integer" ) )
	    						return new Integer( value );
	    					else
	    						if ( paramType.getName().equals( "java.lang.String" ) )
	    							return value;
	    						else
	    							if ( paramType.getName().equals( "boolean" ) )
	    								return Boolean.parseBoolean( value );
	    		return null;
			}

			public ArrayList getData()
				{
					ArrayList	newArray      = new ArrayList();
					int           aiSize        = data.size();

		  		    // Keeps beans whose simple class name is "EMC71Sym" plus the transformed root
		  		    // name; child beans remain reachable only through their setEMCSym links.
		  		    for ( int aiNo = 0; aiNo < aiSize; aiNo++ )
		  		    	if ( data.get( aiNo ).getClass().getName().substring( data.get( aiNo ).getClass().getName().lastIndexOf( "." ) + 1 ).equals( "EMC71Sym" + rootElement ) )
		  		    		newArray.add( data.get( aiNo ) );

		  		    // Clears and drops data, so a second call throws NullPointerException unless
		  		    // setData supplies a new list.
		  		    data.clear();
		  		    data = null;

					return newArray;
				}

			public void setData( ArrayList data )
				{
					this.data = data;
				}

      /**
       * @param args
       */
      public static void main( String[] args )
      {
      	try
  					{
      				Class aoClass = Class.forName( "com.renvizo.storageProd.hds.HDS5StorageArray" );
      				Object aoInstance = null;

  		  			aoInstance = aoClass.newInstance();
  		  			Method[] aoMethods = aoClass.getMethods();
  		  			HashMap  aoSetMethods = new HashMap();

  		  			for (int aiNo = 0; aiNo < aoMethods.length; aiNo++)
  						{
  		  					if (aoMethods[aiNo].getName().indexOf("set") != -1)
  		  						{
  		  								aoSetMethods.put(aoMethods[aiNo].getName(), aoMethods[aiNo]);
  		  						}
  						}

  		  			// Runs the reflection path outside a parse: a one-String setter receives
  		  			// "12345" unchanged from getValueBasedOnParamType.
  		  			String methodToSet = "setSharedMemoryInKBStr";
  		  			
  		  			Method aoMethod = aoClass.getMethod( methodToSet, new Class[]{Class.forName( "java.lang.String" )} );
  		  			Class[] aoParams = aoMethod.getParameterTypes();

  		  			System.out.println( "Parameter Type: " + aoParams[ 0 ].getName() );
  		  			aoMethod.invoke( aoInstance, getValueBasedOnParamType( aoParams[ 0 ], "12345" ) );
  					}
  				catch ( Exception aoExec )
  					{
  						aoExec.printStackTrace();
  					}
      }

	}
