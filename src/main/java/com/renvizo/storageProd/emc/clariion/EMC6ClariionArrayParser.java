/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.renvizo.storageProd.emc.clariion;

public class EMC6ClariionArrayParser {

}
