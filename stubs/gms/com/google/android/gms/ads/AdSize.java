// Stand-in for Google Mobile Ads' banner size: the stand-in banner has no content to size.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
