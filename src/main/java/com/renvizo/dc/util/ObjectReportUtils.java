/*
 * Writes an indented, CSV-style text report of an object graph to a dumper's output. dumpObject
 * cuts cycles using per-dumper identity maps. performDump then converts the value with
 * getDumpObject, which rounds floats, turns dates and calendars into text, wraps arrays as lists
 * and tuples as maps. It then picks a layout: one line for a simple value, dumpCollection or
 * dumpMap for containers, or a header line of properties for other objects. After that header,
 * complex values are handed back to the dumper one level deeper. Lines are built by ToCsv and
 * IndentedCsvToStringStyle, and date text comes from a per-thread formatter and two LRU caches.
 */
package com.renvizo.dc.util;

import com.renvizo.dc.util.common.utils.Pair;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.framework.common.dataProtocol.Attribute;
import com.renvizo.dc.util.dataProtocol.DateField;
import com.renvizo.dc.util.iterators.EnumerateSequence;
import com.renvizo.dc.util.iterators.Sequences;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractList;
import java.util.Collection;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.WeakHashMap;

import javax.wbem.cim.CIMInstance;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Functions for generating a report of data via
 * the Objects API plugins. The information in the report 
 * includes the following for each object that is pushed:
 * <p/>
 * <ul>
 * <li>the object's class hierarchy, if warranted</li>
 * <li>the object's simple properties</li>
 * <li>the object's non-trivially empty collection (collections and maps due)</li>
 * </ul>
 * 
 *
 */
public class ObjectReportUtils
{

    /**
     * Added once per nesting level, so a property of a property sits eight spaces in.
     */
    public static final String BASE_INDENT = "    ";

    /**
     * Per-dumper cycle bookkeeping: first holds objects found again while still being dumped,
     * second holds objects whose dump is in progress. Weak keys let an entry go once its dumper is
     * unreachable, and identity maps track equal but distinct objects separately.
     */
    private static WeakHashMap<ObjectReportDumper,Pair<IdentityHashMap<Object,Object>,IdentityHashMap<Object,Object>>> DUMPING_MAPS=new WeakHashMap<>();

    private static synchronized Pair<IdentityHashMap<Object,Object>,IdentityHashMap<Object,Object>> getDumpingMaps(ObjectReportDumper dumper)
    {
	Pair<IdentityHashMap<Object,Object>,IdentityHashMap<Object,Object>> dumpingMaps=DUMPING_MAPS.get(dumper);
	if(dumpingMaps==null){
	    dumpingMaps=Pair.create(new IdentityHashMap<Object,Object>(),new IdentityHashMap<Object,Object>());
	    DUMPING_MAPS.put(dumper,dumpingMaps);
	}
	return dumpingMaps;
    }
    
    /**
     * Record the given object.  The object is turned into its string representation, but a sanity check to
     * see if the object is recursive is still maintained. 
     * 
     * @param dumper     The dumper.
     * @param indent     The indent prefix.
     * @param obj        The object to record.
     */
    public static void recordObject(ObjectReportDumper dumper, String indent, Object obj)
    {
	dumper.dumpObject(indent,null,obj);
    }

    /**
     * Matched with isAssignableFrom, so String counts via CharSequence, every enum via Enum and
     * BigDecimal via Number; Timestamp and Calendar here are the nested wrapper classes below, not
     * the java.sql and java.util ones.
     */
    private static final Class<?>[] SIMPLE_CLASSES=new Class<?>[]{
	boolean.class,
	char.class,
	byte.class,
	short.class,
	int.class,
	long.class,
	float.class,
	double.class,
	Boolean.class,
	Character.class,
	CharSequence.class,	
	Enum.class,
	Number.class,
	Date.class,
	InetAddress.class,
	Timestamp.class,
	Calendar.class,
    };
    
    public static boolean isSimpleClass(Class<?> cls)
    {
	if(cls==null){
	    return true;
	}
	for(Class<?> c:SIMPLE_CLASSES){
	    if(c.isAssignableFrom(cls)){
		return true;
	    }
	}	
	return false;
    }
    
