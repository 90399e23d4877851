/*
 * Sets up the base Simpana report for jobs data: both constructors tie it to
 * SimpanaJobsChildThread and use, as its hook, a jobs summary report that wraps the given hook, or
 * null.
 */
package com.renvizo.core.commVault.simpana;

import com.renvizo.dc.util.DataPosterPlugin;

public class SimpanaJobsCollectorReport extends SimpanaCollectorReport {
	private static class SimpanaJobsCollectorSummaryReport extends SimpanaCollectorSummaryReport {
		protected SimpanaJobsCollectorSummaryReport( final DataPosterPlugin.RawdataOnlyHook wrapped ) {
			super( SimpanaJobsChildThread.class, wrapped );
		}
	}

	protected SimpanaJobsCollectorReport() {
		this( null );
	}

	protected SimpanaJobsCollectorReport( final DataPosterPlugin.RawdataOnlyHook wrapped ) {
		super( SimpanaJobsChildThread.class, new SimpanaJobsCollectorSummaryReport( wrapped ) );
	}
}
