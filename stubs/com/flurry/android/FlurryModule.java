/* Stand-in for Flurry's FlurryModule (see FlurryAgent). */
package com.flurry.android;

public interface FlurryModule {
}
