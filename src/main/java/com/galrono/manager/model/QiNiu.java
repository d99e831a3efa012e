/*
 * Holds a storage domain, bucket name and token; unlike the other models, it is not Serializable.
 */
package com.galrono.manager.model;

public class QiNiu {
	public String domain;
	public String bucket;
	public String token;
}
