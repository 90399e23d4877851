/*
 * Contract for an APTStorage object carrying a WWN string and an editable nickname.
 */
package com.renvizo.driver.storageAdaptor;

public abstract interface WorldWideName extends APTStorage {
	public abstract String getNickName();

	public abstract void setNickName(String nickName);

	public abstract String getWwn();

	public abstract void setWwn(String wwn);
}
