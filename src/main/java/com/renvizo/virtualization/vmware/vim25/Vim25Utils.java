package com.renvizo.virtualization.vmware.vim25;

import com.renvizo.dc.util.FileUtils;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.PropertyUtils;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.utils.Pair;
import com.renvizo.dc.util.iterators.ChainedSequence;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.driver.virtualization.Container;
import com.renvizo.driver.virtualization.vmware.VmwareUtils;
import com.renvizo.virtualization.vmware.DataStore;
import com.renvizo.virtualization.vmware.VMFile;
import com.renvizo.virtualization.vmware.VmwareContainer;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.InvalidCollectorVersionFaultMsg;
import com.vmware.vim25.LocalizedMethodFault;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.MissingProperty;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.ObjectUpdate;
import com.vmware.vim25.ObjectUpdateKind;
import com.vmware.vim25.PropertyChange;
import com.vmware.vim25.PropertyChangeOp;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertyFilterUpdate;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.RetrieveOptions;
import com.vmware.vim25.RetrieveResult;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.SecurityError;
import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.TaskInfoState;
import com.vmware.vim25.TraversalSpec;
import com.vmware.vim25.UpdateSet;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.nio.file.FileSystems;
import java.nio.file.PathMatcher;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.axis.AxisFault;

/**
 * Various utilities and helpers
 * 
 */
public class Vim25Utils {
	private final Vim25Driver driver;

	private final Vim25ConnectionManager connection;

	private final Vim25DataCollector collector;

	// pending property changes, keyed by managed object value
	private Map<String, List<PropertyChange>> propertyChanges = Collections.synchronizedMap(new HashMap<String, List<PropertyChange>>());

	private Map<String, ManagedObjectReference> taskToFilterSpec = Collections.<String, ManagedObjectReference> synchronizedMap(new HashMap<String, ManagedObjectReference>());

	// number of waiters sharing each filter, guarded by taskToFilterSpec
	private final Map<String, Integer> filterUsers = new HashMap<String, Integer>();

	// propertyStatus processing:
	// 0 - not actively checking
	// >0 - # of requests registering or unregistering property filters
	// <0 - poll for property changes in progress
	private final AtomicInteger propertyStatus = new AtomicInteger(0);

	public Vim25Utils(Vim25ConnectionManager connection, Vim25DataCollector collector) {
		this.connection = connection;
		this.collector = collector;
		this.driver = collector.driver;
	}

	/**
	 * Retrieves the requested properties of the objects found from the root
	 * 
	 * @param collector
	 *            Property Collector to use. Specify null to use
	 *            connection.getPropCol().
	 * @param root
	 *            object to start from. Specify null to use the root folder.
	 * @param typeinfo
	 *            {{type,[property,[...]]},[{type,[property,[...]]}]}
	 * @return the collector used and the retrieved contents
	 */
	public Pair<ManagedObjectReference, RetrieveResult> getContentsRecursively(ManagedObjectReference collector, ManagedObjectReference root, String typeinfo[][], boolean recurse, boolean includeVms, boolean includeDatastores,
			boolean includeOtherOptional, int maxCount) throws Exception {
		// Null or empty typeinfo gives null, not an empty result.
		if (null == typeinfo || 0 == typeinfo.length) {
			return null;
		}
		ManagedObjectReference usecoll;
		if (null == collector) {
			usecoll = connection.getPropCol();
		} else {
			usecoll = collector;
		}
		ManagedObjectReference useroot;
		if (null == root) {
			useroot = connection.getRootFolder();
		} else {
			useroot = root;
		}

		// Build the SelectionSpec array

		List<SelectionSpec> selectionSpecs = null;
		// Without recurse, only the root object itself is read.
		if (recurse) {
			selectionSpecs = buildFullTraversal(includeVms, includeDatastores, includeOtherOptional);
		}

		// Build the PropertySpec for the objects you want to retrieve
		List<PropertySpec> propspecary = buildPropertySpecArray(typeinfo);

		// Build the ObjectSpec for the traversal
		ObjectSpec objSpec = new ObjectSpec();
		objSpec.setObj(useroot);
		objSpec.setSkip(Boolean.FALSE);
		if (selectionSpecs != null) {
			objSpec.getSelectSet().addAll(selectionSpecs);
		}

		List<ObjectSpec> listObjectSpec = new ArrayList<ObjectSpec>(1);
		listObjectSpec.add(objSpec);

		// Build the PropertyFilterSpec
		PropertyFilterSpec spec = new PropertyFilterSpec();
		spec.getPropSet().addAll(propspecary);
		spec.getObjectSet().addAll(listObjectSpec);

		List<PropertyFilterSpec> listpfs = new ArrayList<PropertyFilterSpec>(1);
		listpfs.add(spec);

		// With a positive maxCount the server may return a partial result. The collector is
		// returned with it so the caller can continue on the same collector.
		if (maxCount > 0) {
			RetrieveOptions opt = new RetrieveOptions();
			opt.setMaxObjects(maxCount);
			return Pair.create(usecoll, connection.getService().retrievePropertiesEx(usecoll, listpfs, opt));
		} else {
			List<ObjectContent> retoc = connection.getService().retrieveProperties(usecoll, listpfs);
			RetrieveResult result = new RetrieveResult();
			result.getObjects().addAll(retoc);
			return Pair.create(usecoll, result);
		}
	}

	/**
	 * Retrieves the object properties for the specified managed object.
	 * 
	 * @param collector
	 *            Property Collector method to call. Specify null to use
	 *            connection.getPropCol().
	 * @param mobj
	 *            Managed object reference.
	 * @param properties
	 *            properties to fetch.
	 * @return Object content.
	 * @throws Exception
	 */
	public ObjectContent[] getObjectProperties(ManagedObjectReference collector, ManagedObjectReference mobj, String... properties) throws Exception {
		if (mobj == null) {
			return null;
		}

		Map<String, List<ObjectContent>> results = getObjectProperties(collector, Arrays.asList(mobj), properties);
		List<ObjectContent> content = results.get(mobj.getValue());
		// Null also covers an object for which nothing came back.
		if (content == null) {
			return null;
		}

		return content.toArray(new ObjectContent[content.size()]);
	}

