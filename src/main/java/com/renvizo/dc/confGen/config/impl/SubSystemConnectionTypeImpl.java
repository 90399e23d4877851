/*
 * Holds the settings for one subsystem connection and converts them to and from XML. The settings
 * are a driver, a software home, an id, a server address and port, a user id and password, a URL,
 * several integer limits, a timeout, and three nested child objects. serializeBody writes the
 * child elements in one fixed order and skips any value that is null or whose has_ flag is false.
 * serializeURIs and serializeAttributes add namespace and attribute data from nested children that
 * are javax.xml.bind.Element instances. The inner Unmarshaller reads the same elements back as a
 * state machine driven by SAX-style events, storing each value on the enclosing object through an
 * eatText method. Both directions depend on the same element order, so adding or moving a field
 * means changing serializeBody and all five event methods of the Unmarshaller together.
 */
package com.renvizo.dc.confGen.config.impl;

/**
 * Implements the config interface together with the runtime's marshal, unmarshal and validate
 * contracts. Getters and setters are plain field access. Each primitive int field is paired with a
 * has_ flag so that a stored 0 can be told apart from a value that was never set.
 */
public class SubSystemConnectionTypeImpl implements com.renvizo.dc.confGen.config.SubSystemConnectionType, com.sun.xml.bind.JAXBObject, com.renvizo.dc.confGen.config.impl.runtime.UnmarshallableObject, com.renvizo.dc.confGen.config.impl.runtime.XMLSerializable, com.renvizo.dc.confGen.config.impl.runtime.ValidatableObject
{

    /**
     * The three nested child objects are _ThreadPool, _AdditionalElements and _RemoteHost. A null
     * reference leaves the matching element out of serializeBody. Unmarshalling assigns whichever
     * Impl class the state machine spawns for that element.
     */
    protected com.renvizo.dc.confGen.config.ThreadPoolType _ThreadPool;
    protected com.renvizo.dc.confGen.config.AdditionalElementsType _AdditionalElements;
    /**
     * String fields keep exactly the text read, without whitespace collapsing. A null string
     * leaves its element out when writing. The exception is _SubSystemDriver, which serializeBody
     * always writes.
     */
    protected java.lang.String _Password;
    /**
     * Presence flag for _ServerPort. It is set by setServerPort and eatText4 and tested in
     * serializeBody. Nothing in this class sets it back to false, so once set, the port is written
     * on every serialization.
     */
    protected boolean has_ServerPort;
    protected int _ServerPort;
    /**
     * Boxed so that null can mean absent. A null value skips connectionTimeout on output. An
     * xsi:nil attribute on input sets the field back to null through eatText1.
     */
    protected java.lang.Integer _ConnectionTimeout;
    protected java.lang.String _UserId;
    protected java.lang.String _ServerAddress;
    /**
     * Same presence rule as has_ServerPort, applied to _MinConnections. The rule also covers
     * has_MaxConnections, has_IsSecureConnection, has_ExpirationTime and has_ConnectionRetry, each
     * tied to its own setter and eatText method.
     */
    protected boolean has_MinConnections;
    protected int _MinConnections;
    protected java.lang.String _SubSystemDriver;
    protected boolean has_MaxConnections;
    protected int _MaxConnections;
    protected java.lang.String _SubsystemSoftwareHome;
    protected com.renvizo.dc.confGen.config.RemoteHostType _RemoteHost;
    /**
     * Boxed long id; null means the subSystemId element is absent. On input, text is parsed with
     * parseLong in eatText13, and xsi:nil resets the id to null through eatText2.
     */
    protected java.lang.Long _SubSystemId;
    protected boolean has_IsSecureConnection;
    /**
     * Held as an int rather than a boolean and converted with printInt and parseInt, so any
     * integer round-trips, not only 0 and 1.
     */
    protected int _IsSecureConnection;
    protected boolean has_ExpirationTime;
    protected int _ExpirationTime;
    protected java.lang.String _URL;
    protected boolean has_ConnectionRetry;
    protected int _ConnectionRetry;
    public final static java.lang.Class version = (com.renvizo.dc.confGen.config.impl.JAXBVersion.class);