    public static boolean isSimpleObject(Object o)
    {
	return isSimpleClass(o==null?null:o.getClass());
    }
    
    /**
     * Get an object that dumps nicely for logging.  If the dump object cannot be determined, then the object itself is returned.
     * 
     * @param dumper    The dumper.
     * @param o         The object to dump.
     * @return          The result object dump.
     */
    protected static Object getDumpObject(ObjectReportDumper dumper,Object o)
    {
	if(o==null){
	    return o;
	}

	if(getDumpingMaps(dumper).first.containsKey(o)){
	    return "<...>";
	}

	o=dumper.getDumpObject(o);
	if(o==null){
	    return o;
	}
	
	//Handle some corner cases
	
	//Round floating point numbers to three places; NaN and infinities print as they are
	if((o instanceof Float||o instanceof Double)&&Double.isFinite(((Number)o).doubleValue())){
	    // For example 0.1 becomes 0.100 and 2.5 becomes 2.500, and the BigDecimal then counts as
	    // simple.
	    o=new BigDecimal(((Number)o).doubleValue()).setScale(3,BigDecimal.ROUND_HALF_UP);
	}

	//Convert XMLGregorianCalendars to a Calendar
	if(o instanceof XMLGregorianCalendar){
	    // Done before the calendar step so the GregorianCalendar is turned into text below.
	    o=((XMLGregorianCalendar)o).toGregorianCalendar();
	}
	
	//Convert DateField objects to base dates
	if(o instanceof DateField){
	    o=((DateField)o).getDate();
	}

	//Convert pure Dates to Timestamps
	if(o instanceof Date && o.getClass()==Date.class){
	    // Only an exact java.util.Date is converted, so the Timestamp branch below formats it;
	    // subclasses keep their class.
	    o=new java.sql.Timestamp(((Date)o).getTime());
	}
	
	//Turn calendars into a normalized CSV
	if(o instanceof java.sql.Timestamp){
	    o=getTimestamp((java.sql.Timestamp)o);
	}else if(o instanceof java.util.Calendar){
	    o=getCalendar((java.util.Calendar)o);
	}	
	//Convert CIMWrappedInstance base 
	if(o instanceof com.renvizo.dc.util.common.driver.cim.CIMWrappedInstance){
	    // The wrapper has only getCIMInstance and getExtraProperties, so a bean dump of it lists
	    // just those two.
	    return new CIMWrappedInstance((com.renvizo.dc.util.common.driver.cim.CIMWrappedInstance)o);
	}
	
	//Get the host address from the InetAddress
	if(o instanceof InetAddress){
	    return ((InetAddress)o).getHostAddress();    
	} 	    

	//Dump arrays using the array utilities
	if(o.getClass().isArray()){
	    return new Array(o);
	}
	
	//Turn tuples into TreeMaps
	if(o instanceof com.renvizo.dc.framework.common.dataProtocol.Tuple){
	    return new Tuple((com.renvizo.dc.framework.common.dataProtocol.Tuple)o);
	}
	// Other classes named Tuple are converted reflectively; getTuple hands back the object itself
	// if the expected methods are missing.
	if("Tuple".equals(o.getClass().getSimpleName())){
	    o=getTuple(o);
	}
	
	return o;
    }

    protected static String getClassName(Class<?> cls)
    {
	if(cls==null){
	    return null;
	}
	String className=cls.getSimpleName();
	if(className.isEmpty()){
	    className=ClassUtils.getShortClassName(cls);
	}
	return  className;
    }
    
