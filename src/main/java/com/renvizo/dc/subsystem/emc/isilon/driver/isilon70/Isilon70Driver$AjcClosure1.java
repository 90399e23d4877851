/*
 * Unpacks the state array that Isilon70Driver.getData fills (driver, operation type, arguments,
 * join point) and runs getData_aroundBody0 with it; run's own args parameter is not read.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver.isilon70;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class Isilon70Driver$AjcClosure1
  extends AroundClosure
{
  public Isilon70Driver$AjcClosure1(Object[] state)
  {
    super(state);
  }
  
  public Object run(Object[] args) throws Throwable
  {
    Object[] closureState = this.state;
    Isilon70Driver driver = (Isilon70Driver)closureState[0];
    String opType = (String)closureState[1];
    Object[] driverArgs = (Object[])closureState[2];
    JoinPoint joinPoint = (JoinPoint)closureState[3];
    return Isilon70Driver.getData_aroundBody0(driver, opType, driverArgs, joinPoint);
  }
}
