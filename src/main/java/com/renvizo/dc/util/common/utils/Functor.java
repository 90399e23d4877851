package com.renvizo.dc.util.common.utils;

/** A function from A to R. */
public interface Functor<A, R> {

	R apply(A obj);
}
