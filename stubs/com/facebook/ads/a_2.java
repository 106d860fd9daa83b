// Stand-in for Facebook Audience Network (not to be had here): an ad, as its listeners see it.
package com.facebook.ads;

public interface a_2 {
}
