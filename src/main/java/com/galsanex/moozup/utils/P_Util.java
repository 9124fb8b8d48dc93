package com.galsanex.moozup.utils;

// SKELETON: filled by its issue
public class P_Util {
	public String get_Name() { return ""; }
	public String getL_Name() { return ""; }
	public String get_Desing() { return ""; }
	public String get_iPath() { return ""; }
	public long get_uid() { return 0; }
	public boolean isStared() { return false; }
}