	/**
	 * Retrieves the object properties for for the specified set of managed
	 * object reference.
	 * 
	 * @param collector
	 *            Property Collector method to call. Specify null to use
	 *            connection.getPropCol().
	 * @param mobjs
	 *            Managed object references.
	 * @param properties
	 *            properties to fetch.
	 * @return Map of Object content, keyed by the managed object's value.
	 * @throws Exception
	 */
	public Map<String, List<ObjectContent>> getObjectProperties(ManagedObjectReference collector, List<ManagedObjectReference> mobjs, String... properties) throws Exception {
		if (mobjs == null) {
			return null;
		}

		// results
		Map<String, List<ObjectContent>> results = new LinkedHashMap<String, List<ObjectContent>>();
		ManagedObjectReference usecoll = collector == null ? connection.getPropCol() : collector;
		List<PropertyFilterSpec> listpfs = new ArrayList<PropertyFilterSpec>(1);

		// One filter spec per object, sent in a single retrieveProperties call.
		for (ManagedObjectReference mobj : mobjs) {
			// Build the PropertyFilterSpec
			PropertyFilterSpec spec = new PropertyFilterSpec();
			spec.getPropSet().add(new PropertySpec());

			if (properties == null || properties.length == 0) {
				spec.getPropSet().get(0).setAll(Boolean.TRUE);
			} else {
				spec.getPropSet().get(0).setAll(Boolean.FALSE);
			}

			spec.getPropSet().get(0).setType(mobj.getType());
			spec.getPropSet().get(0).getPathSet().addAll(Arrays.asList(properties));

			spec.getObjectSet().add(new ObjectSpec());
			spec.getObjectSet().get(0).setObj(mobj);
			spec.getObjectSet().get(0).setSkip(Boolean.FALSE);

			listpfs.add(spec);
		}

		// Results are grouped by object value in response order. Objects missing from the response
		// get no key.
		for (ObjectContent c : connection.getService().retrieveProperties(usecoll, listpfs)) {
			String mor = c.getObj().getValue();
			List<ObjectContent> content = results.get(mor);
			if (content == null) {
				content = new ArrayList<>();
				results.put(mor, content);
			}

			content.add(c);
		}

		return results;
	}

	public Object getDynamicProperty(ManagedObjectReference mor, String propertyName) throws Exception {
		ObjectContent[] contents = getObjectProperties(null, mor, propertyName);
		List<ObjectContent> objContent = contents == null ? null : Arrays.asList(contents);
		Object propertyValue = null;
		if (objContent != null && objContent.size() > 0) {
			List<DynamicProperty> dynamicProperty = objContent.get(0).getPropSet();
			if (dynamicProperty != null && dynamicProperty.size() > 0) {
				Object dynamicPropertyVal = dynamicProperty.get(0).getVal();
				String dynamicPropertyName = dynamicPropertyVal.getClass().getName();
				// An ArrayOfX wrapper is unwrapped by calling getX, or get_x when getX is not
				// public. For example, ArrayOfManagedObjectReference uses
				// getManagedObjectReference. Only the first property of the first content is read.
				if (dynamicPropertyName.indexOf("ArrayOf") != -1) {
					String methodName = dynamicPropertyName.substring(dynamicPropertyName.indexOf("ArrayOf") + "ArrayOf".length(), dynamicPropertyName.length());
					if (methodExists(dynamicPropertyVal, "get" + methodName, null)) {
						methodName = "get" + methodName;
					} else {
						methodName = "get_" + methodName.toLowerCase();
					}
					Method getMorMethod = dynamicPropertyVal.getClass().getDeclaredMethod(methodName, null);
					propertyValue = getMorMethod.invoke(dynamicPropertyVal, null);
				} else if (dynamicPropertyVal.getClass().isArray()) {
					propertyValue = dynamicPropertyVal;
				} else {
					propertyValue = dynamicPropertyVal;
				}
			}
		}
		return propertyValue;
	}

