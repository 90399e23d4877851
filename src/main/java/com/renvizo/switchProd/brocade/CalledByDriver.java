package com.renvizo.switchProd.brocade;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a driver method that the driver itself also calls from its other queries.
 */
@Documented
@Target(ElementType.METHOD)
public @interface CalledByDriver
{
}