    /**
     * Dump object information for logging.
     * 
     * @param dumper     The dumper.
     * @param indent     String indent.
     * @param subtitle   An optional subtitle.
     * @param o          The object to dump.
     */
    public static void dumpObject(ObjectReportDumper dumper, String indent, String subtitle, Object o)
    {
	Pair<IdentityHashMap<Object,Object>,IdentityHashMap<Object,Object>> dumpingMaps=getDumpingMaps(dumper);
	IdentityHashMap<Object,Object> dumped=dumpingMaps.first;
	IdentityHashMap<Object,Object> dumping=dumpingMaps.second;	
		
	// An object reached again while its own dump is still running is a cycle: it is moved into
	// dumped and this call returns, and until the outer dump ends getDumpObject shows it as <...>.
	if(dumping.containsKey(o)){
	    dumped.put(o,o);
	}
	if(dumped.containsKey(o)){
	    return;
	}

	//Not a duplicate
	if(o!=null){
	    //Only record non-null objects.
	    dumping.put(o,o);
	}
	
	// Clearing both marks here means only cycles on the current path are cut: an object reached
	// under two sibling properties is dumped in full both times.
	try{
	    performDump(dumper,indent,subtitle,o);
	}finally{
	    dumping.remove(o);
	    dumped.remove(o);
	}
    }

    private static void performDump(ObjectReportDumper dumper, String indent, String subtitle, Object o)
    {
	// Taken before conversion, so the header names the original class even when a wrapper is
	// substituted; the simple-value line uses the converted class, so a Double is labelled
	// BigDecimal.
	final String className=getClassName(o==null?null:o.getClass());

	final String fullIndent=composeIndent(indent,subtitle);

	o=getDumpObject(dumper,o);

	if(o==null){
	    // E.g. indent "    " and subtitle Items print "    Items: <null>".
	    dumper.getOutput().println(toCsv(fullIndent,null));
	    return;
	}	
	
	if(isSimpleObject(o)){
	    dumper.getOutput().println(toCsv(fullIndent+getClassName(o.getClass()),o.toString()));
	    return;	    
	}

	if(o instanceof Collection){
	    dumpCollection(dumper,indent,subtitle,(Collection<?>)o);
	    return;
	}
	
	if(o.getClass().isArray()){
	    dumpCollection(dumper,indent,subtitle,new Array(o));
	    return;	    
	}	
	
	if(o instanceof Map){
	    dumpMap(dumper,indent,subtitle,(Map<?,?>)o);
	    return;
	}
	
	Map<String,Integer> propertyOrder=null;
	if(dumper instanceof ObjectReportDumper.ObjectReportPropertyDumper){
	    propertyOrder=((ObjectReportDumper.ObjectReportPropertyDumper)dumper).getPropertyOrder(o);
	}

	PropertyToStringBuilder builder=new PropertyToStringBuilder(o,new IndentedCsvToStringStyle(dumper,fullIndent).setClassName(className),propertyOrder);
	List<PropertyDescriptor> props=builder.getProperties();

	// The header line goes through IndentedCsvToStringStyle, which shows non-simple property
	// values as placeholders such as <ArrayList(3)>; the loop below expands them one level deeper.
	dumper.getOutput().println(builder);

	indent+=BASE_INDENT;
	for(PropertyDescriptor desc:props){
	    try{
		Object value=desc.getReadMethod().invoke(o);
		if(isSimpleObject(getDumpObject(dumper,value))){
		    //Props that are simple objects are already dumped as simple to string in the object;
		    continue;
		}

		String name=desc.getName();
		// E.g. hostName becomes the subtitle HostName.
		name=name.substring(0,1).toUpperCase()+name.substring(1);
		// Null values and empty collections or maps get no nested block.
		boolean dumpElements=value!=null;

		if(value instanceof Collection){
		    dumpElements=!((Collection<?>)value).isEmpty();
		}
		if(value instanceof Map){
		    dumpElements=!((Map<?,?>)value).isEmpty();
		}

		if(dumpElements){
		    dumper.dumpObject(indent,name,value);	
		}
	    }catch(InvocationTargetException x){
		String name=desc.getName();
		name=name.substring(0,1).toUpperCase()+name.substring(1);
		// A getter that throws yields a line with its declared return type name and the cause's
		// text, and the loop moves on to the next property.
		dumper.getOutput().println(toCsv(indent+getClassName(desc.getReadMethod().getReturnType()),x.getCause().toString()));
	    }catch(IllegalAccessException x){
		//Swallow.
	    }catch(RuntimeException x){
		throw x;
	    }catch(Exception x){
		throw new RuntimeException(x);
	    }
	}	
    }
    
