package com.renvizo.dc.util;

public class ProxyAuthenticator extends java.net.Authenticator {}
