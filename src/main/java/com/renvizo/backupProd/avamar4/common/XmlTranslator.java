/*
 * Holds one shared XStream, set up once in the enum constructor with two element aliases and a
 * whitelist of the types it may build from XML. The fromXml methods parse a string or a stream and
 * cast the result to the requested class, while toXml casts before writing.
 */
package com.renvizo.backupProd.avamar4.common;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public enum XmlTranslator
{

	INSTANCE;

	private final XStream xstream;

	XmlTranslator()
	{
		this.xstream = new XStream();
		this.xstream.alias("attribute", Attribute.class);
		this.xstream.alias("tuple", Tuple.class);
		// Clearing all permissions first turns the later allow calls into a whitelist; if this
		// were added after them, it would revoke them.
		this.xstream.addPermission(NoTypePermission.NONE);
		this.xstream.addPermission(NullPermission.NULL);
		this.xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		this.xstream.allowTypeHierarchy(Collection.class);
		this.xstream.allowTypeHierarchy(Map.class);
		this.xstream.allowTypes(new Class[] { Attribute.class, Tuple.class, String.class, BigDecimal.class,
				BigInteger.class, Timestamp.class, Date.class });
		// The double star also admits every subpackage.
		this.xstream.allowTypesByWildcard(new String[] { "com.renvizo.backupProd.**" });
	}

	public <T> T fromXml(Class<T> cl, String xml)
	{
		// A root object of another type fails here with ClassCastException rather than later at
		// the caller.
		return cl.cast(this.xstream.fromXML(xml));

	}

	public <T> T fromXml(Class<T> cl, InputStream in)
	{
		return cl.cast(this.xstream.fromXML(in));

	}

	public <T> String toXml(Class<T> cl, Object object)
	{
		return this.xstream.toXML(cl.cast(object));
	}
}