    /**
     * Read-only List over any array via java.lang.reflect.Array; get boxes primitive elements and
     * an out-of-range index throws.
     */
    static class Array extends AbstractList<Object>
    {
	private final Object arr;
	
	Array(Object arr)
	{
	    this.arr=arr;
	}

	@Override
	public Object get(int index)
	{
	    return java.lang.reflect.Array.get(arr,index);
	}

	@Override
	public int size()
	{
	    return java.lang.reflect.Array.getLength(arr);
	}
	
    }
    
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own; the three methods using it
     * set its zone or calendar before each use because the others leave theirs behind.
     */
    private static final ThreadLocal<SimpleDateFormat> CALENDAR_DATE_FORMAT=new ThreadLocal<SimpleDateFormat>(){
	@Override
	protected SimpleDateFormat initialValue()
	{
	    return new SimpleDateFormat(CALENDAR_DATE_FORMAT_STR);
	}
    };    

    /**
     * Access-ordered and trimmed once above 1000 entries, so it keeps the 1000 most recently used
     * timestamps; keys compare by value.
     */
    private static Map<java.sql.Timestamp,Timestamp> TIMESTAMP_CACHE=new LinkedHashMap<java.sql.Timestamp,Timestamp>(16,0.75f,true){
	@Override
	protected boolean removeEldestEntry(java.util.Map.Entry<java.sql.Timestamp,Timestamp> eldest)
	{
	    return size()>1000;
	}	
    };
    
    /**
     * Synchronized because even get reorders an access-ordered map; equal timestamps share one
     * wrapper and its text.
     */
    public static synchronized Timestamp getTimestamp(java.sql.Timestamp timestamp)
    {
	Timestamp t=TIMESTAMP_CACHE.get(timestamp);
	if(t==null){
	    t=new Timestamp(timestamp);
	    TIMESTAMP_CACHE.put(timestamp,t);
	}
	return t;
    }
    
    /**
     * Holds only the text formatted at construction; listed in SIMPLE_CLASSES, so it prints inline
     * via toString.
     */
    public static class Timestamp
    {
	private final String str;
	
	Timestamp(java.sql.Timestamp timestamp)
	{
	    this.str=toTimestampString(timestamp);
	}
	
	@Override
	public String toString(){
	    return str;
	}
    }    
    
    public static String toTimestampString(java.sql.Timestamp timestamp)
    {
	if(timestamp==null){
	    return null;
	}	
	final DateFormat d=CALENDAR_DATE_FORMAT.get();
	// Printed in the default zone, whatever zone an earlier calendar left on this thread's formatter.
	d.setTimeZone(TimeZone.getDefault());
	return d.format(timestamp);	
    }


    /**
     * Same LRU scheme as TIMESTAMP_CACHE, keyed by Calendar equality.
     */
    private static Map<java.util.Calendar,Calendar> CALENDAR_CACHE=new LinkedHashMap<java.util.Calendar,Calendar>(16,0.75f,true){
	@Override
	protected boolean removeEldestEntry(java.util.Map.Entry<java.util.Calendar,Calendar> eldest)
	{
	    return size()>1000;
	}	
    };
    
    public static synchronized Calendar getCalendar(java.util.Calendar cal)
    {
	Calendar c=CALENDAR_CACHE.get(cal);
	if(c==null){
	    c=new Calendar(cal);
	    CALENDAR_CACHE.put(cal,c);
	}
	return c;
    }
    
    public static class Calendar
    {
	private final String str;
	
