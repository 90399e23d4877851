/*
 * Carries getData's receiver, operation name, arguments and join point into ProbeKeepAliveAspect's
 * around advice; run ignores its own args parameter and passes the stored state to
 * Isilon65Driver.getData_aroundBody0.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver.isilon65;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class Isilon65Driver$AjcClosure1 extends AroundClosure {
    public Isilon65Driver$AjcClosure1(Object[] state)
    {
      super(state);
    }

    public Object run(Object[] args) throws Throwable {
		Object[] stateParam = this.state;
		return Isilon65Driver.getData_aroundBody0((Isilon65Driver) stateParam[0],(String) stateParam[1],(Object[]) stateParam[2],(JoinPoint) stateParam[3]);
    }
}
