package com.renvizo.core.hp.hp3Par;

/**
 * Performance stage at the end of the 3PAR report chain: it reports under
 * Hp3ParArrayPerfChildThread, and registers its worker, whose posts run on the pool's threads.
 */
public class Hp3ParPerformanceCollectorReport extends Hp3ParCollectorReport {

	protected static class Hp3ParPerformanceCollectorSummaryReport extends Hp3ParCollectorSummaryReport {
		protected Hp3ParPerformanceCollectorSummaryReport() {
			super(null);
		}

		protected Class<?> getReportClass() {
			return Hp3ParArrayPerfChildThread.class;
		}

		protected Class<?> getRegisterClass() {
			return Hp3ParArrayPerfWorkerThread.class;
		}
	}

	protected Hp3ParPerformanceCollectorReport() {
		super(new Hp3ParPerformanceCollectorSummaryReport());
	}

	protected Class<?> getReportClass() {
		return Hp3ParArrayPerfChildThread.class;
	}

	protected Class<?> getRegisterClass() {
		return Hp3ParArrayPerfWorkerThread.class;
	}
}
