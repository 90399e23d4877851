package com.renvizo.dc.util.common.driver;

public interface ReplayDriver<D extends ReplayableDriver<D,R>, R extends ReplayDriver<D,R>> {}
