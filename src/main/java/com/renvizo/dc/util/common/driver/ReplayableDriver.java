package com.renvizo.dc.util.common.driver;

public interface ReplayableDriver<D extends ReplayableDriver<D,R>, R extends ReplayDriver<D,R>> {}
