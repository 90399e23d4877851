package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.DynamicData (no registry serves it): only the members this project calls.

import java.io.Serializable;

public class DynamicData implements Serializable {

    private static final long serialVersionUID = 1L;
}