	Calendar(java.util.Calendar cal)
	{
	    this.str=toCalendarString(cal);
	}
	
	@Override
	public String toString(){
	    return str;
	}
    }

    /**
     * The pattern has exactly one space, at index 10 between date and time, which
     * fromCalendarString uses to spot a zone suffix.
     */
    private static final String CALENDAR_DATE_FORMAT_STR="yyyy-MM-dd HH:mm:ss.SSS"; 
    public static String toCalendarString(java.util.Calendar cal)
    {
	return toCalendarString(cal, true);
    }

    public static String toCalendarString(java.util.Calendar cal, boolean addTimezone)
    {
	if(cal==null){
	    return null;
	}
	final DateFormat d=CALENDAR_DATE_FORMAT.get();
	// setCalendar makes the formatter use this calendar's zone; the clone keeps formatting from
	// changing the caller's calendar and stays on the thread's formatter afterwards.
	d.setCalendar((java.util.Calendar)cal.clone());
	String s = d.format(cal.getTime());
	TimeZone tz=cal.getTimeZone();
	// E.g. a calendar in zone UTC gives the pattern text followed by " UTC", the form
	// fromCalendarString reads back.
	if (addTimezone && (tz != null) && (tz.getID() != null) && (! tz.getID().isEmpty())) {
	    s += " " + tz.getID();
	}
	return s;
    }
    
    /**
     * Parse the calendar string into a {@link java.util.Calendar}.  
     * 
     * @param dateStr    The calendar string. 
     * @return           The parsed calendar.
     * @throws ParseException 
     */
    public static java.util.Calendar fromCalendarString(String dateStr) throws ParseException
    {
	if(dateStr==null){
	    return null;
	}	
	final DateFormat parser=CALENDAR_DATE_FORMAT.get();
	
	// Text after a last space that is not the one inside the date pattern is taken as the zone
	// ID; without it the default zone is used. TimeZone maps an ID it does not know to GMT.
	int i = dateStr.lastIndexOf(" ");
	String tz = null;
	// For pattern text plus " UTC" the first space is at 10 and the last at 23, so UTC is taken;
	// without a suffix both are at 10, and with no space both are -1.
	if (i > dateStr.indexOf(" ")) {
	    tz = dateStr.substring(i+1);
	    parser.setTimeZone(TimeZone.getTimeZone(tz));
	} else {
	    parser.setTimeZone(TimeZone.getDefault());
	}
	
	// The returned Date is not used: parsing stops after the pattern, so the zone suffix is
	// ignored, and the result is read from the formatter's calendar below; a mismatch at the start
	// throws ParseException.
	parser.parse(dateStr);
	
	// A copy, as the formatter's own Calendar is reused by later formatting and parsing on this
	// thread.
	return (java.util.Calendar)parser.getCalendar().clone();
    }
    
    public static class CIMWrappedInstance
    {
	private final com.renvizo.dc.util.common.driver.cim.CIMWrappedInstance inst;

	CIMWrappedInstance(com.renvizo.dc.util.common.driver.cim.CIMWrappedInstance inst)
	{
	    this.inst=inst;
	}
	
	public CIMInstance getCIMInstance()
	{
	    return inst.getCIMInstance();
	}
	
	public Map<String,Object> getExtraProperties()
	{
	    return inst.getExtraProperties();
	}	
    }

    /**
     * Keys go through StringUtils.CASE_INSENSITIVE_COMPARATOR, so names it treats as equal share
     * one entry, the later value replacing the earlier while the first key stays. Being a Map, it
     * is dumped by dumpMap.
     */
    public static class Tuple extends TreeMap<String,Object>
    {
	Tuple(com.renvizo.dc.framework.common.dataProtocol.Tuple t)
	{
	    super(StringUtils.CASE_INSENSITIVE_COMPARATOR);
	    for(Attribute attr:t.unmodifiableAttributes()){
		put(attr.getName(),attr.getValue());
	    }
	}
	
