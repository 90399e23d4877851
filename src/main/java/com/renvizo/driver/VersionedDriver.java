package com.renvizo.driver;

import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.driver.DriverException;

import java.lang.reflect.Constructor;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A driver that stands for a family of drivers, one a product version. getCorrectDriverVersion
 * tries the classes of getDriverClasses in order and returns the first that finds itself suitable
 * for the configured server, else the default driver for the versions seen.
 */
public abstract class VersionedDriver<D extends VersionedDriver<D>> extends BaseDriver {

	private String childThread = null;

	/** The server runs a version no driver of the family supports. */
	public static class UnsupportedVersionException extends DriverException {
		private static final long serialVersionUID = 1L;
		private final String summary;
		private final String detail;
		private final String resolution;

		public UnsupportedVersionException(String summary, String detail, String resolution, Throwable cause) {
			super(summary, cause);
			this.summary = summary;
			this.detail = detail;
			this.resolution = resolution;
		}

		public UnsupportedVersionException(String summary, String detail, Throwable cause) {
			this(summary, detail, null, cause);
		}

		public String getSummary() {
			return summary;
		}

		public String getDetail() {
			return detail;
		}

		public String getResolution() {
			return resolution;
		}
	}

	protected abstract boolean isSuitable() throws Exception;

	/** The version the server reported while isSuitable ran, or null. */
	public String getActualVersion() {
		return null;
	}

	protected abstract D getDefaultDriver(Set<String> actualVersions);

	protected abstract List<Class<? extends D>> getDriverClasses();

	protected void prepareDefaultDriver(D driver) throws Exception {
	}

	/** Called once the choice is made (exc is the failure of the choice, if any). */
	protected void driverSelected(D driver, Throwable exc) throws Exception {
	}

	/** Called on a driver that was not chosen; the replacement may be null. */
	protected void releaseUnsuitableDriver(D driver) throws Exception {
		unload();
	}

	/** Reads what the driver needs from the child configuration. */
	public void initConfig(MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType config) throws Exception {
	}

	/** Takes over the settings of the driver this one was chosen by. */
	public void init(BaseDriver driver) throws Exception {
		setDeviceName(driver.getDeviceName());
		setInstanceId(driver.getInstanceId());
		setDomainId(driver.getDomainId());
		if (props == null) {
			props = driver.getConfig();
		}
		if (driver instanceof VersionedDriver) {
			childThread = ((VersionedDriver) driver).getChildThread();
		}
	}

	/** Simple name of the child thread the driver was chosen for. */
	public String getChildThread() {
		return childThread;
	}

	public D getCorrectDriverVersion(String childThread) throws DriverException {
		return getCorrectDriverVersion(childThread, true);
	}

	/**
	 * abReleaseThis: unload this driver when another one was chosen (a replay driver that serves
	 * the chosen one passes false).
	 */
	@SuppressWarnings("unchecked")
	protected D getCorrectDriverVersion(String childThread, boolean abReleaseThis) throws DriverException {
		this.childThread = childThread;
		Set<String> actualVersions = new LinkedHashSet<String>();
		D selected = null;
		D candidate = null;
		Throwable exc = null;
		try {
			for (Class<? extends D> driverClass : getDriverClasses()) {
				candidate = newDriver(driverClass);
				if (candidate.isSuitable()) {
					selected = candidate;
					break;
				}
				if (candidate.getActualVersion() != null) {
					actualVersions.add(candidate.getActualVersion());
				}
				if (candidate != this) {
					candidate.releaseUnsuitableDriver(null);
				}
			}
			if (selected == null) {
				selected = getDefaultDriver(actualVersions);
				if (selected == null) {
					throw new UnsupportedVersionException("No driver supports " + getInstanceName() + " version " + actualVersions,
							"Drivers tried: " + getDriverClasses(), null);
				}
				if (selected != this) {
					selected.init(this);
				}
				prepareDefaultDriver(selected);
			}
			LogWriter.log.info("Using driver " + selected.getClass().getName() + " for " + getInstanceName());
		} catch (Exception x) {
			exc = x;
		}
		try {
			if (selected != null || candidate != null) {
				driverSelected(selected != null ? selected : candidate, exc);
			}
			if (exc == null && selected != this && abReleaseThis) {
				releaseUnsuitableDriver(selected);
			}
		} catch (Exception x) {
			if (exc == null) {
				exc = x;
			}
		}
		if (exc != null) {
			throw DriverException.rethrow(exc);
		}
		return selected;
	}

	/** A driver class takes this driver in its constructor when it has one for it, else none. */
	@SuppressWarnings("unchecked")
	private D newDriver(Class<? extends D> driverClass) throws Exception {
		if (driverClass.isInstance(this) && driverClass == getClass()) {
			return (D) this;
		}
		D driver = null;
		for (Constructor<?> ctor : driverClass.getConstructors()) {
			if (ctor.getParameterTypes().length == 1 && ctor.getParameterTypes()[0].isInstance(this)) {
				driver = (D) ctor.newInstance(this);
				break;
			}
		}
		if (driver == null) {
			driver = driverClass.newInstance();
		}
		driver.init(this);
		return driver;
	}
}
