/*
 * Holds four String settings for a storage connection: an endpoint, an access key id, a secret
 * access key and a bucket name, each read and written through its own getter and setter.
 */
package com.raltevik.stumusic.bean;

public class BaiduKey {
	String EndPoint;
	String ACCESS_KEY_ID;
	String SECRET_ACCESS_KEY;
	String bucket_name;
	public String getACCESS_KEY_ID() {
		return ACCESS_KEY_ID;
	}
	public String getBucket_name() {
		return bucket_name;
	}
	public String getEndPoint() {
		return EndPoint;
	}
	public String getSECRET_ACCESS_KEY() {
		return SECRET_ACCESS_KEY;
	}
	/**
	 * The parameter differs from the field only in the case of its first letter, so the bare name
	 * on the left resolves to the field without "this.".
	 */
	public void setACCESS_KEY_ID(String aCCESS_KEY_ID) {
		ACCESS_KEY_ID = aCCESS_KEY_ID;
	}
	public void setBucket_name(String bucket_name) {
		this.bucket_name = bucket_name;
	}
	public void setEndPoint(String endPoint) {
		EndPoint = endPoint;
	}
	public void setSECRET_ACCESS_KEY(String sECRET_ACCESS_KEY) {
		SECRET_ACCESS_KEY = sECRET_ACCESS_KEY;
	}
	
	
}