	/**
	 * This builds a full traversal spec.
	 * 
	 * @param includeOtherOptional
	 *            include resource pool and vApp traversals
	 */
	public List<SelectionSpec> buildFullTraversal(boolean includeVms, boolean includeDatastores, boolean includeOtherOptional) {
		// Recurse through all ResourcePools
		TraversalSpec rpToRp = new TraversalSpecBuilder().name("rpToRp").type("ResourcePool").path("resourcePool").skip(Boolean.FALSE).selectSet(new SelectionSpecBuilder().name("rpToRp"), new SelectionSpecBuilder().name("rpToVm"));

		// Traversal from ResourcePools to VMs
		TraversalSpec rpToVm = new TraversalSpecBuilder().name("rpToVm").type("ResourcePool").path("vm").skip(Boolean.FALSE);

		// Traversal through ResourcePool branch
		TraversalSpec crToRp = new TraversalSpecBuilder().name("crToRp").type("ComputeResource").path("resourcePool").skip(Boolean.FALSE).selectSet(new SelectionSpecBuilder().name("rpToRp"), new SelectionSpecBuilder().name("rpToVm"));

		// Traversal through host branch
		TraversalSpec crToH = new TraversalSpecBuilder().name("crToH").type("ComputeResource").path("host").skip(Boolean.FALSE);

		// Traversal through hostFolder branch
		TraversalSpec dcToHf = new TraversalSpecBuilder().name("dcToHf").type("Datacenter").path("hostFolder").skip(Boolean.FALSE).selectSet(new SelectionSpecBuilder().name("visitFolders"));

		// Traversal through vmFolder branch
		TraversalSpec dcToVmf = new TraversalSpecBuilder().name("dcToVmf").type("Datacenter").path("vmFolder").skip(Boolean.FALSE).selectSet(new SelectionSpecBuilder().name("visitFolders"));

		// Traversal through the Host to VM
		TraversalSpec HToVm = new TraversalSpecBuilder().name("HToVm").type("HostSystem").path("vm").skip(Boolean.FALSE).selectSet(new SelectionSpecBuilder().name("visitFolders"));

		// Find datastores of a datacenter.
		TraversalSpec DcToDs = new TraversalSpecBuilder().name("DcToDs").type("Datacenter").path("datastore").skip(Boolean.FALSE).selectSet(new SelectionSpecBuilder().name("visitFolders"));

		// Traversal through vApp to VM branch
		TraversalSpec vAppToVM = new TraversalSpec();
		vAppToVM.setName("vAppToVM");
		vAppToVM.setType("VirtualApp");
		vAppToVM.setPath("vm");

		// Traversal through resource pool branch
		TraversalSpec vAppToRp = new TraversalSpec();
		vAppToRp.setName("vAppToRp");
		vAppToRp.setType("VirtualApp");
		vAppToRp.setPath("resourcePool");
		vAppToRp.getSelectSet().add(getSelectionSpec("rpToRp"));

		// Recurse through the folders
		TraversalSpecBuilder visitFolders = new TraversalSpecBuilder().name("visitFolders").type("Folder").path("childEntity").skip(Boolean.FALSE).selectSet(new SelectionSpecBuilder().name("visitFolders"),
				new SelectionSpecBuilder().name("dcToHf"), new SelectionSpecBuilder().name("crToH"), new SelectionSpecBuilder().name("HToVm"));

		List<SelectionSpec> result = new ArrayList<SelectionSpec>();
		result.add(visitFolders);
		result.add(dcToHf);
		result.add(crToH);
		result.add(HToVm);

		if (includeVms) {
			// visitFolders is already in result. selectSet adds to that same object, so these
			// names still take effect. Every name listed in a selectSet must also be added to
			// result under the same flag.
			visitFolders = visitFolders.selectSet(new SelectionSpecBuilder().name("dcToVmf"));
			result.add(dcToVmf);
		}

		if (includeDatastores) {
			visitFolders = visitFolders.selectSet(new SelectionSpecBuilder().name("DcToDs"));
			result.add(DcToDs);
		}

		if (includeOtherOptional) {
			visitFolders = visitFolders.selectSet(new SelectionSpecBuilder().name("crToRp"), new SelectionSpecBuilder().name("rpToVm"), new SelectionSpecBuilder().name("vAppToVM"), new SelectionSpecBuilder().name("vAppToRp"));
			result.add(crToRp);
			result.add(rpToRp);
			result.add(rpToVm);
			result.add(vAppToVM);
			result.add(vAppToRp);
		}

		// Find hierarchy of items from VC.
		return result;
	}

	/**
	 * Retrieves the generic selection specs
	 * 
	 * @param name
	 * @return
	 */
	public SelectionSpec getSelectionSpec(String name) {
		SelectionSpec genericSpec = new SelectionSpec();
		genericSpec.setName(name);
		return genericSpec;
	}

	/**
	 * Retrieves the property specs with aggregated properties
	 * 
	 * @param typeinfo
	 * @return
	 */
	public List<PropertySpec> buildPropertySpecArray(String typeinfo[][]) {
		HashMap<String, Set<String>> tInfo = new HashMap<String, Set<String>>();
		for (int ti = 0; ti < typeinfo.length; ti++) {
			Set<String> props = tInfo.get(typeinfo[ti][0]);
			if (props == null) {
				props = new HashSet<String>();
				tInfo.put(typeinfo[ti][0], props);
			}
			boolean typeSkipped = false;
			for (int pi = 0; pi < typeinfo[ti].length; pi++) {
				String prop = typeinfo[ti][pi];
				if (typeSkipped) {
					props.add(prop);
				} else {
					typeSkipped = true;
				}
			}
		}
		List<PropertySpec> pSpecs = new ArrayList<PropertySpec>();
		Iterator<String> ki = tInfo.keySet().iterator();
		while (ki.hasNext()) {
			String type = ki.next();
			PropertySpec pSpec = new PropertySpec();
			Set<String> props = tInfo.get(type);
			pSpec.setType(type);
			// A type with no listed properties asks for all of them.
			pSpec.setAll(props.isEmpty() ? Boolean.TRUE : Boolean.FALSE);
			Iterator<String> pi = props.iterator();
			while (pi.hasNext()) {
				String prop = pi.next();
				pSpec.getPathSet().add(prop);
			}
			pSpecs.add(pSpec);
		}
		return pSpecs;
	}// end buildPropertySpecArray

	/**
	 * Checks if the specified method is implemented
	 * 
	 * @param methodName
	 * @param parameterTypes
	 * @return true if the methods exists, false otherwise
	 */
	boolean methodExists(Object obj, String methodName, Class<?>[] parameterTypes) {
		boolean exists = false;
		try {
			// A null parameterTypes means a no-argument method. Any lookup failure counts as
			// absent.
			Method method = obj.getClass().getMethod(methodName, parameterTypes);
			if (method != null) {
				exists = true;
			}
		} catch (Exception e) {
			// we know this method doesn't exist therefore we don't have to do
			// anything
		}
		return exists;
	}

	/**
	 * Wait for values and return.
	 */
	Object[] waitForValues(ManagedObjectReference objmor, String[] filterProps, String[] endWaitProps, Object[][] expectedVals, long maxTimeoutMillis) throws Exception {
		return waitForValues(null, objmor, filterProps, endWaitProps, expectedVals, null, maxTimeoutMillis);
	}

	private static final long WAIT_FOR_VALUES_MAX_SLEEP_MILLIS = TimeUnit.SECONDS.toMillis(15);

	private static final EnumSet<ObjectUpdateKind> UPDATE_KINDS = EnumSet.of(ObjectUpdateKind.ENTER, ObjectUpdateKind.LEAVE, ObjectUpdateKind.MODIFY);

	/**
	 * Versions are kept per property collector. The weak keys let an entry go away with its
	 * collector reference.
	 */
	private Map<ManagedObjectReference, String> versions = Collections.synchronizedMap(new WeakHashMap<ManagedObjectReference, String>());

	private AtomicLong currentSleep = new AtomicLong(0);

	private AtomicLong lastPoll = new AtomicLong(0);

