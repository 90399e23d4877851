/*
 * Sets up the base Simpana report for inventory data: both constructors tie it to
 * SimpanaInventoryChildThread and use, as its hook, an inventory summary report that wraps the
 * given hook, or null.
 */
package com.renvizo.core.commVault.simpana;

import com.renvizo.dc.util.DataPosterPlugin;

public class SimpanaInventoryCollectorReport extends SimpanaCollectorReport {
	private static class SimpanaInventoryCollectorSummaryReport extends SimpanaCollectorSummaryReport {
		protected SimpanaInventoryCollectorSummaryReport( final DataPosterPlugin.RawdataOnlyHook wrapped ) {
			super( SimpanaInventoryChildThread.class, wrapped );
		}
	}

	protected SimpanaInventoryCollectorReport() {
		this( null );
	}

	protected SimpanaInventoryCollectorReport( final DataPosterPlugin.RawdataOnlyHook wrapped ) {
		super( SimpanaInventoryChildThread.class, new SimpanaInventoryCollectorSummaryReport( wrapped ) );
	}
}
