/*
 * Declares an empty class with no members.
 */
package com.renvizo.dc.util.common.constants.hp.hp3Par;

public class Hp3ParConstants {}
