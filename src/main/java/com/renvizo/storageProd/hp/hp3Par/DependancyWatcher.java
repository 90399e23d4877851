package com.renvizo.storageProd.hp.hp3Par;

/**
 * Something that depends on other collectors (named by their class) and can be told about them.
 */
public interface DependancyWatcher {

	public boolean lostInterest(String dependancy);

	public void registerDependancies(String[][] dependancies);

	public void registerInterest(String[] dependors);
}
