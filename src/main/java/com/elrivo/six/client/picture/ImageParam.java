/*
 * Query suffixes that image-loading code appends to image URLs.
 */
package com.elrivo.six.client.picture;

public class ImageParam {
	public final static String IMAGE_SMALL = "?imageView2/1/w/120/h/120";//120
	public final static String IMAGE_LARGE = "?imageView2/2/w/600/h/1000";
}