	/**
	 * Wait for values and return.
	 * 
	 * @param context
	 *            description of waiting procedure, appended to log messages
	 * @param objmor
	 * @param filterProps
	 * @param endWaitProps
	 * @param expectedVals
	 * @return
	 * @throws Exception
	 */
	Object[] waitForValues(String context, ManagedObjectReference objmor, String[] filterProps, String[] endWaitProps, Object[][] expectedVals, Long taskStart, long maxTimeoutMillis) throws Exception {
		// With no filters registered, no other thread is waiting, so a new wait starts without a
		// leftover backoff.
		synchronized (taskToFilterSpec) {
			if (taskToFilterSpec.isEmpty()) {
				currentSleep.set(0);
			}
		}

		try {
			// make sure a filter exists
			ManagedObjectReference propCol = connection.getPropCol();
			registerFilter(context, objmor, filterProps);

			if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
				return new Object[] { TaskInfoState.SUCCESS, TaskInfoState.ERROR };
			}

			String objDesc = VmwareUtils.toNameMor(objmor.getType(), objmor.getValue());
			if (context == null) {
				context = "";
			} else {
				context = ": " + context;
			}

			// Track whether we logged the polling timeout message.
			boolean loggedPollTimeout = false;

			// Create an array to hold the values we want to get back.
			Object[] endVals = new Object[endWaitProps.length];
			Object[] filterVals = new Object[filterProps.length];

			boolean looped = false;
			// The deadline counts from taskStart when given, so time the task already ran uses up
			// the timeout. A non-positive maxTimeoutMillis disables the timeout.
			long end = (taskStart == null ? System.currentTimeMillis() : taskStart) + maxTimeoutMillis;

			while (true) {
				// The whole poll cycle runs while holding the propertyStatus monitor. Each wait()
				// below releases it, so other waiters and register/unregister calls can proceed,
				// and notifyAll in the finally block wakes them.
				synchronized (propertyStatus) {
					Integer propStatus = null;
					Long pollStart = null;
					UpdateSet updateset = null;

					List<PropertyChange> propertyChanges = null;

					// if we've changed state, reset the sleep
					boolean resetSleep = false;

					try {
						// Before polling, check to see if we have any
						// pertinent changes. If we do, flag values
						// and don't bother to poll.
						propertyChanges = getChangesFor(objmor);
						boolean hasChanges = false;
						// Pending changes are applied and cleared under the list lock, so each
						// change is applied once and a concurrent poll cannot add to the list
						// mid-drain.
						synchronized (propertyChanges) {
							hasChanges = !propertyChanges.isEmpty();
							if (hasChanges) {
								for (PropertyChange propchg : propertyChanges) {
									// Update values in response
									// for properties we care about
									// from the change list.
									updateValues(endWaitProps, endVals, propchg);
									updateValues(filterProps, filterVals, propchg);
								}
								propertyChanges.clear();
							}
						}

						if (hasChanges) {
							// there are local changes, check if they match
							// expected results
							Object expctdval = null;

							boolean reached = false;
							// The target is reached when any endWaitProps value equals any of its
							// expected values. expectedVals needs at least endWaitProps.length
							// rows with non-null entries.
							for (int chgi = 0; chgi < endVals.length && !reached; chgi++) {
								for (int vali = 0; vali < expectedVals[chgi].length && !reached; ++vali) {
									expctdval = expectedVals[chgi][vali];
									// If expected value is same as the
									// property change new value,
									// we have reached the desired
									// property state
									reached = expctdval.equals(endVals[chgi]) || reached;
								}
							}
							if (LogWriter.log.isDebugEnabled()) {
								LogWriter.log.debug(objDesc + " poll results " + Arrays.asList(endVals) + context);
							}
							if (reached) {
								// Callers get the filterProps values, not the endWaitProps values
								// that decided the match.
								return filterVals;
							}
						}

						if (!loggedPollTimeout && LogWriter.log.isDebugEnabled()) {
							if (maxTimeoutMillis > 0) {
								long maxTimeoutSeconds = TimeUnit.MILLISECONDS.toSeconds(maxTimeoutMillis);
								LogWriter.log.debug(objDesc + " will timeout after " + maxTimeoutSeconds + " seconds" + context);
							} else {
								LogWriter.log.debug(objDesc + " will poll indefinitely" + context);
							}
							loggedPollTimeout = true;
						}

						// Check whether we've timed out
						if (maxTimeoutMillis > 0 && (System.currentTimeMillis() >= end)) {
							LogWriter.log.warn(objDesc + " timed out polling for properties" + context);
							return filterVals;
						}

						long currentSleep = 0;
						while (true) {
							// This branch runs only after the first pass, and only when a backoff
							// is set and no changes are pending. It waits out what is left of the
							// backoff since the last poll by any thread, then re-checks.
							if (looped && (currentSleep = this.currentSleep.get()) > 0 && getChangesFor(objmor).isEmpty()) {
								// we polled before and have no pending
								// changes; wait out any leftover sleep
								long elapsed = System.currentTimeMillis() - lastPoll.get();
								long remaining = Math.max(0, currentSleep - elapsed);
								if (remaining > 0) {
									try {
										LogWriter.log.debug(objDesc + " waiting for " + remaining + "ms before next poll" + context);
										propertyStatus.wait(remaining);
									} catch (InterruptedException ex) {
										// ignore
									}
									// check again whether we still need
									// to wait
									continue;
								}
							}
							looped = true;

							if (!getChangesFor(objmor).isEmpty()) {
								// while we weren't actively polling,
								// we found some changes to process.
								// use them.
								LogWriter.log.debug(objDesc + " not polling due to known property changes" + context);
								break;
							}

							while (true) {
								if (propertyStatus.get() == 0) {
									// check for changes again, we weren't
									// polling and it's possible someone
									// changed the ref
									if (!getChangesFor(objmor).isEmpty()) {
										LogWriter.log.debug(objDesc + " not polling due to known property changes" + context);
										break;
									}

									// since the status is zero, we aren't
									// already polling. trigger a poll
									propStatus = propertyStatus.decrementAndGet();

									try {
										synchronized (versions) {
											synchronized (lastPoll) {
												long now = System.currentTimeMillis();
												// skip polling if another thread polled while we were waiting
												if (currentSleep > 0) {
													long elapsed = System.currentTimeMillis() - lastPoll.get();
													if (elapsed < currentSleep) {
														LogWriter.log.debug(objDesc + " not polling due to another poll while waiting" + context);
														break;
													}
												}
												lastPoll.set(now);
											}

											String version = versions.get(propCol);
											version = (version == null ? "" : version);

											LogWriter.log.debug(objDesc + " polling for property changes" + context);
											pollStart = System.currentTimeMillis();
											// Each poll passes the version saved from the previous
											// poll on this collector, so checkForUpdates reports
											// only changes since then.
											updateset = getUpdatesFor(propCol, version);
											// remember the version for the next poll
											if (updateset != null) {
												versions.put(propCol, updateset.getVersion());
											}
										}
									} finally {
										if (pollStart != null) {
											long elapsed = System.currentTimeMillis() - pollStart;
											LogWriter.log.debug(objDesc + " poll for property changes completed in " + elapsed + "ms" + context);
										}
									}
									break;
								} else if (propertyStatus.get() < 0) {
									LogWriter.log.debug(objDesc + " not polling due to another poll in progress" + context);
									// check again
									continue;
								} else {
									// another process is checking, wait for
									// them to notify us they have finished
									try {
										// A positive status means filters are being registered or
										// unregistered; wait for their notifyAll before polling.
										propertyStatus.wait();
									} catch (InterruptedException ex) {
										// ignore
									}
								}
							}
							// our decision was made. don't confirm again
							break;
						}
					} catch (Exception e) {
						// special case an error that comes up often: a
						// SocketTimeoutException being thrown after a
						// specified timeout is passed. subsequent calls
						// tend to be successful
						boolean retry = false;
						// A SocketTimeoutException anywhere in the cause chain, or named in an
						// AxisFault's fault string, is retried. The continue goes back to the
						// outer loop after the finally block has run.
						for (Throwable cause = e; cause != null && !retry; cause = cause.getCause()) {
							if (cause instanceof SocketTimeoutException) {
								retry = true;
							}
						}
						// see if the error is due a SocketTimeoutException
						// we have to extract it from the AxisFault.
						if (e instanceof AxisFault) {
							AxisFault fault = (AxisFault) e;
							String faultString = fault.getFaultString();
							if (faultString.indexOf("java.net.SocketTimeoutException") != -1) {
								retry = true;
							}
						}
						if (retry) {
							LogWriter.log.debug(objDesc + " exception during poll" + context + ", retrying: " + e);
							// don't reset the sleep
							resetSleep = false;
							continue;
						}

						// we toss the current updateset and hope we get
						// updated values next time
						LogWriter.log.warn(objDesc + " exception during poll" + context, e);
						resetSleep = false;
						// Any other failure ends the wait and returns whatever filter values were
						// collected so far.
						return filterVals;
					} finally {
						try {
							if (updateset != null && updateset.getFilterSet() != null) {
								// Changes for every object in the update set go into that object's
								// pending list, not only objmor. This lets other waiting threads
								// see them without polling themselves.
								for (PropertyFilterUpdate filtup : updateset.getFilterSet()) {
									for (ObjectUpdate objup : filtup.getObjectSet()) {
										if (UPDATE_KINDS.contains(objup.getKind())) {
											// only if we have some
											// changes do we want to reset
											// the sleep
											if (!objup.getChangeSet().isEmpty()) {
												resetSleep = true;
												// changes occurred, and
												// we're a polling thread
												// update any waiting
												// threads
												propertyChanges = getChangesFor(objup.getObj());
												propertyChanges.addAll(objup.getChangeSet());
											}
										}
									}
								}
							}
						} finally {
							// The sleep is adjusted only by the thread that actually called
							// checkForUpdates.
							if (pollStart != null) {
								if (resetSleep) {
									// Any change seen by a poll drops every waiter back to polling
									// once a second.
									currentSleep.set(1000l);
								} else {
									// back off, doubling the sleep up to
									// the maximum
									currentSleep.set(Math.min(WAIT_FOR_VALUES_MAX_SLEEP_MILLIS, Math.max(1000L, currentSleep.get()) * 2L));
								}
							}
							if (propStatus != null) {
								propertyStatus.incrementAndGet();
							}
							propertyStatus.notifyAll();
						}
					}
				}
			}
		} finally {
			// The filter is always removed, whether the wait matched, timed out or failed.
			unregisterFilter(context, objmor);
		}
	}

	void registerFilter(String context, ManagedObjectReference objmor, String[] filterProps) throws Exception {
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			return;
		}

		Integer propStatus = null;
		try {
			synchronized (taskToFilterSpec) {
				// One filter per object value. A null entry reserves the key before the filter
				// exists, so a concurrent call for the same object returns at once. A non-empty
				// map also keeps waitForValues from resetting the backoff.
				Integer users = filterUsers.get(objmor.getValue());
				filterUsers.put(objmor.getValue(), users == null ? 1 : users + 1);
				if (taskToFilterSpec.containsKey(objmor.getValue())) {
					return;
				}
				taskToFilterSpec.put(objmor.getValue(), null);
			}

			synchronized (propertyStatus) {
				// Registration waits until any running poll has finished.
				while (propertyStatus.intValue() < 0) {
					try {
						propertyStatus.wait();
					} catch (InterruptedException ex) {
						// ignore
					}
				}
				propStatus = propertyStatus.incrementAndGet();
			}

			PropertyFilterSpecBuilder propertyFilterSpecBuilder = new PropertyFilterSpecBuilder().propSet(new PropertySpecBuilder().type(objmor.getType()).pathSet(filterProps)).objectSet(
					new ObjectSpecBuilder().obj(objmor).skip(Boolean.FALSE));

			ManagedObjectReference filterSpecRef = connection.getService().createFilter(connection.getPropCol(), propertyFilterSpecBuilder, true);
			taskToFilterSpec.put(objmor.getValue(), filterSpecRef);

			LogWriter.log.debug("Created property filter for " + objmor.getValue() + ": " + context);
		} finally {
			synchronized (propertyStatus) {
				if (propStatus != null) {
					propertyStatus.decrementAndGet();
				}
				propertyStatus.notifyAll();
			}
		}
	}

	private void unregisterFilter(String context, ManagedObjectReference objmor) throws Exception {
		ManagedObjectReference filterSpecRef;
		synchronized (taskToFilterSpec) {
			Integer users = filterUsers.remove(objmor.getValue());
			if (users != null && users > 1) {
				filterUsers.put(objmor.getValue(), users - 1);
				return;
			}
			// This also removes a null placeholder left when createFilter failed.
			filterSpecRef = taskToFilterSpec.remove(objmor.getValue());
		}
		Integer propStatus = null;
		try {
			synchronized (propertyStatus) {
				while (propertyStatus.intValue() < 0) {
					try {
						propertyStatus.wait();
					} catch (InterruptedException ex) {
						// ignore
					}
				}
				propStatus = propertyStatus.incrementAndGet();
			}

			if (filterSpecRef != null) {
				connection.getService().destroyPropertyFilter(filterSpecRef);
				LogWriter.log.debug("Destroyed property filter for " + objmor.getValue() + ": " + context);
			}
		} finally {
			synchronized (propertyStatus) {
				// clean out changes
				propertyChanges.remove(objmor.getValue());

				if (propStatus != null) {
					propertyStatus.decrementAndGet();
				}
				propertyStatus.notifyAll();
			}
		}
	}

	/**
	 * Checks the property collector for updates since the given version
	 * 
	 * @param propertyCollector
	 * @param version
	 * @return
	 */
	protected UpdateSet getUpdatesFor(ManagedObjectReference propertyCollector, String version) throws InvalidCollectorVersionFaultMsg, RuntimeFaultFaultMsg {
		return connection.getService().checkForUpdates(propertyCollector, version);
	}

	/**
	 * Gets any property changes for the specified managed object
	 * 
	 * @param mor
	 * @return
	 */
	protected List<PropertyChange> getChangesFor(ManagedObjectReference mor) {
		List<PropertyChange> propertyChanges = null;
		synchronized (this.propertyChanges) {
			propertyChanges = this.propertyChanges.get(mor.getValue());
			if (null == propertyChanges) {
				propertyChanges = Collections.synchronizedList(new LinkedList<PropertyChange>());
				this.propertyChanges.put(mor.getValue(), propertyChanges);
			}
		}
		return propertyChanges;
	}

	protected void updateValues(String[] props, Object[] vals, PropertyChange propchg) {
		for (int findi = 0; findi < props.length; findi++) {
			// A change matches a property when its name contains the property string anywhere.
			// Every matching slot takes the value, and a later change overwrites an earlier one. A
			// removal is recorded as "".
			if (propchg.getName().lastIndexOf(props[findi]) >= 0) {
				if (propchg.getOp() == PropertyChangeOp.REMOVE) {
					vals[findi] = "";
				} else {
					vals[findi] = propchg.getVal();
				}
			}
		}
	}

	public class TraversalSpecBuilder extends TraversalSpec {

		private void init() {
			if (selectSet == null) {
				selectSet = new ArrayList<SelectionSpec>();
			}
		}

		public TraversalSpecBuilder name(String name) {
			setName(name);
			return this;
		}

		public TraversalSpecBuilder path(String path) {
			setPath(path);
			return this;
		}

		public TraversalSpecBuilder skip(Boolean skip) {
			setSkip(skip);
			return this;
		}

		public TraversalSpecBuilder type(String type) {
			setType(type);
			return this;
		}

		public TraversalSpecBuilder selectSet(SelectionSpec... selectionSpecs) {
			init();
			selectSet.addAll(Arrays.asList(selectionSpecs));
			return this;
		}

	}

	public class SelectionSpecBuilder extends SelectionSpec {
		public SelectionSpecBuilder name(String name) {
			setName(name);
			return this;
		}
	}

	public class PropertyFilterSpecBuilder extends PropertyFilterSpec {

		private void init() {
			if (propSet == null) {
				propSet = new ArrayList<>();
			}
			if (objectSet == null) {
				objectSet = new ArrayList<>();
			}
		}

		public PropertyFilterSpecBuilder reportMissingObjectsInResults(Boolean value) {
			setReportMissingObjectsInResults(value);
			return this;
		}

		public PropertyFilterSpecBuilder propSet(PropertySpec... propertySpecs) {
			init();
			propSet.addAll(Arrays.asList(propertySpecs));
			return this;
		}

		public PropertyFilterSpecBuilder objectSet(ObjectSpec... objectSpecs) {
			init();
			objectSet.addAll(Arrays.asList(objectSpecs));
			return this;
		}
	}

	public class ObjectSpecBuilder extends ObjectSpec {

		private void init() {
			if (selectSet == null) {
				selectSet = new ArrayList<>();
			}
		}

		public ObjectSpecBuilder obj(ManagedObjectReference objectReference) {
			setObj(objectReference);
			return this;
		}

		public ObjectSpecBuilder skip(Boolean skip) {
			setSkip(skip);
			return this;
		}

		public ObjectSpecBuilder selectSet(SelectionSpec... selectionSpecs) {
			init();
			selectSet.addAll(Arrays.asList(selectionSpecs));
			return this;
		}
	}

	public class PropertySpecBuilder extends PropertySpec {

		private void init() {
			if (pathSet == null) {
				pathSet = new ArrayList<>();
			}
		}

		public PropertySpecBuilder all(Boolean all) {
			setAll(all);
			return this;
		}

		public PropertySpecBuilder type(String type) {
			setType(type);
			return this;
		}

		public PropertySpecBuilder pathSet(String... paths) {
			init();
			pathSet.addAll(Arrays.asList(paths));
			return this;
		}

		public PropertySpecBuilder addToPathSet(Collection<String> paths) {
			init();
			pathSet.addAll(paths);
			return this;
		}
	}

	private String rawdataDirectory = null;

	protected synchronized String getRawdataDirectory() {
		if (rawdataDirectory == null) {
			File fileDir = FileUtils.makePath(System.getProperty("RENVIZO_HOME"), "mbs", "rawdata", driver.getRawdataDirectory());
			// Unless validate is 2 or 3, a sibling directory with a ".cache" suffix is used. The
			// result is computed once and kept.
			if (ValidateUtil.validate != ValidateUtil.OBJECT_RAW_DATA_VERBOSE && ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
				// cache
				fileDir = FileUtils.makePath(fileDir.getParentFile(), fileDir.getName() + ".cache");
			}
			rawdataDirectory = fileDir.toString();
		}
		return rawdataDirectory;
	}

	/**
	 * Creates fully qualified rawdata file name with the following parameters.
	 * 
	 * @param dataType
	 * @param fallbackToOldFormat
	 * @param params
	 * @return
	 */
	protected String getRawdataFileName(String dataType, boolean fallbackToOldFormat, String[] params) {
		File f = getCurrentFormatRawdataFileName(dataType, params);
		if (fallbackToOldFormat && !f.exists()) {
			f = getOldFormatRawdataFileName(dataType, params);
		}

		return f.toString().replace("/", File.separator).replace("\\", File.separator);
	}

	protected List<File> getRawdataFiles(String dataType, boolean fallbackToOldFormat, String[] params) {
		if (params != null) {
			boolean glob = false;
			for (String p : params) {
				// Any param containing '*' turns the lookup into a glob over existing files.
				// Otherwise a single path is returned even if the file does not exist.
				if (glob = p.contains("*")) {
					break;
				}
			}

			if (!glob) {
				return Collections.singletonList(new File(getRawdataFileName(dataType, fallbackToOldFormat, params)));
			}
		}

		File f = getCurrentFormatRawdataFileName(dataType, params);
		List<File> files = findRawdataFiles(f);
		if (fallbackToOldFormat && files.isEmpty()) {
			f = getOldFormatRawdataFileName(dataType, params);
			files = findRawdataFiles(f);
		}

		return files;
	}

	protected File getCurrentFormatRawdataFileName(String dataType, String[] params) {
		StringBuilder fileDir = new StringBuilder(getRawdataDirectory());

		StringBuilder fileName = new StringBuilder();
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				// These replacements rewrite the caller's params array in place. For example,
				// params {"vm-1","C:\x"} with dataType "a/b" give file name vm-1_C__x_b.ser under
				// parent directory a/b.
				params[i] = params[i].replace("\\", "_");
				params[i] = params[i].replace("/", "_");
				params[i] = params[i].replace(':', '_');
				fileName.append(params[i]).append('_');
			}
		}

		String parentDir = dataType;
		// Only the last segment of dataType goes into the file name. The full dataType stays as
		// the parent directory.
		int i = dataType.lastIndexOf("/");
		if (i != -1) {
			dataType = dataType.substring(i + 1);
		}

		fileName.append(dataType).append(".ser");

		return FileUtils.makePath(fileDir.toString(), parentDir, fileName.toString());
	}

	protected File getOldFormatRawdataFileName(String dataType, String[] params) {
		File f = getCurrentFormatRawdataFileName(dataType, params);

		String fileDir = getRawdataDirectory();

		StringBuilder fileName = new StringBuilder(f.getName());
		// The old format has the instance name in front and sits directly in the rawdata
		// directory, for example inst_vm-1_C__x_b.ser.
		fileName.insert(0, driver.getInstanceName() + "_");

		return new File(fileDir, fileName.toString());
	}

	private static FilenameFilter IS_RAWDATA_FILTER = new FilenameFilter() {

		@Override
		public boolean accept(File dir, String name) {
			if (!(name.endsWith(".ser") || name.endsWith(".ser.gz")) || new File(dir, name).isDirectory()) {
				return false;
			} else {
				return true;
			}
		}

	};

	/**
	 * Directory listings are cached for the life of this object, so files created after the first
	 * listing are not seen.
	 */
	private Map<File, List<File>> rawdataDirectoryFiles = new HashMap<File, List<File>>();

	List<File> findRawdataFiles(File globbed) {
		File parent = globbed.getParentFile();
		if (!parent.isDirectory()) {
			return Collections.emptyList();
		}

		// rawdata paths may mix forward and back slashes; normalize them
		parent = new File(parent.toString().replace("/", File.separator).replace("\\", File.separator));
		List<File> dirList = rawdataDirectoryFiles.get(parent);
		synchronized (rawdataDirectoryFiles) {
			dirList = rawdataDirectoryFiles.get(parent);
			if (dirList == null) {
				dirList = Arrays.asList(parent.listFiles(IS_RAWDATA_FILTER));
				rawdataDirectoryFiles.put(parent, dirList);
			}
		}

		// The glob is matched against the file name only, not the directory.
		PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + globbed.getName());
		List<File> files = new ArrayList<File>();
		for (File f : dirList) {
			if (matcher.matches(new File(f.getName()).toPath())) {
				files.add(f);
			}
		}

		return files;
	}

	List<File> findOldRawdataFiles(String dataType, String[] params) {
		return findRawdataFiles(getOldFormatRawdataFileName(dataType, params));
	}

	static List<Container> flattenContainers(Iterable<? extends Container> roots) {
		List<Container> flattened = new ArrayList<>();
		Sequences.addAll(flattened, roots);

		// Breadth-first: the list grows while it is walked. Every entry must be a VmwareContainer.
		int i = 0;
		while (i < flattened.size()) {
			VmwareContainer vmwc = (VmwareContainer) flattened.get(i++);
			List<? extends Container> children = vmwc.getChilds();
			if (children != null) {
				flattened.addAll(children);
			}
		}

		return flattened;
	}

	static LinkedHashMap<String, Object> propertiesToMap(ObjectContent content) {
		return propertiesToMap(content == null ? null : content.getPropSet());
	}

	static LinkedHashMap<String, Object> propertiesToMap(Iterable<DynamicProperty> properties) {
		LinkedHashMap<String, Object> propMap = new LinkedHashMap<>();
		for (DynamicProperty dp : Sequences.create(properties, true)) {
			// Later properties with the same name overwrite earlier ones, and insertion order is
			// kept.
			propMap.put(dp.getName(), dp.getVal());
		}
		return propMap;
	}

	static <T, U extends T, V extends T> T valueOrDefault(U value, V defaultValue) {
		return value != null ? value : defaultValue;
	}

	static boolean isAuthFailure(ObjectContent content) {
		if (content == null) {
			return true; //null means this task is for a vm we have no access to, so treat as if this is an auth failure
		}

		List<DynamicProperty> props = content.getPropSet();
		if (props == null || props.isEmpty()) {
			return true; //empty properties mean this task is for a vm we have no access to, so treat as if this is an auth failure
		}

		List<MissingProperty> missing = content.getMissingSet();
		for (MissingProperty p : Sequences.create(missing, true)) {
			LocalizedMethodFault lfault = p.getFault();
			// A property hidden by a SecurityError counts as an authorization failure.
			if (lfault != null && lfault.getFault() instanceof SecurityError) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Retrieves the datastore from fully qualified path.
	 * 
	 * @param path
	 * @return
	 */
	static String getDataStore(String path) {
		if (path == null) {
			return null;
		}

		path = path.trim();
		if (!path.startsWith("[")) {
			return null;
		}

		int index = path.indexOf(']');
		if (index == -1) {
			return null;
		}

		return path.substring(1, index).trim();
	}

	/**
	 * Breaks down the fully qualified path into two parts. Data store and the
	 * path
	 * 
	 * @param path
	 * @return
	 */
	static String[] getDataStorePath(String path) {
		if (path == null) {
			return null;
		}
		path = path.trim();
		if (!path.startsWith("[")) {
			return null;
		}
		int index = path.indexOf(']');
		if (index == -1) {
			return null;
		}
		String ret[] = new String[2];
		ret[0] = path.substring(1, index).trim();
		// For "[ds1] folder/" this gives {"ds1","folder"}; one trailing slash is dropped.
		if (path.endsWith("/")) {
			ret[1] = path.substring(index + 1, path.length() - 1).trim();
		} else {
			ret[1] = path.substring(index + 1).trim();
		}
		return ret;
	}

	/**
	 * Breaks down the fully qualified path into three parts. Data store, path
	 * and the name of the file
	 * 
	 * @param path
	 * @return
	 */
	static String[] getDataStorePathFile(String path) {
		if (path == null) {
			return null;
		}
		path = path.trim();
		if (!path.startsWith("[")) {
			return null;
		}
		int index = path.indexOf(']');
		if (index == -1) {
			return null;
		}
		// For "[ds1] folder/vm.vmx" this gives {"ds1","folder","vm.vmx"}. Without a slash the path
		// part is null.
		String filePath = path.substring(index + 1).trim();
		int index2 = filePath.lastIndexOf("/");

		String ret[] = new String[3];
		ret[0] = path.substring(1, index).trim();
		if (index2 == -1) {
			ret[1] = null;
			ret[2] = filePath;
		} else {
			ret[1] = filePath.substring(0, index2);
			ret[2] = filePath.substring(index2 + 1);
		}

		return ret;
	}

	static VMFile createVMFile(String[] comps, String... remaining) {
		if (comps == null || remaining == null) {
			return null;
		}

		// The parts of comps and remaining taken together become datastore, path and file. A run
		// past the end is caught and gives null, and so do parts beyond the third.
		ChainedSequence<String> parts = new ChainedSequence<String>().chain(comps).chain(remaining);
		try {
			VMFile f = createVMFile(parts.next(), parts.next(), parts.next());
			if (!parts.hasNext()) {
				return f;
			}
		} catch (NoSuchElementException e) {
			// ignore
		}

		return null;
	}

	static VMFile createVMFile(String dataStore, String path, String file, int type) {
		VMFile f = createVMFile(dataStore, path, file);
		f.setType(type);
		return f;
	}

	static VMFile createVMFile(String dataStore, String path, String file) {
		VMFile f = new VMFile();
		f.setDataStore(dataStore);
		f.setPath(path);
		f.setFile(file);
		return f;
	}

	static final Comparator<DataStore> SORT_DATASTORE_BY_USED = new Comparator<DataStore>() {

		@Override
		public int compare(DataStore d1, DataStore d2) {
			long t1 = d1.getTotalCapacityInKb();
			long f1 = d1.getFreeCapacityInKb();
			long u1 = -1;
			long t2 = d2.getTotalCapacityInKb();
			long f2 = d2.getFreeCapacityInKb();
			long u2 = -1;

			// Capacity -1 means unknown, and its used value stays -1, so it sorts after all known
			// values. Most used comes first: total 100 with free 40 (used 60) sorts before used
			// 50.
			if (t1 != -1 && f1 != -1) {
				u1 = t1 - f1;
			}
			if (t2 != -1 && f2 != -1) {
				u2 = t2 - f2;
			}
			int result = Long.compare(u2, u1);
			if (result != 0) {
				return result;
			}

			// larger total capacity first
			result = Long.compare(t2, t1);
			if (result != 0) {
				return result;
			}

			// The reference decides final ties so that distinct datastores do not compare equal.
			return d1.getMor().compareTo(d2.getMor());
		}

	};

	static <T> T clone(T s) throws Exception {
		@SuppressWarnings("unchecked")
		Class<T> cls = (Class<T>) s.getClass();
		T o = cls.newInstance();

		for (PropertyDescriptor desc : PropertyUtils.getProperties(o)) {
			// A property without a setter is treated as a live collection on the new instance and
			// filled from the source. Values are shared, not deep-copied. The class needs a public
			// no-argument constructor.
			if (desc.getWriteMethod() == null) {
				// Can't write but the thing we are referencing
				// might be modifiable. Add values to it.
				@SuppressWarnings("unchecked")
				Collection<Object> col = (Collection<Object>) desc.getReadMethod().invoke(o);
				col.addAll((Collection<Object>) desc.getReadMethod().invoke(s));
			} else {
				desc.getWriteMethod().invoke(o, desc.getReadMethod().invoke(s));
			}
		}
		return o;
	}

	private static final BigDecimal BYTES_TO_KB_DENOM = new BigDecimal(1024);

	static long bytesToKBytesRoundUp(long bytes) {
		BigDecimal num = new BigDecimal(bytes);
		// Partial kilobytes round up: 1024 gives 1, 1025 gives 2 and 0 gives 0.
		BigDecimal result = num.divide(BYTES_TO_KB_DENOM, 0, BigDecimal.ROUND_UP);
		return result.longValue();
	}
}
