/*
 * Stores a world wide name and its nickname as plain strings on top of BaseWorldWideName, with
 * toString delegated to ObjectUtil.toDataString.
 */
package com.renvizo.storageProd.hds;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.hds.HDSWorldWideName;
import com.renvizo.storageProd.BaseWorldWideName;

public class HDS5WorldWideName extends BaseWorldWideName implements HDSWorldWideName {
	private String nickname;
	private String WWN;

	public void finalize() throws Throwable {
	}

	public String getNickName() {
		return this.nickname;
	}

	public void setNickName(String nickname) {
		this.nickname = nickname;
	}

	public String getWwn() {
		return this.WWN;
	}

	/**
	 * The setter stores the argument unchanged, with no format or null check.
	 */
	public void setWwn(String WWN) {
		this.WWN = WWN;
	}

	@Override
	public String toString() {
		return ObjectUtil.toDataString(this);
	}

}
