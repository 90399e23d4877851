/*
 * Gives node-keyed beans one shared way to read their node GUID string.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;
public interface Isilon65HasNodeKey {
 String getNodeGUID();
}