    /**
     * Grammar fragment shared by every instance of this class. It is built on the first
     * createRawValidator call and reused by all later calls.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS()
    {
        return (com.renvizo.dc.confGen.config.SubSystemConnectionType.class);
    }

    public com.renvizo.dc.confGen.config.ThreadPoolType getThreadPool()
    {
        return _ThreadPool;
    }

    public void setThreadPool(com.renvizo.dc.confGen.config.ThreadPoolType value)
    {
        _ThreadPool = value;
    }

    public com.renvizo.dc.confGen.config.AdditionalElementsType getAdditionalElements()
    {
        return _AdditionalElements;
    }

    public void setAdditionalElements(com.renvizo.dc.confGen.config.AdditionalElementsType value)
    {
        _AdditionalElements = value;
    }

    public java.lang.String getPassword()
    {
        return _Password;
    }

    public void setPassword(java.lang.String value)
    {
        _Password = value;
    }

    public int getServerPort()
    {
        // Returns the int default 0 if neither setServerPort nor an unmarshalled serverPort
        // element has stored a value. Check has_ServerPort to tell that case apart from a real
        // port 0.
        return _ServerPort;
    }

    public void setServerPort(int value)
    {
        _ServerPort = value;
        // Setting the flag is what makes serializeBody write serverPort. Assigning _ServerPort
        // alone would leave the element out.
        has_ServerPort = true;
    }

    public java.lang.Integer getConnectionTimeout()
    {
        return _ConnectionTimeout;
    }

    public void setConnectionTimeout(java.lang.Integer value)
    {
        // Passing null removes connectionTimeout from the output; this field has no separate
        // presence flag.
        _ConnectionTimeout = value;
    }

    public java.lang.String getUserId()
    {
        return _UserId;
    }

    public void setUserId(java.lang.String value)
    {
        _UserId = value;
    }

    public java.lang.String getServerAddress()
    {
        return _ServerAddress;
    }

    public void setServerAddress(java.lang.String value)
    {
        _ServerAddress = value;
    }

    public int getMinConnections()
    {
        // Like getServerPort, this returns 0 until a value is stored; has_MinConnections records
        // whether one was.
        return _MinConnections;
    }

    public void setMinConnections(int value)
    {
        _MinConnections = value;
        // Marks minConnections as present, so even setMinConnections(0) is written out as an
        // element with text "0".
        has_MinConnections = true;
    }

    public java.lang.String getSubSystemDriver()
    {
        return _SubSystemDriver;
    }

    public void setSubSystemDriver(java.lang.String value)
    {
        _SubSystemDriver = value;
    }

    public int getMaxConnections()
    {
        // Returns 0 until setMaxConnections or eatText16 stores a value.
        return _MaxConnections;
    }

    public void setMaxConnections(int value)
    {
        _MaxConnections = value;
        // As in the other int setters, the value is stored first and then the flag; no setter in
        // this class clears the flag again.
        has_MaxConnections = true;
    }

    public java.lang.String getSubsystemSoftwareHome()
    {
        return _SubsystemSoftwareHome;
    }

    public void setSubsystemSoftwareHome(java.lang.String value)
    {
        _SubsystemSoftwareHome = value;
    }

    public com.renvizo.dc.confGen.config.RemoteHostType getRemoteHost()
    {
        return _RemoteHost;
    }

    public void setRemoteHost(com.renvizo.dc.confGen.config.RemoteHostType value)
    {
        _RemoteHost = value;
    }

    public java.lang.Long getSubSystemId()
    {
        return _SubSystemId;
    }

    public void setSubSystemId(java.lang.Long value)
    {
        // A null id drops the subSystemId element from the output.
        _SubSystemId = value;
    }

    public int getIsSecureConnection()
    {
        return _IsSecureConnection;
    }

    public void setIsSecureConnection(int value)
    {
        _IsSecureConnection = value;
        // After this call, serializeBody emits isSecureConnection with the stored integer as
        // decimal text.
        has_IsSecureConnection = true;
    }

    public int getExpirationTime()
    {
        return _ExpirationTime;
    }

    public void setExpirationTime(int value)
    {
        _ExpirationTime = value;
        // Marks expirationTime as present for serializeBody.
        has_ExpirationTime = true;
    }

    public java.lang.String getURL()
    {
        return _URL;
    }

    public void setURL(java.lang.String value)
    {
        // A null URL drops the URL element from the output.
        _URL = value;
    }

    public int getConnectionRetry()
    {
        return _ConnectionRetry;
    }

    public void setConnectionRetry(int value)
    {
        _ConnectionRetry = value;
        // Marks connectionRetry as present; connectionRetry is written after expirationTime and
        // before connectionTimeout.
        has_ConnectionRetry = true;
    }

    /**
     * Each call returns a fresh Unmarshaller bound to this instance. Values it parses are written
     * straight into this object's fields, and owner() reports this object.
     */
    public com.renvizo.dc.confGen.config.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.renvizo.dc.confGen.config.impl.runtime.UnmarshallingContext context) {
        return new SubSystemConnectionTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the child elements in the order the Unmarshaller expects them: driver, software home,
     * id, address, port, user id, password, URL, secure flag, max, min, expiration, retry,
     * timeout, then AdditionalElements, ThreadPool and RemoteHost. Each simple element uses the
     * same call sequence: startElement, endNamespaceDecls, endAttributes, text, endElement.
     */
    public void serializeBody(com.renvizo.dc.confGen.config.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // subSystemDriver is the only simple element written without a presence test. The
        // Unmarshaller likewise requires it first, in state 0.
        context.startElement("", "subSystemDriver");
        // Namespace declarations and then attributes must each be closed, even when there are
        // none, before text can be written into the element.
        context.endNamespaceDecls();;
        context.endAttributes();
        try {
            context.text(_SubSystemDriver, "SubSystemDriver");
        } catch (java.lang.Exception e) {
            // A conversion failure is passed to the runtime Util together with this object and the
            // serializer, instead of propagating from here.
            com.renvizo.dc.confGen.config.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Optional strings are skipped when null. On reading, a missing element leaves the field
        // untouched, so a null value stays null across a round trip.
        if (_SubsystemSoftwareHome!= null) {
            context.startElement("", "subsystemSoftwareHome");
            context.endNamespaceDecls();;
            context.endAttributes();
            try {
                context.text(_SubsystemSoftwareHome, "SubsystemSoftwareHome");
            } catch (java.lang.Exception e) {
                com.renvizo.dc.confGen.config.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // A null id omits subSystemId entirely. When reading such output, the Unmarshaller finds
        // no subSystemId tag and moves from state 6 to state 11 without touching the field.
        if (_SubSystemId!= null) {
            context.startElement("", "subSystemId");
            if (_SubSystemId!= null) {
                ;
            } else {
                context.getNamespaceContext().declareNamespace("http://www.w3.org/2001/XMLSchema-instance", (null), true);
            }
            context.endNamespaceDecls();;
            if (_SubSystemId == null) {
                context.startAttribute("http://www.w3.org/2001/XMLSchema-instance", "nil");
                try {
                    context.text("true", "SubSystemId");
                } catch (java.lang.Exception e) {
                    com.renvizo.dc.confGen.config.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            context.endAttributes();
            if (_SubSystemId!= null) {
                if (_SubSystemId instanceof java.lang.Long) {
                    try {
                        // Unboxes the Long and prints it in XML Schema long form; for example, an
                        // id of 42 becomes the text "42".
                        context.text(javax.xml.bind.DatatypeConverter.printLong(((long) _SubSystemId)), "SubSystemId");
                    } catch (java.lang.Exception e) {
                        com.renvizo.dc.confGen.config.impl.runtime.Util.handlePrintConversionException(this, e, context);
                    }
                } else {
                    com.renvizo.dc.confGen.config.impl.runtime.Util.handleTypeMismatchError(context,this, "SubSystemId", _SubSystemId);
                }
            }
            context.endElement();
        }
        if (_ServerAddress!= null) {
            context.startElement("", "serverAddress");
            context.endNamespaceDecls();;
            context.endAttributes();
            try {
                context.text(_ServerAddress, "ServerAddress");
            } catch (java.lang.Exception e) {
                com.renvizo.dc.confGen.config.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Primitive fields are written only when their has_ flag is true. A port set through
        // setServerPort(0) is still written as "0", while a never-set port produces no element.
        if (has_ServerPort) {
            context.startElement("", "serverPort");
            context.endNamespaceDecls();;
            context.endAttributes();
            try {
                // printInt gives plain decimal text, for example 8080 becomes "8080" and -1
                // becomes "-1". eatText4 reads that text back with parseInt.
                context.text(javax.xml.bind.DatatypeConverter.printInt(_ServerPort), "ServerPort");
            } catch (java.lang.Exception e) {
                com.renvizo.dc.confGen.config.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_UserId!= null) {
            context.startElement("", "userId");
            context.endNamespaceDecls();;
            context.endAttributes();
            try {
                context.text(_UserId, "UserId");
            } catch (java.lang.Exception e) {
                com.renvizo.dc.confGen.config.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // The password is written as element text exactly as stored, with no conversion.
        if (_Password!= null) {
            context.startElement("", "password");
            context.endNamespaceDecls();;
            context.endAttributes();
            try {
                context.text(_Password, "Password");
            } catch (java.lang.Exception e) {
                com.renvizo.dc.confGen.config.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_URL!= null) {
            context.startElement("", "URL");
            context.endNamespaceDecls();;
            context.endAttributes();
            try {
                context.text(_URL, "URL");
            } catch (java.lang.Exception e) {
                com.renvizo.dc.confGen.config.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // isSecureConnection is written as an integer, matching the int parsing in eatText11.
        if (has_IsSecureConnection) {
            context.startElement("", "isSecureConnection");
            context.endNamespaceDecls();;
            context.endAttributes();
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInt(_IsSecureConnection), "IsSecureConnection");
            } catch (java.lang.Exception e) {
                com.renvizo.dc.confGen.config.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // maxConnections is written before minConnections, both here and in the Unmarshaller
        // (states 29 then 32). Swapping the order on only one side would stop the reader from
        // matching the second of the two elements.
        if (has_MaxConnections) {
            context.startElement("", "maxConnections");
            context.endNamespaceDecls();;
            context.endAttributes();
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInt(_MaxConnections), "MaxConnections");
            } catch (java.lang.Exception e) {
                com.renvizo.dc.confGen.config.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (has_MinConnections) {
            context.startElement("", "minConnections");
            context.endNamespaceDecls();;
            context.endAttributes();
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInt(_MinConnections), "MinConnections");
            } catch (java.lang.Exception e) {
                com.renvizo.dc.confGen.config.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // expirationTime and connectionRetry follow, matching reader states 35 and 38.
        if (has_ExpirationTime) {
            context.startElement("", "expirationTime");
            context.endNamespaceDecls();;
            context.endAttributes();
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInt(_ExpirationTime), "ExpirationTime");
            } catch (java.lang.Exception e) {
                com.renvizo.dc.confGen.config.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (has_ConnectionRetry) {
            context.startElement("", "connectionRetry");
            context.endNamespaceDecls();;
            context.endAttributes();
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInt(_ConnectionRetry), "ConnectionRetry");
            } catch (java.lang.Exception e) {
                com.renvizo.dc.confGen.config.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Written only when the timeout is non-null. When the element is absent on reading, state
        // 41 jumps straight to 46 and the field keeps its current value.
        if (_ConnectionTimeout!= null) {
            context.startElement("", "connectionTimeout");
            if (_ConnectionTimeout!= null) {
                ;
            } else {
                context.getNamespaceContext().declareNamespace("http://www.w3.org/2001/XMLSchema-instance", (null), true);
            }
            context.endNamespaceDecls();;
            if (_ConnectionTimeout == null) {
                context.startAttribute("http://www.w3.org/2001/XMLSchema-instance", "nil");
                try {
                    context.text("true", "ConnectionTimeout");
                } catch (java.lang.Exception e) {
                    com.renvizo.dc.confGen.config.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            context.endAttributes();
            if (_ConnectionTimeout!= null) {
                if (_ConnectionTimeout instanceof java.lang.Integer) {
                    try {
                        // Unboxes the Integer for printInt; a timeout of 30 becomes "30".
                        context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _ConnectionTimeout)), "ConnectionTimeout");
                    } catch (java.lang.Exception e) {
                        com.renvizo.dc.confGen.config.impl.runtime.Util.handlePrintConversionException(this, e, context);
                    }
                } else {
                    com.renvizo.dc.confGen.config.impl.runtime.Util.handleTypeMismatchError(context,this, "ConnectionTimeout", _ConnectionTimeout);
                }
            }
            context.endElement();
        }
        // An AdditionalElements child that is itself a javax.xml.bind.Element writes its own start
        // and end tags through childAsBody. Any other object is wrapped here in an
        // AdditionalElements element. The wrapper's namespace URIs, attributes and body come from
        // the child, in that order, interleaved with the closing calls that serializeBody uses for
        // every element.
        if (_AdditionalElements!= null) {
            if (_AdditionalElements instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _AdditionalElements), "AdditionalElements");
            } else {
                context.startElement("", "AdditionalElements");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _AdditionalElements), "AdditionalElements");
                context.endNamespaceDecls();;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _AdditionalElements), "AdditionalElements");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _AdditionalElements), "AdditionalElements");
                context.endElement();
            }
        }
        // ThreadPool uses the same two-way split and comes after AdditionalElements, matching
        // reader state 49 following 46.
        if (_ThreadPool!= null) {
            if (_ThreadPool instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _ThreadPool), "ThreadPool");
            } else {
                context.startElement("", "ThreadPool");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ThreadPool), "ThreadPool");
                context.endNamespaceDecls();;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ThreadPool), "ThreadPool");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _ThreadPool), "ThreadPool");
                context.endElement();
            }
        }
        // RemoteHost comes last, matching reader state 52. After it the reader reaches state 55
        // and returns control to the parent.
        if (_RemoteHost!= null) {
            if (_RemoteHost instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _RemoteHost), "RemoteHost");
            } else {
                context.startElement("", "RemoteHost");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _RemoteHost), "RemoteHost");
                context.endNamespaceDecls();;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _RemoteHost), "RemoteHost");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _RemoteHost), "RemoteHost");
                context.endElement();
            }
        }
    }

    /**
     * Forwards to childAsAttributes only for nested children that are Element instances. For the
     * other children, serializeBody calls childAsAttributes itself inside the wrapper element it
     * opens. The simple fields add no attributes.
     */
    public void serializeAttributes(com.renvizo.dc.confGen.config.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if ((_AdditionalElements!= null)&&(_AdditionalElements instanceof javax.xml.bind.Element)) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _AdditionalElements), "AdditionalElements");
        }
        if ((_ThreadPool!= null)&&(_ThreadPool instanceof javax.xml.bind.Element)) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ThreadPool), "ThreadPool");
        }
        if ((_RemoteHost!= null)&&(_RemoteHost instanceof javax.xml.bind.Element)) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _RemoteHost), "RemoteHost");
        }
    }

    /**
     * Mirrors serializeAttributes for namespace URIs. It handles only Element children; the
     * wrapped case is covered by the childAsURIs calls in serializeBody.
     */
    public void serializeURIs(com.renvizo.dc.confGen.config.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if ((_AdditionalElements!= null)&&(_AdditionalElements instanceof javax.xml.bind.Element)) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _AdditionalElements), "AdditionalElements");
        }
        if ((_ThreadPool!= null)&&(_ThreadPool instanceof javax.xml.bind.Element)) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ThreadPool), "ThreadPool");
        }
        if ((_RemoteHost!= null)&&(_RemoteHost instanceof javax.xml.bind.Element)) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _RemoteHost), "RemoteHost");
        }
    }

    /**
     * Reports the config interface this class implements, the same value PRIMARY_INTERFACE_CLASS
     * returns.
     */
    public java.lang.Class getPrimaryInterface() {
        return (com.renvizo.dc.confGen.config.SubSystemConnectionType.class);
    }

    /**
     * Builds the schema fragment on the first call and caches it in the static field. Each call
     * then returns a new REDocumentDeclaration over that shared grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
                  ""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State-machine driven unmarshaller; each state marks a position in the element's content model.
     */
    public class Unmarshaller
        extends com.renvizo.dc.confGen.config.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Passes the context and a fixed string to the base handler; the state field used
         * throughout is inherited from that base class.
         */
        public Unmarshaller(com.renvizo.dc.confGen.config.impl.runtime.UnmarshallingContext context) {
            super(context, "--------------------------------------------------------");
        }

        /**
         * Sets the machine to a chosen state after normal construction, so a handler can begin
         * partway through the content. For example, a startState of 46 begins at the optional
         * AdditionalElements step.
         */
        protected Unmarshaller(com.renvizo.dc.confGen.config.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, the object into which every eatText method stores its
         * value.
         */
        public java.lang.Object owner() {
            return SubSystemConnectionTypeImpl.this;
        }

        /**
         * Handles a start tag. Each continue outer re-dispatches the same tag in the new state,
         * which is how optional elements are skipped. Example: after subSystemDriver closes (state
         * 3), a serverPort tag goes 3 → 6 → 11 → 14, matches there and leaves state 15. A break
         * hands the tag to the base class.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // Name tests use ==, so they match only when the context passes interned
                        // strings (Java interns string literals). subSystemDriver is required: any
                        // other tag in state 0 falls through to the base class.
                        if ((("subSystemDriver" == ___local)&&("" == ___uri))) {
                            // Each pushAttributes here is matched by a popAttributes when the same
                            // element closes in leaveElement.
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        break;
                    case  3 :
                        // subsystemSoftwareHome is optional: any other tag leaves
                        // _SubsystemSoftwareHome unchanged and is tested again at the subSystemId
                        // step.
                        if ((("subsystemSoftwareHome" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue outer;
                    case  6 :
                        if ((("subSystemId" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 7;
                            return ;
                        } else {
                            // Without a subSystemId tag, the id keeps whatever value it had and
                            // the serverAddress step tests the tag.
                            state = 11;
                            continue outer;
                        }
                    case  7 :
                        // A start tag arriving inside subSystemId is handled here. If an xsi:nil
                        // attribute is present, it is consumed, the id is set to null, and the tag
                        // is re-dispatched from state 10. Otherwise the base class receives the
                        // tag.
                        attIdx = context.getAttribute("http://www.w3.org/2001/XMLSchema-instance", "nil");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            state = 10;
                            eatText2(v);
                            continue outer;
                        }
                        break;
                    case  11 :
                        // From here to connectionTimeout each optional simple element uses three
                        // states: a test state, a state that waits for the text, and a state that
                        // waits for the closing tag. For example, serverAddress uses 11, 12 and
                        // 13, and its closing tag leads to 14.
                        if ((("serverAddress" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 12;
                            return ;
                        } else {
                            state = 14;
                            continue outer;
                        }
                    case  14 :
                        if ((("serverPort" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 15;
                            return ;
                        } else {
                            state = 17;
                            continue outer;
                        }
                    case  17 :
                        if ((("userId" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 18;
                            return ;
                        } else {
                            state = 20;
                            continue outer;
                        }
                    case  20 :
                        if ((("password" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 21;
                            return ;
                        } else {
                            state = 23;
                            continue outer;
                        }
                    case  23 :
                        if ((("URL" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 24;
                            return ;
                        } else {
                            state = 26;
                            continue outer;
                        }
                    case  26 :
                        if ((("isSecureConnection" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 27;
                            return ;
                        } else {
                            state = 29;
                            continue outer;
                        }
                    case  29 :
                        if ((("maxConnections" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 30;
                            return ;
                        } else {
                            state = 32;
                            continue outer;
                        }
                    case  32 :
                        if ((("minConnections" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 33;
                            return ;
                        } else {
                            state = 35;
                            continue outer;
                        }
                    case  35 :
                        if ((("expirationTime" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 36;
                            return ;
                        } else {
                            state = 38;
                            continue outer;
                        }
                    case  38 :
                        if ((("connectionRetry" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 39;
                            return ;
                        } else {
                            state = 41;
                            continue outer;
                        }
                    case  41 :
                        if ((("connectionTimeout" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 42;
                            return ;
                        } else {
                            // A missing connectionTimeout jumps from 41 to 46, past the
                            // nil-handling states 42 to 45.
                            state = 46;
                            continue outer;
                        }
                    case  42 :
                        // Same xsi:nil check as state 7, here for connectionTimeout: if the
                        // attribute is present, the timeout becomes null and dispatch continues
                        // from state 45.
                        attIdx = context.getAttribute("http://www.w3.org/2001/XMLSchema-instance", "nil");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            state = 45;
                            eatText1(v);
                            continue outer;
                        }
                        break;
                    case  46 :
                        if ((("AdditionalElements" == ___local)&&("" == ___uri))) {
                            // A matching AdditionalElements tag starts a child
                            // AdditionalElementsImpl handler and passes 49 as the state to
                            // continue from. This handler therefore does not change its own state
                            // here.
                            _AdditionalElements = ((com.renvizo.dc.confGen.config.impl.AdditionalElementsImpl) spawnChildFromEnterElement((com.renvizo.dc.confGen.config.impl.AdditionalElementsImpl.class), 49, ___uri, ___local, ___qname, __atts));
                            return ;
                        } else {
                            if ((("AdditionalElements" == ___local)&&("" == ___uri))) {
                                // Pushes the wrapper's attributes with false instead of true; the
                                // matching pop happens in state 48 of leaveElement.
                                context.pushAttributes(__atts, false);
                                state = 47;
                                return ;
                            } else {
                                state = 49;
                                continue outer;
                            }
                        }
                    case  47 :
                        // Any start tag here, whether or not it is named Element, spawns an
                        // AdditionalElementsTypeImpl child that continues this handler in state
                        // 48, where the wrapper's closing tag is awaited.
                        if ((("Element" == ___local)&&("" == ___uri))) {
                            _AdditionalElements = ((com.renvizo.dc.confGen.config.impl.AdditionalElementsTypeImpl) spawnChildFromEnterElement((com.renvizo.dc.confGen.config.impl.AdditionalElementsTypeImpl.class), 48, ___uri, ___local, ___qname, __atts));
                            return ;
                        } else {
                            _AdditionalElements = ((com.renvizo.dc.confGen.config.impl.AdditionalElementsTypeImpl) spawnChildFromEnterElement((com.renvizo.dc.confGen.config.impl.AdditionalElementsTypeImpl.class), 48, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                    case  49 :
                        if ((("ThreadPool" == ___local)&&("" == ___uri))) {
                            // A ThreadPool tag starts a ThreadPoolImpl child handler that resumes
                            // this handler at state 52, the RemoteHost step.
                            _ThreadPool = ((com.renvizo.dc.confGen.config.impl.ThreadPoolImpl) spawnChildFromEnterElement((com.renvizo.dc.confGen.config.impl.ThreadPoolImpl.class), 52, ___uri, ___local, ___qname, __atts));
                            return ;
                        } else {
                            if ((("ThreadPool" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, false);
                                state = 50;
                                return ;
                            } else {
                                state = 52;
                                continue outer;
                            }
                        }
                    case  50 :
                        // Every branch in this state, including the last else, spawns the same
                        // ThreadPoolTypeImpl child resuming at state 51, so the name tested does
                        // not change the outcome.
                        if ((("maxConnections" == ___local)&&("" == ___uri))) {
                            _ThreadPool = ((com.renvizo.dc.confGen.config.impl.ThreadPoolTypeImpl) spawnChildFromEnterElement((com.renvizo.dc.confGen.config.impl.ThreadPoolTypeImpl.class), 51, ___uri, ___local, ___qname, __atts));
                            return ;
                        } else {
                            if ((("minConnections" == ___local)&&("" == ___uri))) {
                                _ThreadPool = ((com.renvizo.dc.confGen.config.impl.ThreadPoolTypeImpl) spawnChildFromEnterElement((com.renvizo.dc.confGen.config.impl.ThreadPoolTypeImpl.class), 51, ___uri, ___local, ___qname, __atts));
                                return ;
                            } else {
                                if ((("expirationTime" == ___local)&&("" == ___uri))) {
                                    _ThreadPool = ((com.renvizo.dc.confGen.config.impl.ThreadPoolTypeImpl) spawnChildFromEnterElement((com.renvizo.dc.confGen.config.impl.ThreadPoolTypeImpl.class), 51, ___uri, ___local, ___qname, __atts));
                                    return ;
                                } else {
                                    if ((("priority" == ___local)&&("" == ___uri))) {
                                        _ThreadPool = ((com.renvizo.dc.confGen.config.impl.ThreadPoolTypeImpl) spawnChildFromEnterElement((com.renvizo.dc.confGen.config.impl.ThreadPoolTypeImpl.class), 51, ___uri, ___local, ___qname, __atts));
                                        return ;
                                    } else {
                                        _ThreadPool = ((com.renvizo.dc.confGen.config.impl.ThreadPoolTypeImpl) spawnChildFromEnterElement((com.renvizo.dc.confGen.config.impl.ThreadPoolTypeImpl.class), 51, ___uri, ___local, ___qname, __atts));
                                        return ;
                                    }
                                }
                            }
                        }
                    case  52 :
                        if ((("RemoteHost" == ___local)&&("" == ___uri))) {
                            // A RemoteHost tag starts a RemoteHostImpl child handler that resumes
                            // this handler at state 55, after all content.
                            _RemoteHost = ((com.renvizo.dc.confGen.config.impl.RemoteHostImpl) spawnChildFromEnterElement((com.renvizo.dc.confGen.config.impl.RemoteHostImpl.class), 55, ___uri, ___local, ___qname, __atts));
                            return ;
                        } else {
                            if ((("RemoteHost" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, false);
                                state = 53;
                                return ;
                            } else {
                                state = 55;
                                continue outer;
                            }
                        }
                    case  53 :
                        if ((("serverAddress" == ___local)&&("" == ___uri))) {
                            // Every branch in state 53, including the final else, spawns a
                            // RemoteHostTypeImpl child that continues this handler in state 54.
                            _RemoteHost = ((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl) spawnChildFromEnterElement((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl.class), 54, ___uri, ___local, ___qname, __atts));
                            return ;
                        } else {
                            if ((("port" == ___local)&&("" == ___uri))) {
                                _RemoteHost = ((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl) spawnChildFromEnterElement((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl.class), 54, ___uri, ___local, ___qname, __atts));
                                return ;
                            } else {
                                if ((("domain" == ___local)&&("" == ___uri))) {
                                    _RemoteHost = ((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl) spawnChildFromEnterElement((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl.class), 54, ___uri, ___local, ___qname, __atts));
                                    return ;
                                } else {
                                    if ((("userId" == ___local)&&("" == ___uri))) {
                                        _RemoteHost = ((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl) spawnChildFromEnterElement((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl.class), 54, ___uri, ___local, ___qname, __atts));
                                        return ;
                                    } else {
                                        if ((("password" == ___local)&&("" == ___uri))) {
                                            _RemoteHost = ((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl) spawnChildFromEnterElement((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl.class), 54, ___uri, ___local, ___qname, __atts));
                                            return ;
                                        } else {
                                            if ((("" == ___local)&&("" == ___uri))) {
                                                _RemoteHost = ((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl) spawnChildFromEnterElement((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl.class), 54, ___uri, ___local, ___qname, __atts));
                                                return ;
                                            } else {
                                                if ((("URL" == ___local)&&("" == ___uri))) {
                                                    _RemoteHost = ((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl) spawnChildFromEnterElement((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl.class), 54, ___uri, ___local, ___qname, __atts));
                                                    return ;
                                                } else {
                                                    _RemoteHost = ((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl) spawnChildFromEnterElement((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl.class), 54, ___uri, ___local, ___qname, __atts));
                                                    return ;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    case  55 :
                        // All content has been read, so the tag belongs to the parent element, and
                        // the same event is handed back to it.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                // Reached by every break, when the current state does not accept the tag; the base
                // class decides how to treat it.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Sets the timeout to null without looking at the text it receives. It is called with the
         * xsi:nil attribute value in states 42 and 43, so the attribute's presence alone clears
         * the field.
         */
        private void eatText1(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _ConnectionTimeout = null;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Counterpart of eatText1 for the id: any xsi:nil value it is given sets _SubSystemId to
         * null.
         */
        private void eatText2(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _SubSystemId = null;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Handles an end tag. A state that sits before an optional element forwards the event. So
         * when the parent closes right after subSystemDriver, in state 3, the event moves 3 → 6 →
         * 11 → … → 41 → 46 → 49 → 52 → 55 and is passed to the parent. A state that sits inside an
         * element accepts only that element's own closing tag and breaks on anything else.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  2 :
                        // Pops the attributes pushed when subSystemDriver opened and moves to the
                        // optional subsystemSoftwareHome step.
                        if ((("subSystemDriver" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        state = 6;
                        continue outer;
                    case  5 :
                        if ((("subsystemSoftwareHome" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        state = 11;
                        continue outer;
                    case  7 :
                        // An element such as <subSystemId xsi:nil="true"/> has no text, so its end
                        // tag arrives in state 7. The nil attribute is consumed, the id becomes
                        // null, and the re-dispatched tag is accepted in state 10. An empty
                        // subSystemId without the nil attribute breaks to the base class.
                        attIdx = context.getAttribute("http://www.w3.org/2001/XMLSchema-instance", "nil");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            state = 10;
                            eatText2(v);
                            continue outer;
                        }
                        break;
                    case  10 :
                        // Closing subSystemId pops its attributes and moves on to the
                        // serverAddress step.
                        if ((("subSystemId" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 11;
                            return ;
                        }
                        break;
                    case  11 :
                        state = 14;
                        continue outer;
                    case  13 :
                        // Each of the following closing-tag states pops the element's attributes
                        // and moves to the next optional step, three states further on.
                        if ((("serverAddress" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 14;
                            return ;
                        }
                        break;
                    case  14 :
                        state = 17;
                        continue outer;
                    case  16 :
                        if ((("serverPort" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 17;
                            return ;
                        }
                        break;
                    case  17 :
                        state = 20;
                        continue outer;
                    case  19 :
                        if ((("userId" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 20;
                            return ;
                        }
                        break;
                    case  20 :
                        state = 23;
                        continue outer;
                    case  22 :
                        if ((("password" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 23;
                            return ;
                        }
                        break;
                    case  23 :
                        state = 26;
                        continue outer;
                    case  25 :
                        if ((("URL" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 26;
                            return ;
                        }
                        break;
                    case  26 :
                        state = 29;
                        continue outer;
                    case  28 :
                        if ((("isSecureConnection" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 29;
                            return ;
                        }
                        break;
                    case  29 :
                        state = 32;
                        continue outer;
                    case  31 :
                        if ((("maxConnections" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 32;
                            return ;
                        }
                        break;
                    case  32 :
                        state = 35;
                        continue outer;
                    case  34 :
                        if ((("minConnections" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 35;
                            return ;
                        }
                        break;
                    case  35 :
                        state = 38;
                        continue outer;
                    case  37 :
                        if ((("expirationTime" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 38;
                            return ;
                        }
                        break;
                    case  38 :
                        state = 41;
                        continue outer;
                    case  40 :
                        if ((("connectionRetry" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 41;
                            return ;
                        }
                        break;
                    case  41 :
                        state = 46;
                        continue outer;
                    case  42 :
                        // The same empty-element xsi:nil handling as state 7, for
                        // connectionTimeout: 42 → 45, then the closing tag moves to 46.
                        attIdx = context.getAttribute("http://www.w3.org/2001/XMLSchema-instance", "nil");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            state = 45;
                            eatText1(v);
                            continue outer;
                        }
                        break;
                    case  45 :
                        if ((("connectionTimeout" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 46;
                            return ;
                        }
                        break;
                    case  46 :
                        state = 49;
                        continue outer;
                    case  47 :
                        // Closing the wrapper before any content still spawns an
                        // AdditionalElementsTypeImpl child, passing it this end tag with 48 as the
                        // state to continue from.
                        _AdditionalElements = ((com.renvizo.dc.confGen.config.impl.AdditionalElementsTypeImpl) spawnChildFromLeaveElement((com.renvizo.dc.confGen.config.impl.AdditionalElementsTypeImpl.class), 48, ___uri, ___local, ___qname));
                        return ;
                    case  48 :
                        // Pops the attributes pushed when the AdditionalElements wrapper opened
                        // and moves to the ThreadPool step.
                        if ((("AdditionalElements" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 49;
                            return ;
                        }
                        break;
                    case  49 :
                        state = 52;
                        continue outer;
                    case  50 :
                        // The ThreadPool wrapper gets the same treatment as AdditionalElements:
                        // spawn a ThreadPoolTypeImpl child that continues this handler in state
                        // 51.
                        _ThreadPool = ((com.renvizo.dc.confGen.config.impl.ThreadPoolTypeImpl) spawnChildFromLeaveElement((com.renvizo.dc.confGen.config.impl.ThreadPoolTypeImpl.class), 51, ___uri, ___local, ___qname));
                        return ;
                    case  51 :
                        // The ThreadPool wrapper closes, its attributes are popped, and the
                        // RemoteHost step follows.
                        if ((("ThreadPool" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 52;
                            return ;
                        }
                        break;
                    case  52 :
                        state = 55;
                        continue outer;
                    case  53 :
                        _RemoteHost = ((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl) spawnChildFromLeaveElement((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl.class), 54, ___uri, ___local, ___qname));
                        return ;
                    case  54 :
                        // The RemoteHost wrapper closes, and only the hand-back to the parent
                        // remains.
                        if ((("RemoteHost" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 55;
                            return ;
                        }
                        break;
                    case  55 :
                        // The end tag belongs to the parent, so control returns to it.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Handles an attribute event. Only xsi:nil is accepted directly, inside subSystemId (7 →
         * 8) or connectionTimeout (42 → 43). Pass-through states forward the event as enterElement
         * does, and in state 55 it goes to the parent.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  3 :
                        state = 6;
                        continue outer;
                    case  6 :
                        state = 11;
                        continue outer;
                    case  7 :
                        // Both the namespace and the local name must match xsi:nil; any other
                        // attribute in state 7 breaks to the base class.
                        if ((("nil" == ___local)&&("http://www.w3.org/2001/XMLSchema-instance" == ___uri))) {
                            state = 8;
                            return ;
                        }
                        break;
                    case  11 :
                        state = 14;
                        continue outer;
                    case  14 :
                        state = 17;
                        continue outer;
                    case  17 :
                        state = 20;
                        continue outer;
                    case  20 :
                        state = 23;
                        continue outer;
                    case  23 :
                        state = 26;
                        continue outer;
                    case  26 :
                        state = 29;
                        continue outer;
                    case  29 :
                        state = 32;
                        continue outer;
                    case  32 :
                        state = 35;
                        continue outer;
                    case  35 :
                        state = 38;
                        continue outer;
                    case  38 :
                        state = 41;
                        continue outer;
                    case  41 :
                        // As elsewhere, 41 skips past the timeout's internal states to the
                        // AdditionalElements step.
                        state = 46;
                        continue outer;
                    case  42 :
                        if ((("nil" == ___local)&&("http://www.w3.org/2001/XMLSchema-instance" == ___uri))) {
                            state = 43;
                            return ;
                        }
                        break;
                    case  46 :
                        state = 49;
                        continue outer;
                    case  47 :
                        // An attribute inside the wrapper spawns the AdditionalElementsTypeImpl
                        // child, which continues this handler in state 48.
                        _AdditionalElements = ((com.renvizo.dc.confGen.config.impl.AdditionalElementsTypeImpl) spawnChildFromEnterAttribute((com.renvizo.dc.confGen.config.impl.AdditionalElementsTypeImpl.class), 48, ___uri, ___local, ___qname));
                        return ;
                    case  49 :
                        state = 52;
                        continue outer;
                    case  50 :
                        _ThreadPool = ((com.renvizo.dc.confGen.config.impl.ThreadPoolTypeImpl) spawnChildFromEnterAttribute((com.renvizo.dc.confGen.config.impl.ThreadPoolTypeImpl.class), 51, ___uri, ___local, ___qname));
                        return ;
                    case  52 :
                        state = 55;
                        continue outer;
                    case  53 :
                        _RemoteHost = ((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl) spawnChildFromEnterAttribute((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl.class), 54, ___uri, ___local, ___qname));
                        return ;
                    case  55 :
                        // The attribute belongs to the parent element once all content has been
                        // read.
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Completes the xsi:nil attribute route: state 9 → 10 for the id and 44 → 45 for the
         * timeout. States 7 and 42 first consume a pending nil attribute, as the other handlers
         * do, before forwarding the event.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  3 :
                        state = 6;
                        continue outer;
                    case  6 :
                        state = 11;
                        continue outer;
                    case  7 :
                        attIdx = context.getAttribute("http://www.w3.org/2001/XMLSchema-instance", "nil");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            state = 10;
                            eatText2(v);
                            continue outer;
                        }
                        break;
                    case  9 :
                        // Reached after the nil attribute's text was stored in state 8; the
                        // attribute's end moves on to the state that waits for the closing
                        // subSystemId tag.
                        if ((("nil" == ___local)&&("http://www.w3.org/2001/XMLSchema-instance" == ___uri))) {
                            state = 10;
                            return ;
                        }
                        break;
                    case  11 :
                        state = 14;
                        continue outer;
                    case  14 :
                        state = 17;
                        continue outer;
                    case  17 :
                        state = 20;
                        continue outer;
                    case  20 :
                        state = 23;
                        continue outer;
                    case  23 :
                        state = 26;
                        continue outer;
                    case  26 :
                        state = 29;
                        continue outer;
                    case  29 :
                        state = 32;
                        continue outer;
                    case  32 :
                        state = 35;
                        continue outer;
                    case  35 :
                        state = 38;
                        continue outer;
                    case  38 :
                        state = 41;
                        continue outer;
                    case  41 :
                        state = 46;
                        continue outer;
                    case  42 :
                        attIdx = context.getAttribute("http://www.w3.org/2001/XMLSchema-instance", "nil");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            state = 45;
                            eatText1(v);
                            continue outer;
                        }
                        break;
                    case  44 :
                        if ((("nil" == ___local)&&("http://www.w3.org/2001/XMLSchema-instance" == ___uri))) {
                            state = 45;
                            return ;
                        }
                        break;
                    case  46 :
                        state = 49;
                        continue outer;
                    case  47 :
                        _AdditionalElements = ((com.renvizo.dc.confGen.config.impl.AdditionalElementsTypeImpl) spawnChildFromLeaveAttribute((com.renvizo.dc.confGen.config.impl.AdditionalElementsTypeImpl.class), 48, ___uri, ___local, ___qname));
                        return ;
                    case  49 :
                        state = 52;
                        continue outer;
                    case  50 :
                        // Attribute end inside the ThreadPool wrapper spawns a ThreadPoolTypeImpl
                        // child, which continues this handler in state 51.
                        _ThreadPool = ((com.renvizo.dc.confGen.config.impl.ThreadPoolTypeImpl) spawnChildFromLeaveAttribute((com.renvizo.dc.confGen.config.impl.ThreadPoolTypeImpl.class), 51, ___uri, ___local, ___qname));
                        return ;
                    case  52 :
                        state = 55;
                        continue outer;
                    case  53 :
                        _RemoteHost = ((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl) spawnChildFromLeaveAttribute((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl.class), 54, ___uri, ___local, ___qname));
                        return ;
                    case  55 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Handles character data. Each state that expects a value stores the text through one
         * eatText method and moves to the state that waits for the closing tag; for example, text
         * "8080" in state 15 calls eatText4 and leaves state 16. Text in a state without a case,
         * such as 0 or 2, is dropped by the default branch. A RuntimeException from any step goes
         * to handleUnexpectedTextException.
         */
        public void handleText(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  1 :
                            state = 2;
                            // The driver text is stored as-is, and state 2 then waits for the
                            // closing subSystemDriver tag.
                            eatText8(value);
                            return ;
                        case  3 :
                            state = 6;
                            continue outer;
                        case  4 :
                            state = 5;
                            eatText15(value);
                            return ;
                        case  6 :
                            state = 11;
                            continue outer;
                        case  7 :
                            // Text inside subSystemId: a pending xsi:nil attribute takes
                            // precedence. In that case the id is set to null and the text is
                            // re-dispatched in state 10, which has no case, so the text is
                            // dropped. Otherwise eatText13 parses the text as a long.
                            attIdx = context.getAttribute("http://www.w3.org/2001/XMLSchema-instance", "nil");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                state = 10;
                                eatText2(v);
                                continue outer;
                            } else {
                                state = 10;
                                eatText13(value);
                                return ;
                            }
                        case  8 :
                            // Text of the nil attribute itself, when attributes arrive as events.
                            // The value goes to eatText2, which sets the id to null, and state 9
                            // waits for the attribute's end.
                            state = 9;
                            eatText2(value);
                            return ;
                        case  11 :
                            state = 14;
                            continue outer;
                        case  12 :
                            state = 13;
                            eatText6(value);
                            return ;
                        case  14 :
                            state = 17;
                            continue outer;
                        case  15 :
                            state = 16;
                            eatText4(value);
                            return ;
                        case  17 :
                            state = 20;
                            continue outer;
                        case  18 :
                            state = 19;
                            eatText9(value);
                            return ;
                        case  20 :
                            state = 23;
                            continue outer;
                        case  21 :
                            state = 22;
                            eatText14(value);
                            return ;
                        case  23 :
                            state = 26;
                            continue outer;
                        case  24 :
                            state = 25;
                            eatText7(value);
                            return ;
                        case  26 :
                            state = 29;
                            continue outer;
                        case  27 :
                            state = 28;
                            eatText11(value);
                            return ;
                        case  29 :
                            state = 32;
                            continue outer;
                        case  30 :
                            state = 31;
                            eatText16(value);
                            return ;
                        case  32 :
                            state = 35;
                            continue outer;
                        case  33 :
                            state = 34;
                            eatText5(value);
                            return ;
                        case  35 :
                            state = 38;
                            continue outer;
                        case  36 :
                            state = 37;
                            eatText3(value);
                            return ;
                        case  38 :
                            state = 41;
                            continue outer;
                        case  39 :
                            state = 40;
                            eatText10(value);
                            return ;
                        case  41 :
                            state = 46;
                            continue outer;
                        case  42 :
                            // The same precedence as state 7, here for connectionTimeout. A
                            // pending nil attribute nulls the timeout, and the text is then
                            // dropped in state 45; otherwise eatText12 parses it as an int.
                            attIdx = context.getAttribute("http://www.w3.org/2001/XMLSchema-instance", "nil");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                state = 45;
                                eatText1(v);
                                continue outer;
                            } else {
                                state = 45;
                                eatText12(value);
                                return ;
                            }
                        case  43 :
                            state = 44;
                            // Text of the timeout's nil attribute; eatText1 sets the timeout to
                            // null and state 44 waits for the attribute's end.
                            eatText1(value);
                            return ;
                        case  46 :
                            state = 49;
                            continue outer;
                        case  47 :
                            // Text directly inside the AdditionalElements wrapper spawns the
                            // AdditionalElementsTypeImpl child with that text, and this handler
                            // continues in state 48.
                            _AdditionalElements = ((com.renvizo.dc.confGen.config.impl.AdditionalElementsTypeImpl) spawnChildFromText((com.renvizo.dc.confGen.config.impl.AdditionalElementsTypeImpl.class), 48, value));
                            return ;
                        case  49 :
                            state = 52;
                            continue outer;
                        case  50 :
                            _ThreadPool = ((com.renvizo.dc.confGen.config.impl.ThreadPoolTypeImpl) spawnChildFromText((com.renvizo.dc.confGen.config.impl.ThreadPoolTypeImpl.class), 51, value));
                            return ;
                        case  52 :
                            state = 55;
                            continue outer;
                        case  53 :
                            _RemoteHost = ((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl) spawnChildFromText((com.renvizo.dc.confGen.config.impl.RemoteHostTypeImpl.class), 54, value));
                            return ;
                        case  55 :
                            // The text belongs to the parent once all content has been consumed.
                            revertToParentFromText(value);
                            return ;
                        // Text in any state with no case, such as whitespace between elements, is
                        // ignored.
                        default :
                            return ;
                    }
                }
            } catch (java.lang.RuntimeException e) {
                // Only RuntimeExceptions are caught here; a SAXException from any step propagates
                // to the caller.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Collapses whitespace before parsing, so " 30 " and "30\n" both give 30. The flag is set
         * only after parseInt succeeds. A bad value such as "abc" therefore leaves both the field
         * and the flag unchanged and goes to handleParseConversionException.
         */
        private void eatText3(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _ExpirationTime = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_ExpirationTime = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Parses the serverPort text in the same way. For example, " 8080 " becomes 8080 and sets
         * has_ServerPort; nothing here checks the number's range.
         */
        private void eatText4(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _ServerPort = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_ServerPort = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores minConnections with the same collapse, parse and flag order as eatText3.
         */
        private void eatText5(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _MinConnections = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_MinConnections = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the address text exactly as received, without collapsing whitespace, so " host "
         * keeps its spaces.
         */
        private void eatText6(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _ServerAddress = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the URL text exactly as received.
         */
        private void eatText7(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _URL = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the driver text exactly as received; it is reached from state 1, right after the
         * required subSystemDriver tag.
         */
        private void eatText8(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _SubSystemDriver = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the user id exactly as received.
         */
        private void eatText9(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _UserId = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Parses connectionRetry and marks it present; an unparsable value leaves the previous
         * value and flag in place.
         */
        private void eatText10(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _ConnectionRetry = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_ConnectionRetry = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Parses isSecureConnection as an int, so "1" gives 1; a word such as "true" fails
         * parseInt and goes to the conversion handler.
         */
        private void eatText11(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _IsSecureConnection = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_IsSecureConnection = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Wraps the parsed int in a new Integer. This field has no flag: a non-null value is
         * itself the presence marker that serializeBody tests.
         */
        private void eatText12(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _ConnectionTimeout = new java.lang.Integer(javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value)));
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Parses the id as a long. Text outside the long range, such as "9223372036854775808",
         * fails and leaves _SubSystemId as it was.
         */
        private void eatText13(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _SubSystemId = new java.lang.Long(javax.xml.bind.DatatypeConverter.parseLong(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value)));
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the password exactly as received.
         */
        private void eatText14(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Password = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the software home exactly as received; it is reached from state 4, and state 5
         * then waits for the closing tag.
         */
        private void eatText15(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _SubsystemSoftwareHome = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Parses maxConnections and sets its flag after the value, the same order as the other int
         * readers.
         */
        private void eatText16(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _MaxConnections = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_MaxConnections = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
