/*
 * Opens and closes one vim25 session. The public constructor points the port at the host's sdk
 * endpoint over HTTPS, fetches the service content, and logs in through the session manager that
 * the content names. The package constructor wraps recorded content with no port, for replay. The
 * accessors read references from that content, and disconnect logs out only when a port exists.
 */
package com.renvizo.virtualization.vmware.vim25;

import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VimService;

import java.util.Map;

import javax.xml.ws.BindingProvider;

/**
 * One logged-in session with a vCenter or ESX server web service (https://host/sdk). When rawdata
 * is replayed there is no service, only the service content that was recorded.
 */
public class Vim25ConnectionManager {
	private final VimPortType service;
	private final ServiceContent serviceContent;

	public Vim25ConnectionManager(String host, String userId, String password) throws Exception {
		ManagedObjectReference serviceInstance = new ManagedObjectReference();
		serviceInstance.setType("ServiceInstance");
		serviceInstance.setValue("ServiceInstance");
		service = new VimService().getVimPort();
		Map<String, Object> ctxt = ((BindingProvider) service).getRequestContext();
		ctxt.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, "https://" + host + "/sdk");
		// This keeps the session from login for later calls on this port; without it the login
		// would not carry over.
		ctxt.put(BindingProvider.SESSION_MAINTAIN_PROPERTY, Boolean.TRUE);
		// This must come before login, which needs the session manager reference found in this
		// content.
		serviceContent = service.retrieveServiceContent(serviceInstance);
		service.login(serviceContent.getSessionManager(), userId, password, null);
	}

	Vim25ConnectionManager(ServiceContent recorded) {
		// With no port, getService returns null, so replay callers may use only the accessors that
		// read from the content.
		service = null;
		serviceContent = recorded;
	}

	public VimPortType getService() {
		return service;
	}

	public ServiceContent getServiceContent() {
		return serviceContent;
	}

	public ManagedObjectReference getPropCol() {
		return serviceContent.getPropertyCollector();
	}

	public ManagedObjectReference getRootFolder() {
		return serviceContent.getRootFolder();
	}

	public void disconnect() throws Exception {
		if (service != null) {
			service.logout(serviceContent.getSessionManager());
		}
	}
}
