package com.renvizo.dc.confGen.hostResourceConfig;

/**
 * One host of the host resource configuration; callers only hand it on.
 */
public class Host {
}
