package com.renvizo.storageProd.hds;

/**
 * Parses a Device Manager reply like DataParser and hands back the first object of the element
 * asked for, with everything nested in it.
 */
public class AllDataParser extends DataParser {

	public AllDataParser(String elementToRetrieve) {
		super(elementToRetrieve);
	}

	public Object getRootInstance() {
		return data.size() > 0 ? data.get(0) : null;
	}
}