	/**
	 * Each element needs public getName and getValue, and getName must return a String; reflective
	 * failures propagate to getTuple.
	 */
	Tuple(List<?> attrs) throws ClassCastException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
	    super(StringUtils.CASE_INSENSITIVE_COMPARATOR);
	    for(Object o:attrs){
		final Class<?> cls=o.getClass();
		Method name=cls.getMethod("getName");
		Method value=cls.getMethod("getValue");
		put((String)name.invoke(o),value.invoke(o));
	    }
	}
    }

    static Object getTuple(Object o)
    {
	final Class<?> cls=o.getClass();
	assert "Tuple".equals(cls.getSimpleName());
	try{
	    final Method m=cls.getMethod("unmodifiableAttributes");
	    @SuppressWarnings("unchecked")
	    List<?> data=(List<?>)m.invoke(o);
	    return new Tuple(data);
	}catch(ClassCastException|NoSuchMethodException|SecurityException|IllegalAccessException|IllegalArgumentException|InvocationTargetException  x){
	    // On failure the object is dumped as an ordinary bean; this file's own Tuple, also named
	    // Tuple, has no unmodifiableAttributes and comes back unchanged.
	    return o;
	}
    }
    
    /**
     * Dump a collection.
     * 
     * @param dumper     The objet dumper.
     * @param subtitle   The collection title.
     * @param col        The collection to be dumped.
     */
    public static void dumpCollection(ObjectReportDumper dumper, String indent, String subtitle, Collection<?> col)
    {
	final String fullIndent=composeIndent(indent,subtitle);
	boolean simple=true;
	// An empty collection stays simple; the scan stops at the first non-simple element, judged
	// before conversion.
	for(Object o:Sequences.create(col,true)){
	    simple&=isSimpleObject(o);
	    if(!simple){
		break;
	    }
	}
	
	final String className=getClassName(col.getClass())+"("+col.size()+")";
	if(simple){	    
	    ToStringBuilder builder=new IterableToStringBuilder(col,new IndentedCsvToStringStyle(dumper, fullIndent).setClassName(className));
	    dumper.getOutput().println(builder);
	}else{
	    // A non-simple collection gets a header line, e.g. ArrayList(3), then each element goes to
	    // the dumper one level deeper under its index 0, 1, 2 and so on.
	    dumper.getOutput().println(toCsv(fullIndent+className));
	    indent+=BASE_INDENT;	
	    for(EnumerateSequence.Indexed<?> o:Sequences.enumerate(Sequences.create(col,true))){
		dumper.dumpObject(indent,""+o.index(),o.value());
	    }	
	}
    }    
    
    public static void dumpMap(ObjectReportDumper dumper, String indent, String subtitle, Map<?,?> map)
    {
	final String fullIndent=composeIndent(indent,subtitle);
	final String className=getClassName(map.getClass())+"("+map.size()+")";	
	ToStringBuilder builder=new MapToStringBuilder(map,new IndentedCsvToStringStyle(dumper, fullIndent).setClassName(className));
	dumper.getOutput().println(builder);
	
	map=MapToStringBuilder.toMaybeSortedMap(map);
	
	indent+=BASE_INDENT;
	for(Map.Entry<?,?> kv:map.entrySet()){
	    Object value=kv.getValue();
	    // Entries with a simple converted value get no nested block; others go to the dumper under
	    // their key's string form.
	    if(isSimpleObject(getDumpObject(dumper,value))){
		continue;
	    }
	    dumper.dumpObject(indent,""+kv.getKey(),value);
	}	
    }
    
    /**
     * E.g. four spaces and subtitle Items give "    Items: "; a null subtitle leaves the indent
     * unchanged.
     */
    public static String composeIndent(String indent, String subtitle)
    {
	if(subtitle!=null){
	    indent+=subtitle+": ";
	}	
	return indent;
    }

    public static String toCsv(Object value)
    {
	return new ToCsv().append(value).toString();
    }
    
    public static String toCsv(String fieldName, Object value)
    {
	if(value==null){
	    return new ToCsv().append(fieldName+"<null>").toString();    
	}
	return new ToCsv().append(fieldName,value).toString();
    }
    
    /**
     * The empty appendStart writes no class name or identity before the first field, and
     * InetAddress values print as their host address.
     */
    public static final class ToCsv extends ToStringBuilder
    {
	public ToCsv()
	{
	    super("",new CsvToStringStyle(){
		{
		    setContentStart(":");
		    setContentEnd("");
		    setFieldSeparatorAtStart(false);
		}

		@Override
		public void appendStart(StringBuffer buffer, Object object)
		{
		}
		
		@Override
		protected String getShortClassName(@SuppressWarnings("rawtypes") Class cls)
		{
		    //Don't use class name
		    return "";
		}

		@Override
		protected void appendDetail(StringBuffer buffer, String fieldName, Object value)
		{
		    //Make sure to get inetaddress strings.
		    if(value instanceof InetAddress){
		        value=((InetAddress)value).getHostAddress();
		    }
		    super.appendDetail(buffer, fieldName, value);
		}
		
	    });
	}    
    }
    
    public static class IndentedCsvToStringStyle extends CsvToStringStyle
    {
	private final ObjectReportDumper dumper;
	private final String indent;
	private String className=null;
	    
	{
	    // The quoted class name already ends in a colon, so the first appendStart adds no content
	    // start; appendStart then switches it to ":" for any later start.
	    setContentStart("");	    
	}
	
	public IndentedCsvToStringStyle(ObjectReportDumper dumper, String indent)
	{
	    super();
	    this.dumper=dumper;
	    this.indent=indent;
	}

	@Override
	public void appendStart(StringBuffer buffer, Object object)
	{
	    super.appendStart(buffer, object);
	    setContentStart(":");
	}

	@Override
	protected String getNullText()
	{	
	    return indent+super.getNullText();
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	protected String getShortClassName(Class cls)
	{
	    if(className!=null){
		return quotedClassName(indent+className);
	    }
	    if(cls==null){
		return quotedClassName(indent+super.getShortClassName(cls));
	    }
	
	    return quotedClassName(indent+getClassName(cls));
	}
	
	private static String quotedClassName(String s)
	{
	    return toCsv(s+":");
	}

	public IndentedCsvToStringStyle setClassName(String className)
	{
	    this.className=className;
	    return this;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void append(StringBuffer buffer, String fieldName, Object value, Boolean fullDetail)
	{
	    // Applies getDumpObject's rounding, date text and <...> cycle marker to every field of the
	    // header line.
	    super.append(buffer, fieldName, getDumpObject(dumper,value), fullDetail);
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void appendDetail(StringBuffer buffer, String fieldName, Collection coll)
	{
	    // Collection and Map are not in SIMPLE_CLASSES, so these normally show as a placeholder
	    // like <HashMap(2)> instead of their contents.
	    if(!isSimpleObject(coll)){
		String className=getClassName(coll.getClass())+"("+coll.size()+")";
		super.appendDetail(buffer,fieldName,"<"+className+">");
	    }else{
		super.appendDetail(buffer, fieldName, coll);
	    }
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	protected void appendDetail(StringBuffer buffer, String fieldName, Map map)
	{
	    if(!isSimpleObject(map)){
		String className=getClassName(map.getClass())+"("+map.size()+")";
		super.appendDetail(buffer,fieldName,"<"+className+">");
	    }else{
		super.appendDetail(buffer, fieldName, map);
	    }
	}
	
	@Override
	protected void appendDetail(StringBuffer buffer, String fieldName, Object o)
	{
	    if(!isSimpleObject(o)){
		String className=getClassName(o.getClass());
		super.appendDetail(buffer,fieldName,"<"+className+">");
	    }else{
		super.appendDetail(buffer, fieldName, o);
	    }
	}
    }
}
