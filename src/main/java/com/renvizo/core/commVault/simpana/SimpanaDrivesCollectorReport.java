/*
 * Sets up the base Simpana report for drives data: both constructors tie it to
 * SimpanaDrivesChildThread and use, as its hook, a drives summary report that wraps the given
 * hook, or null.
 */
package com.renvizo.core.commVault.simpana;

import com.renvizo.dc.util.DataPosterPlugin;

public class SimpanaDrivesCollectorReport extends SimpanaCollectorReport {
	private static class SimpanaDrivesCollectorSummaryReport extends SimpanaCollectorSummaryReport {
		protected SimpanaDrivesCollectorSummaryReport( final DataPosterPlugin.RawdataOnlyHook wrapped ) {
			super( SimpanaDrivesChildThread.class, wrapped );
		}
	}

	protected SimpanaDrivesCollectorReport() {
		this( null );
	}

	protected SimpanaDrivesCollectorReport( final DataPosterPlugin.RawdataOnlyHook wrapped ) {
		super( SimpanaDrivesChildThread.class, new SimpanaDrivesCollectorSummaryReport( wrapped ) );
	}
}
