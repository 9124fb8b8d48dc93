package com.galsanex.moozup.utils;

/**
 * One person (directory) or company (sponsors) of an expandable list: name, last name,
 * designation, image address, id and whether the user starred it.
 */
public class P_Util {

	private String _Name = "";
	private String l_Name = "";
	private String _Desing = "";
	private String _iPath = "";
	private long _uid;
	private boolean stared;

	public String get_Name() {
		return _Name;
	}

	public void set_Name(String _Name) {
		this._Name = _Name;
	}

	public String getL_Name() {
		return l_Name;
	}

	public void setL_Name(String l_Name) {
		this.l_Name = l_Name;
	}

	public String get_Desing() {
		return _Desing;
	}

	public void set_Desing(String _Desing) {
		this._Desing = _Desing;
	}

	public String get_iPath() {
		return _iPath;
	}

	public void set_iPath(String _iPath) {
		this._iPath = _iPath;
	}

	public long get_uid() {
		return _uid;
	}

	public void set_uid(long _uid) {
		this._uid = _uid;
	}

	public boolean isStared() {
		return stared;
	}

	public void setStared(boolean stared) {
		this.stared = stared;
	}
}
